/*
 * Shares a secured trade, identified by its trade number, either to a user or to a chat.
 * shareToChat picks the target kind from a flag and delegates to execute. execute posts type, id
 * and trade_no as JSON through shareSecuredTrade.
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

public class ShareSecuredTradeTask {


    public static void shareToChat(boolean isOpponent ,String targetId, String tradeId, OnTaskFinishedListener<ResultDao> listener, Context context) {
        // An opponent is addressed as a single user, so true sends type "user" and false sends
        // "chat". targetId is passed through as the id in both cases.
        if (isOpponent) {
            execute("user",targetId, tradeId,listener, context);
        } else {
            execute("chat",targetId, tradeId,listener, context);
        }
    }

    /** 在聊天窗口分享 或者在分享给朋友 kind
     *
     * @param kind user or chat
     */
    public static void execute(String kind, String id,  String tradeId,  OnTaskFinishedListener<ResultDao> listener, Context context) {
        // tradeId travels under the key trade_no, and the ResultDao is returned to the listener
        // unchanged.
        Map<String, Object> params = new HashMap<>();
        params.put("type", kind);
        params.put("id", id);
        params.put("trade_no", tradeId);
        String requestBodyContent =new Gson().toJson(params);
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json"), requestBodyContent);
        Call<ResultDao> api = BtckanClient.getInstance().getApi().shareSecuredTrade(body);
        BtckanClient.enqueue(api, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao object) throws Exception {
                return object;
            }
        });
    }
}
