/*
 * Turns the white list on by posting an empty JSON object through setWhiteListEnable. The
 * ResultDao reaches the listener unchanged.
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

public class SetWhiteListEnableTask {
    public static void execute(OnTaskFinishedListener<ResultDao> listener, Context context) {
        // The map stays empty, so Gson produces "{}". MediaType.get throws on a malformed type
        // string where parse would return null, though this literal is well formed.
        Map<String, String> dao = new HashMap<>();
        String content = new Gson().toJson(dao);
        RequestBody requestBody = RequestBody.create(content, MediaType.get("application/json"));
        Call<ResultDao> api = BtckanClient.getInstance().getApi().setWhiteListEnable(requestBody);
        BtckanClient.enqueue(api, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao object) throws Exception {
                return object;
            }
        });
    }
}
