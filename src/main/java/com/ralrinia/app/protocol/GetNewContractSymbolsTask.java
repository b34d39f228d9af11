/*
 * Requests the contract trading selector and picks the stored update time by whether okex is "1".
 * Any non-null response is saved through TradeDataUtil.saveData with 3 and okex before it is
 * passed on. Both overloads end in the long execute, which also forwards showLoading to
 * BtckanClient.enqueue.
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

public class GetNewContractSymbolsTask {
    public static final String cacheKeyAll = "GetNewContractSymbolsTask";
    public static final String cacheKeyAllOkex = "GetNewContractSymbolsTask.Okex";
    public static final String contractOkex = "1";

    public static final int direction = 3;

    public static void execute(String type, OnTaskFinishedListener<TradingSelectorDao> listener, Context context, boolean showLoading) {
        // Defaults okex to null, direction to -1 and exchange to empty. This path therefore always
        // takes the shorter API call, without exchange or direction.
        execute(type, listener, context, showLoading, null, -1, "");
    }

    public static void execute(final String type, OnTaskFinishedListener<TradingSelectorDao> listener, Context context, boolean showLoading, final String okex, int direction, String exchange) {
        Call<TradingSelectorDao> info;
        // This tests the direction parameter, which hides the static field of the same name, and
        // only 3 adds exchange and direction to the request. contractOkex.equals(okex) does not
        // throw on null, so a null okex, as from the short overload, selects
        // getContractUpdateTime.
        if (direction == 3) {
            info = BtckanClient.getInstance().getApi().getNewContractSymbolLists(type, contractOkex.equals(okex) ? Config.getInstance().getContractOkexUpdateTime() : Config.getInstance().getContractUpdateTime(), okex, exchange, direction);
        } else {
            info = BtckanClient.getInstance().getApi().getNewContractSymbolLists(type, contractOkex.equals(okex) ? Config.getInstance().getContractOkexUpdateTime() : Config.getInstance().getContractUpdateTime(), okex);
        }
        BtckanClient.enqueue(info, listener, context, new DaoConverter<TradingSelectorDao, TradingSelectorDao>() {
            @Override
            public TradingSelectorDao convert(TradingSelectorDao tradingSelectorDao) throws Exception {
                if (tradingSelectorDao != null) {
                    // okex is declared final so this anonymous converter can capture it and save
                    // under the same okex value that chose the update time.
                    TradeDataUtil.saveData(3, okex, tradingSelectorDao);
                }
                return tradingSelectorDao;
            }
        }, showLoading);
    }
}
