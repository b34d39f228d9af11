/*
 * Loads a trader's profit-share history as dated entries, requesting 20 per call, and defines the
 * reply with a cursor, a unit and ProfitShare items.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

public class GetCopyTraderProfitShareHistoryTask {

    public final static String key = "GetCopyTraderProfitShareHistoryTask";

    private final static int size=20;

    /**
     * Only traderId and the fixed size are sent, so the before cursor in the reply cannot be
     * passed back through this method.
     */
    public static void execute(String traderId, OnTaskFinishedListener<CopyTraderProfitShareHistoryDao> listener, Context context)  {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCopyTraderProfitShareHistory(traderId,size), listener,context, new DaoConverter<CopyTraderProfitShareHistoryDao,CopyTraderProfitShareHistoryDao>() {
            @Override
            public CopyTraderProfitShareHistoryDao convert(CopyTraderProfitShareHistoryDao result) throws Exception {
                return result;
            }
        });
    }


    public static class CopyTraderProfitShareHistoryDao extends ResultDao {

        public String before;
        public int size;
        public String unit;

        public List<ProfitShare> items;

    }

    /**
     * date and profitShare are plain strings as the server sends them; Serializable lets entries
     * travel in Android bundles.
     */
    public static class ProfitShare implements Serializable{
        public String date;
        public String profitShare;

    }
}
