/*
 * Switches the session to a sub-account. The sub-account id is sent as switch_user_id in a body
 * signed by SecurityUtils under operation code 3001, and the ResultDao is handed to the listener
 * unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.RequestBody;
import retrofit2.Call;

public class SwitchSubAccountTask {
    public static void execute(String subAccountId, OnTaskFinishedListener<ResultDao> listener, Context context){
        // The id goes through an EntryList rather than JSON built with Gson, so the signer
        // receives the key and value pair directly.
        RequestBody content =
                SecurityUtils.makeSignedRequestBody(3001, new EntryList().add("switch_user_id", subAccountId));
        Call<ResultDao> api = BtckanClient.getInstance().getApi().switchSubAccount(content);
        BtckanClient.enqueue(api, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao object) throws Exception {
                return object;
            }
        });
    }

    /**
     * Gson would serialize this holder as a single switch_user_id field.
     */
    public static class PostData {
        private String switch_user_id;

        public PostData(String switch_user_id) {
            this.switch_user_id = switch_user_id;
        }
    }
}
