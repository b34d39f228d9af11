/*
 * Creates a chat session on the server and converts the reply into a SessionInfoDao. The two
 * public execute overloads choose P2P or group mode. Both share a private builder that fills a
 * PostDao and posts it as JSON to createBkChat. The PostDao holds the local chat id, a Base64 copy
 * of the local chat public key, the title, the members, and optional avatar, intro and business
 * type. Each member is a PostedChatUserDao. When given a public key, it carries the supplied token
 * RSA-encrypted with that key and Base64-encoded.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.RSAUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 创建聊天
 */
public class CreateBKChatTask {
    /**
     * These are the values sent as is_group in the request: the P2P overload passes 0 and the
     * group overload passes 1.
     */
    public static final int CHAT_TYPE_P2P = 0;
    public static final int CHAT_TYPE_GROUP = 1;
    public static final int CHAT_TYPE_OTC = 2;

    /**
     * 创建单聊，可指定业务类型
     */
    public static void execute(String businessType, String title, List<PostedChatUserDao> members, final OnTaskFinishedListener<SessionInfoDao> listener, Context context) {
        // Avatar and intro are passed as null, so under Gson's default settings both keys are left
        // out of the JSON for P2P chats.
        execute(businessType, title, null, null, members, CHAT_TYPE_P2P, listener, context);
    }

    /**
     * 创建群聊
     */
    public static void execute(String title, String avatar, String intro, List<PostedChatUserDao> members, final OnTaskFinishedListener<SessionInfoDao> listener, Context context) {
        // businessType is null here, so a group chat request never includes business_type.
        execute(null, title, avatar, intro, members, CHAT_TYPE_GROUP, listener, context);
    }

    /**
     * 需要业务方确定业务类型或默认创建普通群聊和单聊
     */
    private static void execute(String businessType, String title, String avatar, String intro, List<PostedChatUserDao> members, int isGroup, final OnTaskFinishedListener<SessionInfoDao> listener, Context context) {
        // is_group, avatar and intro are public fields assigned after construction, because the
        // constructor takes only the chat id, title and members.
        PostDao post = new PostDao(BkChatHelper.getChatID(), title, members);
        post.is_group = isGroup;
        post.avatar = avatar;
        post.intro = intro;

        // Only the exact value "otc" is forwarded. Any other business type, or null, leaves
        // business_type null, so the key is omitted from the JSON.
        if ("otc".equals(businessType)) {
            post.business_type = businessType;
        }

        String json = new Gson().toJson(post);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().createBkChat(body),
                listener,
                context,
                new DaoConverter<BkSessionDao, SessionInfoDao>() {
                    @Override
                    public SessionInfoDao convert(BkSessionDao data) throws Exception {
                        // A null reply yields a null SessionInfoDao. Otherwise fields are copied
                        // one by one, so a field added to BkSessionDao appears in the result only
                        // if it is copied here too.
                        if (data == null) {
                            return null;
                        }
                        SessionInfoDao info = new SessionInfoDao();
                        info.setSession_id(data.session_id);
                        info.setIsEncrypt(data.is_encrypt);
                        info.setToken(data.token);
                        info.setAvatar(data.avatar);
                        info.setNick_name(data.nick_name);
                        info.setRealNickname(data.real_nickname);
                        info.setUser_type(data.user_type);
                        info.setUser_id(data.user_id);
                        info.setVicon(data.vicon);
                        info.setShowKeyboard(data.show_keyboard);
                        info.setIs_group(data.is_group);
                        info.setMemberCount(data.member_count);
                        info.setIs_friend(data.is_friend);
                        info.setAdd_friend(data.add_friend);
                        return info;
                    }
                });
    }


    public static class PostDao {
        String chat_id;
        String title;
        String pub_key;
        public int is_group;
        public String business_type;
        public String avatar;
        public String intro;
        List<PostedChatUserDao> member;

        public PostDao(String chatId, String title, List<PostedChatUserDao> member) {
            this.chat_id = chatId;
            this.title = title;
            // NO_WRAP keeps the Base64 key on one line inside the JSON string. getBytes uses the
            // platform default charset, which is UTF-8 on Android.
            this.pub_key = Base64.encodeToString(BkChatHelper.getChatPubKey().getBytes(), Base64.NO_WRAP);
            this.member = new ArrayList<PostedChatUserDao>();
            // Members are copied into a new list, so later changes to the caller's list do not
            // alter the request. A null members list makes addAll throw a NullPointerException.
            this.member.addAll(member);
        }
    }

    /**
     * 创建CHAT成员Member
     */
    public static class PostedChatUserDao {
        /**
         * chat_id and token_encrypted are left null by the user-id-only constructor, so such a
         * member is sent with just user_id under Gson's default settings.
         */
        String user_id;
        String chat_id;
        String token_encrypted;

        public PostedChatUserDao(String user_id) {
            this.user_id = user_id;
        }

        /**
         * Member info from GetChatUserInfoTask is treated as holding a Base64-encoded public key,
         * so this path passes true to decode it first.
         */
        public PostedChatUserDao(GetChatUserInfoTask.ChatUserInfoDao member, String token) {
            this(member.user_id, member.chat_id, member.pub_key, token, true);
        }

        public PostedChatUserDao(String user_id, String chat_id, String pub_key, String token) {
            this(user_id, chat_id, pub_key, token, false);
        }

        /**
         * token_encrypted ends in one of three states. It is "" when pub_key is empty, and the
         * Base64 ciphertext on success. It stays null if decoding or encryption throws, because
         * the exception is only printed.
         */
        public PostedChatUserDao(String user_id, String chat_id, String pub_key, String token, boolean isPubKeyBase64) {
            this.user_id = user_id;
            this.chat_id = chat_id;
            try {
                if (TextUtils.isEmpty(pub_key)) {
                    token_encrypted = "";
                    return;
                }

                // Decoding turns the Base64 key back into PEM text. The header and footer lines
                // are then stripped so RSAUtils receives only the key body.
                if (isPubKeyBase64) {
                    pub_key = new String(Base64.decode(pub_key, Base64.NO_WRAP));
                }
                // 去掉公钥的首尾标记
                pub_key = pub_key.replaceAll("-----BEGIN PUBLIC KEY-----\n", "").replaceAll("-----END PUBLIC KEY-----", "");

                // The token bytes are encrypted with this member's public key. The ciphertext is
                // then Base64-encoded without line wrapping so it fits in a JSON string.
                byte[] encoded_byte = RSAUtils.encryptByPublicKey(token.getBytes(), pub_key);
                token_encrypted = new String(Base64.encode(encoded_byte, Base64.NO_WRAP));
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
