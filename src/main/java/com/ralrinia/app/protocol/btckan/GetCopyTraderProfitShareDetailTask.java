/*
 * Pages through profit-share detail rows for a trader, 20 per request, and models the reply with a
 * cursor, a unit and CopyTrader items.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.CopyTrader;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetCopyTraderProfitShareDetailTask {

    public final static String key = "GetCopyTraderProfitShareHistoryTask";

    private final static int size=20;

    public static void execute(String traderId, String before, OnTaskFinishedListener<CopyTraderProfitShareDetailDao> listener, Context context)  {
        // Argument order here is traderId, size, before, unlike the lead history task, which sends
        // before ahead of size.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCopyTraderProfitShareDetail(traderId,size,before), listener,context, new DaoConverter<CopyTraderProfitShareDetailDao,CopyTraderProfitShareDetailDao>() {
            @Override
            public CopyTraderProfitShareDetailDao convert(CopyTraderProfitShareDetailDao result) throws Exception {
                return result;
            }
        });
    }


    /**
     * before in the reply is the cursor to pass into the next execute call.
     */
    public static class CopyTraderProfitShareDetailDao extends ResultDao {

        public String before;
        public int size;
        public String unit;
        public List<CopyTrader> items;

    }
}
