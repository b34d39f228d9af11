/*
 * Reports that something was shared by posting its type, id and destination as JSON, returning the
 * bare ResultDao through an identity converter.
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

public class postShareRecordTask {

    public static void execute(String type, String id, String target, OnTaskFinishedListener<ResultDao> listener, Context context) {
        Map map=new HashMap();
        map.put("type", type);
        map.put("id", id);
        // The destination goes under the key "to", so ("post", "5", "link") becomes an object with
        // type "post", id "5" and to "link"; key order is not fixed because the map is a HashMap.
        map.put("to", target);

        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<ResultDao> call = BtckanClient.getInstance().getApi().reportShareRecord(requestBody);
        BtckanClient.enqueue(call, listener,context,new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }

}
