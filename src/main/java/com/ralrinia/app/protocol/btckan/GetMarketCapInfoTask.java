/*
 * Fetches market capitalisation data as a count plus a list of MarketCapDao entries. execute
 * forwards start and cid unchanged to the API method and enqueues the call through BtckanClient,
 * with a converter that returns the parsed MarketCap as is.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.MarketCapDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetMarketCapInfoTask {
    public static class MarketCap extends ResultDao {
        /**
         * Read from its own JSON key independently of the list, so nothing here makes it equal
         * marketCaps.size().
         */
        public int count;
        public List<MarketCapDao> marketCaps;
    }

    static public void execute(int start, String cid, OnTaskFinishedListener<MarketCap> ltr, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getMarketCapInfo(start, cid), ltr, context, new DaoConverter<MarketCap, MarketCap>() {
            @Override
            public MarketCap convert(MarketCap multilingualDao) throws Exception {
                return multilingualDao;
            }
        });
    }
}
