/*
 * Posts a code as {"code": ...} to the old-email check endpoint and passes the ResultDao to the
 * listener unchanged.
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

public class CheckOldEmailTask {
    public static void execute(String code, final OnTaskFinishedListener<ResultDao> listener, Context owner) {
        Map<String, String> param = new HashMap<>();
        // The code is sent as given, with no signing, unlike CheckVerifyCodeTask.
        param.put("code", code);
        String json = new Gson().toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<ResultDao> call = BtckanClient.getInstance().getApi().checkOldEmail(body);
        BtckanClient.enqueue(call, listener, owner, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao result) throws Exception {
                return result;
            }
        });
    }

}
