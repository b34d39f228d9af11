/*
 * Posts a JSON body holding a single session id and receives that session's service-side settings.
 * execute serializes the request map with Gson and enqueues it through the shared client. The
 * parsed ServiceSessionInfoDao goes to the listener unchanged. The holder class pairs each field
 * with a getter and setter and does no checking of its own.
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

public class GetServiceSessionInfoTask {
    /**
     * Accessors keep the underscored field spelling, such as getSession_id rather than
     * getSessionId, so callers must use those exact names.
     */
    public static class ServiceSessionInfoDao extends ResultDao {
        private String session_id;
        private String service_session_id;
        private String session_title;
        private String session_alias;
        private String session_avatar;

        /**
         * These flags are primitive ints, so a value the response leaves out reads as 0, never
         * null.
         */
        private int is_stick;
        private int is_accept;
        private int is_silent;
        private String push_key;
        /**
         * Unlike the int flags above, can_set is held as a String, so callers compare text rather
         * than numbers.
         */
        private String can_set;
        public String getSession_id() {
            return session_id;
        }

        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }

        public String getService_session_id() {
            return service_session_id;
        }

        public void setService_session_id(String service_session_id) {
            this.service_session_id = service_session_id;
        }

        public String getSession_title() {
            return session_title;
        }

        public void setSession_title(String session_title) {
            this.session_title = session_title;
        }

        public String getSession_alias() {
            return session_alias;
        }

        public void setSession_alias(String session_alias) {
            this.session_alias = session_alias;
        }

        public String getSession_avatar() {
            return session_avatar;
        }

        public void setSession_avatar(String session_avatar) {
            this.session_avatar = session_avatar;
        }

        public int getIs_stick() {
            return is_stick;
        }

        public void setIs_stick(int is_stick) {
            this.is_stick = is_stick;
        }

        public int getIs_accept() {
            return is_accept;
        }

        public void setIs_accept(int is_accept) {
            this.is_accept = is_accept;
        }

        public int getIs_silent() {
            return is_silent;
        }

        public void setIs_silent(int is_silent) {
            this.is_silent = is_silent;
        }

        public String getPush_key() {
            return push_key;
        }

        public void setPush_key(String push_key) {
            this.push_key = push_key;
        }

        public String getCan_set() {
            return can_set;
        }

        public void setCan_set(String can_set) {
            this.can_set = can_set;
        }
    }

    public static void execute(String sessionId, final OnTaskFinishedListener<ServiceSessionInfoDao> listener, Context context) {
        // The map has one entry, so a session id of "abc" produces the body {"session_id":"abc"}.
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("session_id", sessionId);
        // The body is sent as application/json, while GetSecurityQuestionsTask sends its signed
        // request as text/plain.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json"),
                new Gson().toJson(jsonParams));

        final Call<ServiceSessionInfoDao> call = BtckanClient.getInstance().getApi().getServiceSessionInfo(body);
        // No conversion happens, so any field the response lacks keeps its default: null for
        // Strings, 0 for ints.
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ServiceSessionInfoDao, ServiceSessionInfoDao>() {
            @Override
            public ServiceSessionInfoDao convert(ServiceSessionInfoDao data) throws Exception {

                return data;
            }
        });
    }
}
