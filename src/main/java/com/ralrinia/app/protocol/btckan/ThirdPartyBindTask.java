/*
 * Posts a JSON body of a fixed type and the given code, under the key weixin_code, to the
 * wxThirdBind API. It hands the call to BtckanClient.enqueue with a converter that passes the
 * ResultDao through unchanged.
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

public class ThirdPartyBindTask {
    public static void execute(String code,
                               OnTaskFinishedListener<ResultDao> listener,
                               Context context) {
        Map map = new HashMap();
        // type is sent as the string "1", so it appears quoted in the JSON, unlike the numeric
        // type in ThirdLoginTask.
        map.put("type", "1");
        map.put("weixin_code", code);

        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<ResultDao> call = BtckanClient.getInstance().getApi().wxThirdBind(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {

            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
