/*
 * Saves one copy-trading setting per call. Each of the three methods builds a {"key": ...,
 * "value": ...} map with its own fixed key and posts it as JSON through the same
 * saveCopyTradingSetting endpoint. The reply is returned unchanged, so the methods differ only in
 * the key. Listener and converter are raw types, so the listener's result type is not checked at
 * compile time.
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

public class SaveCopyTradingSettingTask {

    /**
     * intro is stored under the key "desc".
     */
    public static void saveIntroExecute(String intro, OnTaskFinishedListener onTaskFinishedListener, Context context) {
        BtckanClient client = BtckanClient.getInstance();
        Map<String, Object> params = new HashMap<String, Object>();
        // For example, saveIntroExecute("Hi") posts {"key":"desc","value":"Hi"}.
        params.put("key", "desc");
        params.put("value", intro);
        Gson gson = new Gson();
        String paramsJson = gson.toJson(params);
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, paramsJson);
        // The raw converter receives the reply typed as ResultDao and returns the same object.
        BtckanClient.enqueue(client.getApi().saveCopyTradingSetting(body), onTaskFinishedListener, context, new DaoConverter() {
            @Override
            public Object convert(ResultDao data) throws Exception {
                return data;
            }
        });
    }

    /**
     * Same request shape with the key profitShare. rule is sent as a plain string value, so any
     * structure inside it is not checked here.
     */
    public static void saveProfitShareExecute(String rule, OnTaskFinishedListener onTaskFinishedListener, Context context) {
        BtckanClient client = BtckanClient.getInstance();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", "profitShare");
        params.put("value", rule);
        Gson gson = new Gson();
        String paramsJson = gson.toJson(params);
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, paramsJson);
        BtckanClient.enqueue(client.getApi().saveCopyTradingSetting(body), onTaskFinishedListener, context, new DaoConverter() {
            @Override
            public Object convert(ResultDao data) throws Exception {
                return data;
            }
        });
    }

    /**
     * Same request shape with the key symbol; saving several settings takes one call per key.
     */
    public static void saveSymbolExecute(String symbol, OnTaskFinishedListener onTaskFinishedListener, Context context) {

        BtckanClient client = BtckanClient.getInstance();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", "symbol");
        params.put("value", symbol);

        Gson gson = new Gson();
        String paramsJson = gson.toJson(params);
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, paramsJson);

        BtckanClient.enqueue(client.getApi().saveCopyTradingSetting(body), onTaskFinishedListener, context, new DaoConverter() {
            @Override
            public Object convert(ResultDao data) throws Exception {
                return data;
            }
        });
    }
}
