/*
 * Builds a JSON body naming both coins of a pair with their tokens, posts it, and hands the parsed
 * TradeBalanceDao to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Loads the user's balances of the two coins of a spot pair.
 */
public class GetUserTradeBalanceTask {

    public static void execute(String coin, String token, String stdCoin, String stdToken,
                               OnTaskFinishedListener<TradeBalanceDao> listener, Context context) {
        // Gson names the keys after PostDao's fields, so stdCoin and stdToken go out as std_coin
        // and std_token; a null argument is left out of the JSON, because Gson skips nulls by
        // default.
        String json = new Gson().toJson(new PostDao(coin, token, stdCoin, stdToken));
        // Sent as application/json; with no charset given, OkHttp encodes the string as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getUserTradeBalance(body), listener, context, new DaoConverter<TradeBalanceDao, TradeBalanceDao>() {
            @Override
            public TradeBalanceDao convert(TradeBalanceDao dao) throws Exception {
                return dao;
            }
        });
    }

    static class PostDao {
        String coin;
        String token;
        String std_coin;
        String std_token;

        PostDao(String coin, String token, String std_coin, String std_token) {
            this.coin = coin;
            this.token = token;
            this.std_coin = std_coin;
            this.std_token = std_token;
        }
    }

    public static class TradeBalanceDao extends ResultDao {
        /**
         * Each balance arrives as a CoinDao in this list.
         */
        private List<CoinDao> list;

        public List<CoinDao> getList() {
            return list;
        }
    }
}
