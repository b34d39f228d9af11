/*
 * Sets the mute and accept options for a service chat session. It posts the session id, this
 * device's push registration id, a push key and two 0/1 flags as JSON to setServiceSessionSilent,
 * and hands the server's ResultDao to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.push.PushManager;
import com.ralrinia.app.util.BKAppEdition;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BkSessionServiceSettingTask {
    /**
     * 在线客服静音 免打扰设置
     * @param sessionId session_id
     * @param pushKey Fcm 的is_silent字段和Fcm的key
     * @param is_silent 0/1   是否需要静音
     * @param is_accept 0/1  在线客服是否需要接听
     * @param listener
     * @param context
     */
    public static void execute(String sessionId, String pushKey, int is_silent, int is_accept,
                               OnTaskFinishedListener<ResultDao> listener, final Context context)
    {
        Map<Object, Object> map = new HashMap<>();
        map.put("session_id", sessionId);
        // registration_id is read from PushManager at call time, so the body carries whatever
        // device id PushManager holds then.
        map.put("registration_id", PushManager.getPushDeviceId());
        map.put("push_key", pushKey);
        map.put("is_silent", is_silent);
        map.put("is_accept", is_accept);
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The token passed alongside the body stays empty unless Config.NET_EDITION equals
        // BKAppEdition.SIMPLE_VERSION, in which case the stored FCM push token is used.
        String token = "";
        if(Config.NET_EDITION.equals(BKAppEdition.SIMPLE_VERSION)){
              token= Config.getInstance().mFcmPushToken;
        }

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().setServiceSessionSilent(token,body), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao remoteDao) throws Exception {
                return remoteDao;
            }
        });
    }
}
