/*
 * Posts a cost amount and status to BtckanClient's setDeSwapConfig call as JSON and hands the
 * server's ResultDao to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.convert.SetDeSwapSetDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SetDeSwapConfigTask {
    public static void execute(double costCoin, int status, OnTaskFinishedListener<ResultDao> listener, Context context) {
        // Gson serialises SetDeSwapSetDao from its fields, so the request keys are defined by that
        // class, not here.
        SetDeSwapSetDao topicDao = new SetDeSwapSetDao(costCoin, status);
        String json = new Gson().toJson(topicDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The identity converter returns the parsed ResultDao as it is, so the listener sees the
        // server's code and message directly.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().setDeSwapConfig(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {

            @Override
            public ResultDao convert(ResultDao resultDao) throws Exception {
                return resultDao;
            }
        });
    }
}
