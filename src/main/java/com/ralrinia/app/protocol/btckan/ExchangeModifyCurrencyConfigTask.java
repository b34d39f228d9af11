/*
 * Updates the ad link and text in a trader's currency configuration for one coin and currency. The
 * values are nested as `CurrencyConfigDao(AdDao)` inside a body signed with the security password.
 * The call is enqueued with no converter, so the listener only learns whether it succeeded.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.AdDao;
import com.ralrinia.app.protocol.btckan.common.dao.CurrencyConfigDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.RequestBody;

public class ExchangeModifyCurrencyConfigTask  {

    public static void execute(String mCurrencyCode, int mRole, String mAdlink, String mAdText, String mSecurirtPassword, String mCoin,
                               OnTaskFinishedListener<Void> onTaskFinishedListener, Context context) {
        // The password is the last argument, so it takes part in signing the body. `mCoin` is both
        // signed and passed to the API call.
        RequestBody body = SecurityUtils.makeSignedRequestBody(3307,
                new EntryList()
                        .add("coin", mCoin)
                        .add("currencyCode", mCurrencyCode)
                        .add("role", mRole)
                        .add("config", new CurrencyConfigDao(new AdDao(mAdlink, mAdText))),
                        mSecurirtPassword);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeModifyCurrencyConfig(
                mCoin, body),
                onTaskFinishedListener, context, null);
    }

}
