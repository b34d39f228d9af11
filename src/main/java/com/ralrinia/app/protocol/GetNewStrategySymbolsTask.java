/*
 * Requests the strategy trading selector with the strategy update time from Config. Any non-null
 * response is saved through TradeDataUtil.saveData with 2 before the listener receives it.
 */
package com.ralrinia.app.protocol;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.BtckanClient;
import com.ralrinia.app.protocol.btckan.common.dao.TradingSelectorDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.TradeDataUtil;

import retrofit2.Call;

public class GetNewStrategySymbolsTask {
    public static final String cacheKeyAll = "GetNewStrategySymbolsTask";

    public static void execute(OnTaskFinishedListener<TradingSelectorDao> listener, Context context) {
        // The update time is read from Config on every call, and nothing in this class changes it.
        Call<TradingSelectorDao> info = BtckanClient.getInstance().getApi().getNewStrategySymbolLists(Config.getInstance().getStrategyUpdateTime());
        BtckanClient.enqueue(info, listener, context, new DaoConverter<TradingSelectorDao, TradingSelectorDao>() {
            @Override
            public TradingSelectorDao convert(TradingSelectorDao tradingSelectorDao) throws Exception {
                // A null response skips the save but is still returned unchanged.
                if (tradingSelectorDao != null) {
                    TradeDataUtil.saveData(2, tradingSelectorDao);
                }
                return tradingSelectorDao;
            }
        });
    }
}
