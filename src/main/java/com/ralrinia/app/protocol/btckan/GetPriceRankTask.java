/*
 * Requests a rise and fall ranking filtered by type, order, time window and currency, and hands
 * the parsed PriceRankDao to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * 获取涨跌排行
 */

public class GetPriceRankTask {

    public static void execute(String type, String order, String time, String currency, OnTaskFinishedListener<PriceRankDao> l, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getPriceRank(type, order, time, currency), l, context, new DaoConverter<PriceRankDao, PriceRankDao>() {
            @Override
            public PriceRankDao convert(PriceRankDao tDao) throws Exception {
                return tDao;
            }
        });
    }

    /**
     * Declared as an inner, non-static class, so creating an instance needs an enclosing
     * GetPriceRankTask object.
     */
    public class PriceRankDao extends ResultDao {
        /**
         * Package-private field, so outside code reads it only through getRank.
         */
        int rank;
        public int getRank() {
            return rank;
        }
    }
}
