/*
 * Posts a coin type, an access token and a top status as JSON through setWalletTopCoin. The
 * ResultDao goes to the listener unchanged. An Activity, not a plain Context, is handed to the
 * client.
 */
package com.ralrinia.app.protocol.btckan;

import android.app.Activity;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class SetWalletTopCoinTask {

    public static void execute(String coinType, String accessToken, String topStatus, OnTaskFinishedListener<ResultDao> listener, Activity context) {
        PostDao postDao = new PostDao(coinType,accessToken,topStatus);
        String requestBodyContent =new Gson().toJson(postDao);
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json"), requestBodyContent);
        Call<ResultDao> api = BtckanClient.getInstance().getApi().setWalletTopCoin(body);
        BtckanClient.enqueue(api, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao object) throws Exception {
                return object;
            }
        });
    }

    /**
     * Gson uses these field names as the JSON keys. The arguments therefore travel as coin, token
     * and status, not under their parameter names, and a null value is omitted.
     */
    public static class PostDao{
        private String coin;
        private String token;
        private String status;

        public PostDao(String coin, String token, String status) {
            this.coin = coin;
            this.token = token;
            this.status = status;
        }
    }




}
