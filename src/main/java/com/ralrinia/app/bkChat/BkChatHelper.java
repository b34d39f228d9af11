package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.ShareGridView;
import com.ralrinia.app.db.BKSessionDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CreateBKChatTask;
import com.ralrinia.app.protocol.btckan.CreateBusinessChatTask;
import com.ralrinia.app.protocol.btckan.EditSessionInfoTask;
import com.ralrinia.app.protocol.btckan.GetMyWssTask;
import com.ralrinia.app.protocol.btckan.GetSessionMembersTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.UpLoadChatPubKeyTask;
import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The user's chat identity and the ways into a chat.
 * <p>
 * Identity: an RSA key pair kept on the device; its public key (PEM) is sent with the user id and
 * the server answers with the user's chat id. A session token arrives encrypted with that public
 * key (decryptToken), and encrypted messages use AES with the MD5 of the token as key
 * (encryptByAES/decryptByAES, Base64 text). The chat socket address comes from GetMyWssTask.
 */
public class BkChatHelper {
    private static final String PREFS = "bk_chat";
    private static final String KEY_CHAT_ID = "chat_id";
    private static final String KEY_PUBLIC = "public_key";
    private static final String KEY_PRIVATE = "private_key";
    private static final String KEY_WSS = "wss";
    private static final String KEY_WSS_TIME = "wss_time";

