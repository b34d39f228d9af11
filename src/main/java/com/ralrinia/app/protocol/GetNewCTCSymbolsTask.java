/*
 * Requests the CTC trading selector, sending the coin-to-coin update time held in Config. It
 * caches the result before the listener sees it. The converter saves the whole response through
 * TradeDataUtil.saveData with 1. It also stores the risk settings as Gson JSON in
 * BKTradePairCacheDBManager.
 */
package com.ralrinia.app.protocol;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.db.BKTradePairCacheDBManager;
import com.ralrinia.app.protocol.btckan.BtckanClient;
import com.ralrinia.app.protocol.btckan.common.dao.TradingSelectorDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.TradeDataUtil;
import com.google.gson.Gson;

import retrofit2.Call;

public class GetNewCTCSymbolsTask {

    public static final String cacheKeyAll = "GetNewCTCSymbolsTask";
    /**
     * Database key under which convert stores the serialized risk settings.
     */
    public static final String riskSetting = "CTC_RiskSetting";

    /**
     * Fire-and-forget form for refreshing the caches: the listener ignores the result and the
     * context is null.
     */
    public static void execute() {
        execute(new OnTaskFinishedListener<TradingSelectorDao>() {
            @Override
            public void onTaskFinished(int pid, String sign, TradingSelectorDao o) {

            }
        }, null);
    }

    public static void execute(OnTaskFinishedListener<TradingSelectorDao> listener, Context context) {
        Call<TradingSelectorDao> info = BtckanClient.getInstance().getApi().getNewCTCSymbolLists(Config.getInstance().getCointoCoinUpdateTime());
        BtckanClient.enqueue(info, listener, context, new DaoConverter<TradingSelectorDao, TradingSelectorDao>() {
            @Override
            public TradingSelectorDao convert(TradingSelectorDao tradingSelectorDao) throws Exception {
                // A null response skips both writes and is still returned to the listener.
                if (tradingSelectorDao != null) {
                    TradeDataUtil.saveData(1, tradingSelectorDao);
                    //riskSettingCtc
                    BKTradePairCacheDBManager.getInstance().insertData(riskSetting, new Gson().toJson(tradingSelectorDao.getRiskSetting()));
                }
                return tradingSelectorDao;
            }
        });
    }
}
