/*
 * Pages through the closed positions a trader has led, 20 at a time. execute sends traderId,
 * before and the fixed size in that order, and the reply's before field gives the cursor for the
 * next call.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.CopyTraderHistoryPositionBean;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetCopyTraderLeadHistoryTask {

    public final static String key = "GetCopyTraderLeadHistoryTask";

    private final static int size=20;

    /**
     * Pass the before value from the last CopyTraderHistoryDao to get the next page; the value
     * used for the first page is chosen by the caller.
     */
    public static void execute(String traderId, String before, OnTaskFinishedListener<CopyTraderHistoryDao> listener, Context context)  {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCopyTraderLeadHistory(traderId,before,size), listener,context, new DaoConverter<CopyTraderHistoryDao,CopyTraderHistoryDao>() {
            @Override
            public CopyTraderHistoryDao convert(CopyTraderHistoryDao result) throws Exception {
                return result;
            }
        });
    }


    /**
     * Same field layout as the follow history reply but a separate class, so either can change
     * without touching the other.
     */
    public static class CopyTraderHistoryDao extends ResultDao {
        /**
         * before : 1568026045352000000
         * page : 1
         * total : 1
         * size : 1
         * items : [{"num":"0.001","open_price":"11360.00","close_price":"10400.00","open_at":1571113591000,"close_at":1571113811000,"open_price_at":"10099.73","close_price_at":"10246.90","joined_at":1571110576000,"exchange":"om","pair":"om_btc_usd_swap","direction":1,"size":"0.001","margin":"10","profit":"-0.0100","liquidated":false}]
         */

        public String before;
        public int page;
        public int total;
        public String size;
        public List<CopyTraderHistoryPositionBean> items;

    }


}
