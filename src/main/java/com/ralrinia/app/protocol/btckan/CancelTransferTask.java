/*
 * Cancels a transfer by posting its id, coin and customer_service value as JSON, then passes the
 * server result through unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CancelTransferTask {
    public static void execute(String id, String coin, int customer_service,
                               OnTaskFinishedListener<ResultDao> cb, Context context) {
        PostData data = new PostData(id,  coin,  customer_service);
        // Gson takes the keys from PostData's field names, e.g.
        // {"id":"7","coin":"btc","customer_service":1}; a null id or coin is left out under Gson's
        // defaults, while the int is always written.
        String body = new Gson().toJson(data);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().cancelTransfer(requestBody), cb,
                context, new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(ResultDao dao) throws Exception {
                        return dao;
                    }
                });
    }

    /**
     * Request body holder whose field names are the JSON keys, so renaming a field changes what
     * the server receives.
     */
    public static class PostData {
        private String id;
        private String coin;
        private int customer_service;

        public PostData(String id, String coin, int customer_service) {
            this.id = id;
            this.coin = coin;
            this.customer_service = customer_service;
        }
    }
}
