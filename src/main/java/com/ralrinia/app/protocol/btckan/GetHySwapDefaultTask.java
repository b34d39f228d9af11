/*
 * Loads the default swap pair and caches each response's JSON in BKTribeCacheDBManager. It can be
 * called with no arguments or with four token and exchange codes. The no-argument form stores
 * under cacheKey alone, while the four-argument form appends the codes, keeping per-pair results
 * apart from the default entry. HySwapDefaultDao holds the two CoinDao sides, symbol and
 * stdSymbol, and is Serializable.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.io.Serializable;

public class GetHySwapDefaultTask {
    /**
     * The full key for the no-argument request and the prefix for the four-argument one; it is
     * public, so other code can rebuild these keys.
     */
    public static final String cacheKey = "GetHySwapDefaultTask";

    public static void execute(OnTaskFinishedListener<HySwapDefaultDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getHySwapDefault(), listener, context, new DaoConverter<HySwapDefaultDao, HySwapDefaultDao>() {
            @Override
            public HySwapDefaultDao convert(HySwapDefaultDao entity) throws Exception {
                BKTribeCacheDBManager.getInstance().insertData(cacheKey, new Gson().toJson(entity));
                return entity;
            }
        });
    }

    public static void execute(String swapTokenCode, String stdTokenCode, String swapExchangeCode, String stdExchangeCode, OnTaskFinishedListener<HySwapDefaultDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getHySwapDefault(swapTokenCode, stdTokenCode, swapExchangeCode, stdExchangeCode), listener, context, new DaoConverter<HySwapDefaultDao, HySwapDefaultDao>() {
            @Override
            public HySwapDefaultDao convert(HySwapDefaultDao entity) throws Exception {
                // The codes are appended with no separator. Example: codes A, B, X, Y give
                // GetHySwapDefaultTaskABXY. The splits A, BX, Y, Z and AB, X, Y, Z both yield the
                // same suffix, ABXYZ.
                BKTribeCacheDBManager.getInstance().insertData(cacheKey + swapTokenCode + stdTokenCode + swapExchangeCode + stdExchangeCode, new Gson().toJson(entity));
                return entity;
            }
        });
    }

    /**
     * Java serialisation of a populated instance also requires CoinDao to be serializable.
     */
    public static class HySwapDefaultDao extends ResultDao implements Serializable {
        private CoinDao symbol;
        private CoinDao stdSymbol;

        public CoinDao getSymbol() {
            return symbol;
        }

        public void setSymbol(CoinDao symbol) {
            this.symbol = symbol;
        }

        public CoinDao getStdSymbol() {
            return stdSymbol;
        }

        public void setStdSymbol(CoinDao stdSymbol) {
            this.stdSymbol = stdSymbol;
        }
    }
}
