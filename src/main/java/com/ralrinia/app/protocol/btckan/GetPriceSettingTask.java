/*
 * Fetches the user's price settings, with no parameters, and hands the PriceSettingDao to the
 * listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.PriceSettingDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetPriceSettingTask {
    
    public static void execute(OnTaskFinishedListener<PriceSettingDao> l, Context context)
    {
        // The converter returns the parsed DAO as is, so the listener gets exactly what
        // getUserPriceSetting produced.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getUserPriceSetting(), l, context, new DaoConverter<PriceSettingDao, PriceSettingDao>() {
            @Override
            public PriceSettingDao convert(PriceSettingDao tDao) throws Exception {
                return tDao;
            }
        });
    }
}
