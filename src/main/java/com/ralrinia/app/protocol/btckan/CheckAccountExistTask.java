/*
 * Asks the server whether an email already has an account, posting {"email": ...} as JSON, and
 * passes the parsed ExistDao, which holds an integer exist field, to the listener unchanged.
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

public class CheckAccountExistTask {

    public static void execute(String email, final OnTaskFinishedListener<ExistDao> listener, Context owner) {
        Map<String, String> param = new HashMap<>();
        param.put("email", email);
        Gson gson = new Gson();
        String json = gson.toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<ExistDao> call = BtckanClient.getInstance().getApi().checkAccountExistInThirdLogin(body);
        BtckanClient.enqueue(call, listener, owner, new DaoConverter<ExistDao, ExistDao>() {
            @Override
            public ExistDao convert(ExistDao result) throws Exception {
                return result;
            }
        });
    }

    /**
     * exist holds the server's integer answer, and callers interpret it.
     */
    public class ExistDao extends ResultDao {
        public int exist;
    }
}
