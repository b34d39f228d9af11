/*
 * Posts a single status value to the setFeeUseToken call and passes the ResultDao through to the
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

public class SetFeeUseTokenTask {

    public static void execute(int status, OnTaskFinishedListener<ResultDao> listener, Context context) {
        // A plain map stands in for a DAO class here; Gson writes each key as given.
        Map<String, Object> map = new HashMap<>();

        // The int stays numeric in the JSON, for example status 1 gives {"status":1}, not a quoted
        // "1".
        map.put("status", status);


        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().setFeeUseToken(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {

            @Override
            public ResultDao convert(ResultDao resultDao) throws Exception {
                return resultDao;
            }
        });
    }


}
