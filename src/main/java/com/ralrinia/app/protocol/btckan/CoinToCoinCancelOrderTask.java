/*
 * Cancels a coin-to-coin order by posting {"id": ...} and passes the ResultDao to the listener
 * unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class CoinToCoinCancelOrderTask {
    public static void execute(String id, final OnTaskFinishedListener<ResultDao> listener, Context owner) {
        PostDao cancelOrderDao = new PostDao(id);
        String json = new Gson().toJson(cancelOrderDao);
        // The JSON body is sent with a text/plain media type, unlike the application/json used by
        // the other tasks.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), json);
        Call<ResultDao> call = BtckanClient.getInstance().getApi().cancelCoinToCoinOrder(body);
        BtckanClient.enqueue(call, listener, owner, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao result) throws Exception {
                return result;
            }
        });
    }

    public static class PostDao{
        /**
         * Gson serialises this private field by reflection, so the body key is id.
         */
        private String id;

        public PostDao(String id) {
            this.id = id;
        }
    }
}
