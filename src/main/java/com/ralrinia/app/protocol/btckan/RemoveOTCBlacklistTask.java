/*
 * Removes a user from the OTC blacklist. The target id is wrapped as {"userId": to} and posted as
 * JSON through removeOTCBlacklist. The resulting ResultDao goes to finishTask unchanged.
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

public class RemoveOTCBlacklistTask {

    /**
     * 移除黑名单
     */
    public static void execute(String to, OnTaskFinishedListener<ResultDao> finishTask, Context context) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The to argument is the id of the user being removed; it is sent under the key userId.
        params.put("userId", to);
        Gson gson = new Gson();
        String paramsJson = gson.toJson(params);
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, paramsJson);
        BtckanClient client = BtckanClient.getInstance();

        // Identity converter: the ResultDao is not inspected or altered in this method.
        BtckanClient.enqueue(client.getApi().removeOTCBlacklist(body), finishTask, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao data) throws Exception {
                return data;
            }
        });
    }
}
