/*
 * Asks the server to calculate a strategy's position, tip and prices. execute wraps the strategy
 * with its trader type and currency and nests that under currencyStrategy. It posts the result for
 * the given strategyId and returns the CalculatedDao unchanged. CalculatedDao's getters read its
 * own fields and the nested price.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ExchangeStrategyDao;
import com.ralrinia.app.protocol.btckan.common.dao.ExchangeTraderCurrencyStrategyDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;

public class PostCalculateStrategyTask {

    public static void execute(int traderType, String currency, ExchangeStrategyDao dao, Context context, String strategyId, OnTaskFinishedListener<CalculatedDao> listener) {

        ExchangeTraderCurrencyStrategyDao currencyStrategyDao = new ExchangeTraderCurrencyStrategyDao(traderType, currency, dao);
        // The body is {"currencyStrategy": {...}}, while strategyId travels separately as an
        // argument of the API call.
        PostDao postDao = new PostDao(currencyStrategyDao);

        String jsonDoc = new Gson().toJson(postDao);
        final okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"), jsonDoc);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().postCalculateStrategy(strategyId, body), listener, context,
                new DaoConverter<CalculatedDao, CalculatedDao>() {
                    @Override
                    public CalculatedDao convert(CalculatedDao dao) throws Exception {
                        return dao;
                    }
                });
    }

    public static class PostDao {

        public PostDao(ExchangeTraderCurrencyStrategyDao currencyStrategy) {
            this.currencyStrategy = currencyStrategy;
        }

        public ExchangeTraderCurrencyStrategyDao currencyStrategy;
    }


    /**
     * Filled from the response by field name: position, tip and a nested price object.
     */
    public static class CalculatedDao extends ResultDao {
        public int getCalculatedPosition() {
            return position;
        }

        public String getCalculatedTip() {
            return tip;
        }

        /**
         * The three price getters dereference price, so they throw NullPointerException when the
         * response carried no price object.
         */
        public String getCalculated() {
            return price.calculated;
        }

        public String getCalculatedReference() {
            return price.reference;
        }

        public String getCalculatedBest() {
            return price.best;
        }

        public int position;
        public String tip;
        public PriceDao price;

        /**
         * All three prices stay strings, exactly as the server sent them, and no numeric parsing
         * happens here.
         */
        public static class PriceDao {
            public String calculated;
            public String reference;
            public String best;
        }
    }
}
