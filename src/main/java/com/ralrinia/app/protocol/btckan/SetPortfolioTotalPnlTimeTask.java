/*
 * Stores a time length for the portfolio's profit and loss by posting the key public_trade_months
 * with an int value to setPortfolioTotalPnlTime. The ResultDao is passed to the listener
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

/**
 * 投资组合盈亏时间时长设置
 */
public class SetPortfolioTotalPnlTimeTask {

    /**
     * The value is not range-checked here, so zero or a negative number is sent as given.
     */
    public static void execute(int value, OnTaskFinishedListener<ResultDao> listener, Context context) {
        PostDao postDao = new PostDao(value);
        String json = new Gson().toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().setPortfolioTotalPnlTime(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao resultDao) throws Exception {
                return resultDao;
            }
        });
    }

    public static class PostDao {
        /**
         * Same key/value body shape as SetPortfolioOpenOrHideTask's PostDao; only the fixed key
         * differs.
         */
        private String key = "public_trade_months";
        private int value;

        public PostDao(int value) {
            // For example value 3 gives {"key":"public_trade_months","value":3}.
            this.value = value;
        }
    }
}
