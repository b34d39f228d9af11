/*
 * Requests the copy-trader profit-share summary through the shared client singleton and hands the
 * parsed result to the listener. The converter returns its input as is, so the object the API
 * method produces is exactly what the listener receives.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetCopyTraderProfitShareTask {
    /**
     * Public string constant equal to the class's own simple name; nothing in this class reads it.
     */
    public static final String key = "GetCopyTraderProfitShareTask";

    public static void execute (OnTaskFinishedListener<CopyTraderProfitShareDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCopyTraderProfitShare(), listener, context, new DaoConverter<CopyTraderProfitShareDao, CopyTraderProfitShareDao>() {
            @Override
            public CopyTraderProfitShareDao convert (CopyTraderProfitShareDao source) throws Exception {
                return source;
            }
        });
    }

    public static class CopyTraderProfitShareDao extends ResultDao {
        public String profitShare; // 分润占比
        public String latestProfitShare; // 当日利润
        public String totalProfitShare;
        public String unit; // 币种
        public String userId;
    }
}
