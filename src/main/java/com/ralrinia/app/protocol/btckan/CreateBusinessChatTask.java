/*
 * Opens a chat tied to a business record. executeOTC fixes the business type to "otc". The private
 * execute posts the local chat id, business type and business id as a JSON object to
 * createBusinessChat. The reply is mapped from BkSessionDao to SessionInfoDao, or to null when the
 * reply is null.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 创建业务聊天
 */
public class CreateBusinessChatTask {
    public static final String TYPE_OTC = "otc";

    /**
     * This is the only public entry, so every request from this class has business_type "otc".
     * businessId identifies the record the chat belongs to.
     */
    public static void executeOTC(String businessId, final OnTaskFinishedListener<SessionInfoDao> listener, Context context) {
        execute(TYPE_OTC, businessId, listener, context);
    }

    /**
     * 创建业务聊天
     */
    private static void execute(String businessType, String businessId, final OnTaskFinishedListener<SessionInfoDao> listener, Context context) {
        // All three values are strings. Gson writes this map as a flat JSON object, for example
        // {"chat_id":…,"business_type":"otc","business_id":…}, with no guaranteed key order from
        // HashMap.
        Map<String, String> map = new HashMap<String, String>();
        map.put("chat_id", BkChatHelper.getChatID());
        map.put("business_type", businessType);
        map.put("business_id", businessId);

        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().createBusinessChat(body),
                listener,
                context,
                new DaoConverter<BkSessionDao, SessionInfoDao>() {
                    @Override
                    public SessionInfoDao convert(BkSessionDao data) throws Exception {
                        // A null reply gives the listener a null result. Unlike CreateBKChatTask,
                        // the real nickname, is_friend and add_friend are not copied from the
                        // reply here.
                        if (data == null) {
                            return null;
                        }
                        SessionInfoDao info = new SessionInfoDao();
                        info.setSession_id(data.session_id);
                        info.setIsEncrypt(data.is_encrypt);
                        info.setToken(data.token);
                        info.setAvatar(data.avatar);
                        info.setNick_name(data.nick_name);
                        info.setUser_type(data.user_type);
                        info.setUser_id(data.user_id);
                        info.setVicon(data.vicon);
                        info.setShowKeyboard(data.show_keyboard);
                        info.setIs_group(data.is_group);
                        info.setMemberCount(data.member_count);
                        return info;
                    }
                });
    }
}
