/*
 * Loads expected profit-share entries for a copy trader, asking for pages of 20 through the shared
 * client. The reply carries a paging cursor, a unit, a max time, a total expected profit and
 * CopyTrader items.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.CopyTrader;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetCopyTraderExpectedProfitShareTask {

    public final static String key = "GetCopyTraderExpectedProfitShareTask";

    /**
     * Page size sent with each request; changing it changes how many items one reply can hold.
     */
    private final static int size=20;

    public static void execute(String belongCopyTraderId, OnTaskFinishedListener<CopyTraderExpectedProfitShareDao> listener, Context context)  {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCopyTraderExpectedProfitShare(belongCopyTraderId,size), listener,context, new DaoConverter<CopyTraderExpectedProfitShareDao,CopyTraderExpectedProfitShareDao>() {
            @Override
            public CopyTraderExpectedProfitShareDao convert(CopyTraderExpectedProfitShareDao result) throws Exception {
                return result;
            }
        });
    }


    public static class CopyTraderExpectedProfitShareDao extends ResultDao {

        /**
         * Paging cursor from the server; execute takes no cursor, so each call asks for the same
         * first page.
         */
        public String before;
        public int size;
        public String unit;
        public String maxTime;
        public String totalExpectedProfit;
        public List<CopyTrader> items;

    }
}
