/*
 * Makes the user's portfolio public or hidden by posting a key/value pair, with key public_trade
 * and value 1 or 0, to setPortfolioOpenOrHide. The ResultDao is passed to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 用户投资组合公开或隐藏
 */
public class SetPortfolioOpenOrHideTask {

    public static void execute(boolean open, OnTaskFinishedListener<ResultDao> listener, Context context) {
        PostDao postDao = new PostDao(open);
        String json = new Gson().toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().setPortfolioOpenOrHide(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao resultDao) throws Exception {
                return resultDao;
            }
        });
    }

    public static class PostDao {
        /**
         * The key is fixed in the field initialiser, so every instance sends the same key and only
         * value varies.
         */
        private String key = "public_trade";
        private int value;

        public PostDao(boolean open) {
            // open true gives {"key":"public_trade","value":1}; false gives value 0.
            value = open ? 1 : 0;
        }
    }
}