    private static SharedPreferences prefs() {
        return BtckanApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---------------------------------------------------------------- identity

    /** Same as initBkChat(true): the public key is sent again even when a chat id is stored. */
    public static void initBkChat() {
        initBkChat(true);
    }

    /**
     * Asks for the chat socket address when it is missing or stale, and, for a signed-in user,
     * registers the public key to get the chat id: always when force is set, otherwise only when
     * no chat id is stored.
     */
    public static void initBkChat(boolean force) {
        GetMyWssTask.tryExecute();
        if (!Config.getInstance().getUserIsLogin() || TextUtils.isEmpty(Config.getInstance().getUserId())) {
            return;
        }
        if (!force && !TextUtils.isEmpty(getChatID())) {
            return;
        }
        String publicKey = Base64.encodeToString(getChatPubKey().getBytes(), Base64.NO_WRAP);
        UpLoadChatPubKeyTask.execute(Config.getInstance().getUserId(), publicKey, new OnTaskFinishedListener<UpLoadChatPubKeyTask.ChatIdDao>() {
            @Override
            public void onTaskFinished(int code, String message, UpLoadChatPubKeyTask.ChatIdDao dao) {
                if (Result.isSuccess(code) && dao != null && !TextUtils.isEmpty(dao.getChatId())) {
                    prefs().edit().putString(KEY_CHAT_ID, dao.getChatId()).apply();
                }
            }
        }, null);
    }

    /** The chat id of the signed-in user, "" until the server has given one. */
    public static String getChatID() {
        return prefs().getString(KEY_CHAT_ID, "");
    }

    /** The device's public key in PEM form; the key pair is made on first use. */
    public static String getChatPubKey() {
        String publicKey = prefs().getString(KEY_PUBLIC, "");
        if (TextUtils.isEmpty(publicKey)) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                KeyPair pair = generator.generateKeyPair();
                publicKey = "-----BEGIN PUBLIC KEY-----\n"
                        + Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP)
                        + "\n-----END PUBLIC KEY-----";
                prefs().edit().putString(KEY_PUBLIC, publicKey)
                        .putString(KEY_PRIVATE, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP))
                        .apply();
            } catch (Exception e) {
                return "";
            }
        }
        return publicKey;
    }

    /** The session token, decrypted with the device's private key; "" when it can't be. */
    public static String decryptToken(String encryptedToken) {
        String privateKey = prefs().getString(KEY_PRIVATE, "");
        if (TextUtils.isEmpty(encryptedToken) || TextUtils.isEmpty(privateKey)) {
            return "";
        }
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.decode(encryptedToken, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher aes(int mode, String token) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(token.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }

    /** Base64 of the content encrypted with the token; the content itself when there is no token. */
    public static String encryptByAES(String content, String token) {
        if (content == null || TextUtils.isEmpty(token)) {
            return content;
        }
        try {
            return Base64.encodeToString(aes(Cipher.ENCRYPT_MODE, token).doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return content;
        }
    }

    /** The content that encryptByAES gave for this token; the input itself when it doesn't decrypt. */
    public static String decryptByAES(String content, String token) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(token)) {
            return content;
        }
        try {
            return new String(aes(Cipher.DECRYPT_MODE, token).doFinal(Base64.decode(content, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return content;
        }
    }

    /** Forgets the user's chat id and keys; the chat socket address stays with the device. */
    public static void logout() {
        prefs().edit().remove(KEY_CHAT_ID).remove(KEY_PUBLIC).remove(KEY_PRIVATE).apply();
    }

    public static String getMyChatWss() {
        return prefs().getString(KEY_WSS, "");
    }

    /** When the socket address was fetched, in milliseconds as text; "" before the first fetch. */
    public static String getMyChatWssTime() {
        return prefs().getString(KEY_WSS_TIME, "");
    }

    public static void setMyChatWss(String wss, String time) {
        prefs().edit().putString(KEY_WSS, wss).putString(KEY_WSS_TIME, time).apply();
    }

    // ---------------------------------------------------------------- permissions

    /**
     * A group permission is the bit of SessionInfoDao.getPermission() at the key's place in
     * GroupPermission.GroupPermissionList. A chat that is no group allows everything; no session
     * allows nothing.
     */
    public static boolean hasPermission(SessionInfoDao session, String key) {
        if (session == null) {
            return false;
        }
        if (session.getIs_group() != 1) {
            return true;
        }
        int bit = GroupPermission.GroupPermissionList.indexOf(key);
        return bit >= 0 && ((session.getPermission() >> bit) & 1L) == 1L;
    }

    /** A custom service top button: the bit of getControlTop() at the key's place in CSGroupPermissionList. */
    public static boolean hasCSSettingsPermission(SessionInfoDao session, String key) {
        if (session == null) {
            return false;
        }
        int bit = CSGroupPermission.CSGroupPermissionList.indexOf(key);
        return bit >= 0 && ((session.getControlTop() >> bit) & 1) == 1;
    }

    // ---------------------------------------------------------------- notifications

    /** False while the chat with this user is on screen. */
    public static boolean checkNeedP2PNotification(String userId) {
        Activity activity = Misc.getCurrentActivity();
        if (Config.getInstance().isChat && activity instanceof BkP2PChatActivity) {
            SessionInfoDao session = ((BkP2PChatActivity) activity).getSessionInfo();
            return session == null || !TextUtils.equals(userId, session.getUser_id());
        }
        return true;
    }

    /** False while the group is on screen, or when the group is silenced. */
    public static boolean checkNeedGroupNotification(String sessionId) {
        Activity activity = Misc.getCurrentActivity();
        if (Config.getInstance().isChat && activity instanceof BaseBkChatActivity
                && TextUtils.equals(sessionId, ((BaseBkChatActivity) activity).getSessionId())) {
            return false;
        }
        SessionInfoDao session = BKSessionDBManager.getInstance().getSessionInfoDaoById(sessionId);
        return session == null || session.getIs_silent() != 1;
    }

    /** False while the chat of this OTC order is on screen. */
    public static boolean checkNeedOTCNotification(String orderId) {
        Activity activity = Misc.getCurrentActivity();
        return !(Config.getInstance().isChat && activity instanceof BkOTCChatActivity
                && TextUtils.equals(orderId, ((BkOTCChatActivity) activity).getOrderId()));
    }

    // ---------------------------------------------------------------- opening chats

    /** Opens the private chat with the user; showLoading shows progress while it is made. */
    public static void startP2PChat(Context context, String userId, boolean showLoading) {
        startP2PChat(context, userId, showLoading, null, false);
    }

    /** As above; finishCaller closes the calling screen once the chat opens. */
    public static void startP2PChat(final Context context, String userId, boolean showLoading, final boolean finishCaller) {
        openP2P(context, userId, showLoading, null, finishCaller);
    }

    /**
     * With otc set and an order id, opens the chat of that OTC order; otherwise the private chat
     * with the user, which keeps the order id to show.
     */
    public static void startP2PChat(final Context context, String userId, boolean showLoading, final String orderId, boolean otc) {
        if (otc && !TextUtils.isEmpty(orderId)) {
            CreateBusinessChatTask.executeOTC(orderId, new OnTaskFinishedListener<SessionInfoDao>() {
                @Override
                public void onTaskFinished(int code, String message, SessionInfoDao session) {
                    if (Result.isSuccess(code) && session != null) {
                        BkOTCChatActivity.startActivity(context, session, orderId);
                    } else if (!TextUtils.isEmpty(message)) {
                        Misc.showToast(context, message);
                    }
                }
            }, showLoading ? context : null);
            return;
        }
        openP2P(context, userId, showLoading, orderId, false);
    }

    private static void openP2P(final Context context, String userId, boolean showLoading, final String orderId, final boolean finishCaller) {
        if (context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        List<CreateBKChatTask.PostedChatUserDao> members = new ArrayList<>();
        members.add(new CreateBKChatTask.PostedChatUserDao(userId));
        CreateBKChatTask.execute(null, "", members, new OnTaskFinishedListener<SessionInfoDao>() {
            @Override
            public void onTaskFinished(int code, String message, SessionInfoDao session) {
                if (!Result.isSuccess(code) || session == null) {
                    if (!TextUtils.isEmpty(message)) {
                        Misc.showToast(context, message);
                    }
                    return;
                }
                if (TextUtils.isEmpty(orderId)) {
                    BkP2PChatActivity.startActivity(context, session);
                } else {
                    BkP2PChatActivity.startActivity(context, session, orderId);
                }
                Activity activity = Misc.getActivity(context);
                if (finishCaller && activity != null) {
                    activity.finish();
                }
            }
        }, showLoading ? context : null);
    }

    /** Opens a private chat that is already known; withHoldDialog asks whether to stay or go back. */
    public static void startP2PChat(Context context, SessionInfoDao session, boolean withHoldDialog) {
        if (context != null && session != null) {
            BkP2PChatActivity.startActivity(context, session, withHoldDialog);
        }
    }

    public static void startGroupChat(Context context, String sessionId) {
        if (context != null && !TextUtils.isEmpty(sessionId)) {
            BkGroupChatActivity.startActivity(context, sessionId);
        }
    }

    public static void startGroupChatWithHoldDialog(Context context, String sessionId, boolean withHoldDialog) {
        if (context != null && !TextUtils.isEmpty(sessionId)) {
            BkGroupChatActivity.startActivity(context, sessionId, withHoldDialog);
        }
    }

    /** Creates a group chat with the members and opens it; complete hears how it went. */
    public static void createGroupChat(final Activity activity, final UpLoadAvatarComplete complete,
                                       List<CreateBKChatTask.PostedChatUserDao> members, String title, String avatarUrl, String intro) {
        CreateBKChatTask.execute(title, avatarUrl, intro, members, new OnTaskFinishedListener<SessionInfoDao>() {
            @Override
            public void onTaskFinished(int code, String message, SessionInfoDao session) {
                if (Result.isSuccess(code) && session != null) {
                    if (complete != null) {
                        complete.onComplete();
                    }
                    BkGroupChatActivity.startActivity(activity, session);
                    activity.finish();
                } else {
                    if (complete != null) {
                        complete.onError();
                    }
                    if (!TextUtils.isEmpty(message)) {
                        Misc.showToast(activity, message);
                    }
                }
            }
        }, activity);
    }

    // ---------------------------------------------------------------- group avatar and sharing

    /**
     * When the server says the group avatar must change (updateAvatar 1), the member avatars are
     * drawn into one image, uploaded, and set as the group's avatar.
     */
    public static void updateChatRoomAvatar(Context context, final String sessionId, int updateAvatar, String[] avatars) {
        if (updateAvatar != 1 || TextUtils.isEmpty(sessionId) || avatars == null || avatars.length == 0) {
            return;
        }
        Misc.getCombineAvatarUrl(avatars, new Misc.onAvatarCreatedListener() {
            @Override
            public void onFinished(String avatarUrl) {
                EditSessionInfoTask.execute(sessionId, new EditSessionInfoTask.EditItem(EditSessionInfoTask.FIELD_AVATAR, avatarUrl), null);
            }

            @Override
            public void onError() {
            }
        });
    }

    /** Draws the group avatar again from its first nine members. */
    public static void freshGroupAvatar(final String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        new GetSessionMembersTask().execute(sessionId, 1, 9, "", new OnTaskFinishedListener<GetSessionMembersTask.MembersListDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetSessionMembersTask.MembersListDao dao) {
                if (!Result.isSuccess(code) || dao == null || dao.items == null) {
                    return;
                }
                List<String> avatars = new ArrayList<>();
                for (BaseUserInfo user : dao.items) {
                    if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                        avatars.add(user.getAvatar());
                    }
                }
                updateChatRoomAvatar(null, sessionId, 1, avatars.toArray(new String[0]));
            }
        }, null);
    }

    /** The share sheet of a group invite, on the screen in front. */
    public static void shareGroupChat(String sessionId, String copyUrl) {
        Activity activity = Misc.getCurrentActivity();
        if (!Misc.isValidContextForUse(activity) || TextUtils.isEmpty(sessionId)) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        ShareGridView shareView = new ShareGridView(activity, sessionId, copyUrl);
        dialog.setContentView(shareView);
        shareView.setOnDisMissListener(new ShareGridView.OnDisMissListener() {
            @Override
            public void onDisMiss() {
                dialog.dismiss();
            }
        });
        View close = shareView.findViewById(R.id.close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /** Told how creating a group chat ended. */
    public interface UpLoadAvatarComplete {
        void onComplete();

        void onError();
    }
}
