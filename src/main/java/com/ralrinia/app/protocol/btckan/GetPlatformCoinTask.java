/*
 * Fetches the platform coins and, inside the converter, writes the whole answer as Gson JSON into
 * BKTribeCacheDBManager under cacheKey before returning it unchanged. The cache is written each
 * time the converter runs, and each write goes under the same key.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Loads the exchanges' own coins with their market value and keeps the answer in the tribe cache
 * under cacheKey.
 */
public class GetPlatformCoinTask {

    public static final String cacheKey = "GetPlatformCoinTask";

    public static void execute(OnTaskFinishedListener<PlatfromCoinDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getPlatformCoin(), listener, context, new DaoConverter<PlatfromCoinDao, PlatfromCoinDao>() {
            @Override
            public PlatfromCoinDao convert(PlatfromCoinDao dao) throws Exception {
                // Writing before the return means the stored JSON is exactly the object the
                // listener gets, and any exception from the insert leaves convert, which declares
                // throws Exception.
                BKTribeCacheDBManager.getInstance().insertData(cacheKey, new Gson().toJson(dao));
                return dao;
            }
        });
    }

    public static class PlatfromCoinDao extends ResultDao {
        @SerializedName("list")
        public List<PlatformCoinBean> platformCoinBeanList;

        /**
         * A platform coin's market with its value (in USD) and its ticker.
         */
        public static class PlatformCoinBean {
            /**
             * market_id is private and has a getter, while cap and ticker are public; cap is a
             * primitive double and reads 0 when absent.
             */
            private String market_id;
            public double cap;
            public GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean ticker;

            public String getMarket_id() {
                return market_id;
            }
        }
    }
}
