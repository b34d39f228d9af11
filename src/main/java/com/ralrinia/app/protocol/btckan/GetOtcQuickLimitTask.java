/*
 * Requests quick-trade limits for a coin, currency, price type and payment mode type id. It
 * forwards the four values in that order to getOtcQuickLimit and passes the parsed
 * NewOTCQuickLimitDao to the listener, which the converter returns unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.NewOTCQuickLimitDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetOtcQuickLimitTask {

    public static void execute(String coin, String currency, String priceType,
                               String paymentModeTypeId, OnTaskFinishedListener<NewOTCQuickLimitDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getOtcQuickLimit(coin,currency,priceType,paymentModeTypeId), listener, context, new DaoConverter<NewOTCQuickLimitDao, NewOTCQuickLimitDao>() {
            @Override
            public NewOTCQuickLimitDao convert(NewOTCQuickLimitDao quickLimitDao) throws Exception {
                return quickLimitDao;
            }
        });
    }
}
