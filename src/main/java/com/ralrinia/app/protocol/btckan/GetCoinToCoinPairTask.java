/*
 * Fetches the list of coin-to-coin trading pairs, writes the whole response as JSON into
 * BKTribeCacheDBManager under cacheKey, and then hands the same object to the listener.
 * CoinToCoinPairDao exposes the markets and hots lists through public fields and through getters.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.CoinToCoinSymbolsDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;

public class GetCoinToCoinPairTask {

    /**
     * Code that reads this cache must use the same key, so changing the string cuts readers off
     * from data already stored.
     */
    public static final String cacheKey = "GetCoinToCoinPairTask";

    public static void execute(OnTaskFinishedListener<CoinToCoinPairDao> callback, Context context) {
        Call<CoinToCoinPairDao> call = BtckanClient.getInstance().getApi().getCoinToCoinPair();
        BtckanClient.enqueue(call, callback, context, new DaoConverter<CoinToCoinPairDao, CoinToCoinPairDao>() {
            @Override
            public CoinToCoinPairDao convert(CoinToCoinPairDao dao) throws Exception {
                // The cache write runs inside convert before the object is returned, so whatever
                // response is converted is stored, and if insertData throws, the exception escapes
                // convert.
                BKTribeCacheDBManager.getInstance().insertData(cacheKey, new Gson().toJson(dao));
                return dao;
            }
        });
    }

    public static class CoinToCoinPairDao extends ResultDao {
        public List<CoinToCoinSymbolsDao> markets;
        private CoinToCoinSymbolsDao symbols;
        public List<TradePair> hots;

        public List<TradePair> getHots() {
            return hots;
        }

        public List<CoinToCoinSymbolsDao> getMarkets() {
            return markets;
        }

    }
}
