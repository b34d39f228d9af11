/*
 * Asks the server for chat session details tied to a business item and reshapes the reply into a
 * SessionInfoDao. The two parameters are packed into a JSON request body rather than sent as
 * separate fields. The converter passed to BtckanClient.enqueue copies each field from the raw
 * BkSessionDao onto the model that the listener receives.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetBusinessChatinfoTask {

    public static void execute(String business_type, String busniess_id, final OnTaskFinishedListener<SessionInfoDao> onTaskFinishedListener, Context context) {
        // The map keys become the JSON property names exactly as written, so ("news", "12") is
        // sent as an object with business_type "news" and busniess_id "12"; HashMap does not fix
        // the key order in the output.
        Map<String, Object> map = new HashMap<>();
        map.put("business_type", business_type);
        map.put("busniess_id", busniess_id);
        String jsonStr = new Gson().toJson(map);
        // The body is declared as application/json because the endpoint receives the Gson text
        // rather than form or query fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getBusinessChatInfo(body)
                , onTaskFinishedListener, context, new DaoConverter<BkSessionDao, SessionInfoDao>() {
                    @Override
                    public SessionInfoDao convert(BkSessionDao originDao) throws Exception {
                        // A null raw result yields null rather than an empty SessionInfoDao, so
                        // the listener must handle a null payload.
                        if (originDao == null) {
                            return null;
                        }
                        // Fields are copied one by one, so any field added to BkSessionDao reaches
                        // callers only after a matching setter call is added here.
                        SessionInfoDao sessionInfoDao = new SessionInfoDao();
                        sessionInfoDao.setSession_id(originDao.session_id);
                        sessionInfoDao.setIsEncrypt(originDao.is_encrypt);
                        sessionInfoDao.setToken(originDao.token);
                        sessionInfoDao.setAvatar(originDao.avatar);
                        sessionInfoDao.setNick_name(originDao.nick_name);
                        sessionInfoDao.setUser_type(originDao.user_type);
                        sessionInfoDao.setUser_id(originDao.user_id);
                        sessionInfoDao.setVicon(originDao.vicon);
                        sessionInfoDao.setShowKeyboard(originDao.show_keyboard);
                        sessionInfoDao.setIs_group(originDao.is_group);
                        sessionInfoDao.setMemberCount(originDao.member_count);
                        return sessionInfoDao;
                    }
                });
    }

}
