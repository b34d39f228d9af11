/*
 * Fetches one trader's follow history as closed positions, 20 per request, and models the reply.
 * execute passes the trader id and the fixed size to the API and enqueues the call with a
 * converter that returns the parsed reply as is.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.CopyTraderHistoryPositionBean;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetCopyTraderFollowHistoryTask {

    public final static String key = "GetCopyTraderFollowHistoryTask";

    /**
     * Sent as the size parameter of each request; the reply's own size field is a string.
     */
    private final static int size=20;

    /**
     * No cursor argument here, unlike the lead history task, so only the first page can be
     * requested.
     */
    public static void execute(String traderId, OnTaskFinishedListener<CopyTraderHistoryDao> listener, Context context)  {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCopyTraderFollowHistory(traderId,size), listener,context, new DaoConverter<CopyTraderHistoryDao,CopyTraderHistoryDao>() {
            @Override
            public CopyTraderHistoryDao convert(CopyTraderHistoryDao result) throws Exception {
                return result;
            }
        });
    }


    public static class CopyTraderHistoryDao extends ResultDao {
        /**
         * before : 1568026045352000000
         * page : 1
         * total : 1
         * size : 1
         * items : [{"num":"0.001","open_price":"11360.00","close_price":"10400.00","open_at":1571113591000,"close_at":1571113811000,"open_price_at":"10099.73","close_price_at":"10246.90","joined_at":1571110576000,"exchange":"om","pair":"om_btc_usd_swap","direction":1,"size":"0.001","margin":"10","profit":"-0.0100","liquidated":false}]
         */

        public String before;
        /**
         * page and total are ints while before and size are strings; the sample's before value has
         * 19 digits, more than an int can hold.
         */
        public int page;
        public int total;
        public String size;
        public List<CopyTraderHistoryPositionBean> items;

    }


}
