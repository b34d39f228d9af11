/*
 * Fetches the detail of a secured trade for a session through the shared client's API. The parsed
 * response goes to the caller's listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetSecuredTradeDetailTask {
    public static void execute(String sessionId, OnTaskFinishedListener<SecuredTradeDetailDao> listener, Context context) {
        // The second argument is always the fixed string "1"; only the session id varies per call.
        final Call<SecuredTradeDetailDao> call = BtckanClient.getInstance().getApi().getSecueredTrade(sessionId, "1");

        BtckanClient.enqueue(call, listener, context, new DaoConverter<SecuredTradeDetailDao, SecuredTradeDetailDao>() {
            @Override
            public SecuredTradeDetailDao convert(SecuredTradeDetailDao d) throws Exception {
                return d;
            }
        });
    }

    /**
     * Response wrapper; detail stays null unless the parsed response fills it.
     */
    public static class SecuredTradeDetailDao extends ResultDao {
        public TradeDetailDao detail = null;
    }
}
