/*
 * Requests a socket token for a device: the device id is posted as JSON, and the reply, a
 * SokcetTokenDao holding the token, user id, device id and expiry, goes unchanged to the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class getSocketTokenTask {

    /**
     * Getters and setters mirror the reply keys that Gson fills by field name; expire_at stays a
     * String, so any parsing of the time is left to the caller.
     */
    public class SokcetTokenDao extends ResultDao {
        private String socket_token;
        private String user_id;
        private String device_id;
        private String expire_at;

        public String getSocket_token() {
            return socket_token;
        }

        public void setSocket_token(String socket_token) {
            this.socket_token = socket_token;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getExpire_at() {
            return expire_at;
        }

        public void setExpire_at(String expire_at) {
            this.expire_at = expire_at;
        }
    }

    public static Call<SokcetTokenDao> call;

    public static void execute(String deviceId, OnTaskFinishedListener<SokcetTokenDao> listener, Context context) {
        // A one-entry map gives {"device_id":"..."}; unlike WXLoginCheckTask, the id comes from
        // the caller rather than from Misc.
        Map map=new HashMap();
        map.put("device_id", deviceId);
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<SokcetTokenDao> tokenCall = BtckanClient.getInstance().getApi().getSocketToken(requestBody);
        BtckanClient.enqueue(tokenCall, listener,context,new DaoConverter<SokcetTokenDao, SokcetTokenDao>() {
            @Override
            public SokcetTokenDao convert(SokcetTokenDao dao) throws Exception {
                return dao;
            }
        });
    }

}
