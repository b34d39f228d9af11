/*
 * Sets the push switch for one coin and change type. The coin, the type (sent under the key
 * change_type) and an open flag are put in a map and posted as JSON to setStaringCoinPushSet. The
 * parsed ResultDao is passed on unchanged.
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

public class UpdateStaringCoinPushSetTask {

    public static void execute(String coin, String set_type,int open, OnTaskFinishedListener<ResultDao> listener, Context object) {

        Map map = new HashMap<>();
        map.put("coin", coin);
        map.put("change_type", set_type);
        // open stays an Integer in the map, so Gson writes it as a JSON number, for example 1
        // rather than "1".
        map.put("open_status",open);
        Gson gson = new Gson();
        String param = gson.toJson(map);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), param);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().setStaringCoinPushSet(requestBody)
                , listener, object, new DaoConverter<ResultDao, ResultDao>() {

                    @Override
                    public ResultDao convert(ResultDao responseBody) throws Exception {
                        return responseBody;
                    }
        });
    }

}
