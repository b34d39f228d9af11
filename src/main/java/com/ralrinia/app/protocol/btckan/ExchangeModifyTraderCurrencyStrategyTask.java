/*
 * Updates a trader's currency strategy for one coin. The minimum, maximum and threshold are first
 * converted to the API number format. They are then wrapped in an `ExchangeStrategyDao`, signed
 * with the security password and enqueued without a converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ExchangeStrategyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.RequestBody;

public class ExchangeModifyTraderCurrencyStrategyTask {
    public static void execute(String mCurrencyStrategyId, String mName, String mAmountMin,  String mAmountMax, String mThreshold,
                               String mRemarks, String mSecurityPassword, String mCoin,
                               OnTaskFinishedListener<Void> onTaskFinishedListener,
                               Context context) {
        // Each value goes through `convertToApiDoubleString` with "" as the fallback, so an input
        // it cannot convert is sent as "".
        String amountMin = ConvertUtils.convertToApiDoubleString(mAmountMin,"");
        String amountMax = ConvertUtils.convertToApiDoubleString(mAmountMax,"");
        String threshold = ConvertUtils.convertToApiDoubleString(mThreshold,"");
        // The strategy id and coin sit beside the strategy object in the signed body, and `mCoin`
        // is also passed to the API call.
        RequestBody body = SecurityUtils.makeSignedRequestBody(3300,
                new EntryList()
                        .add("coin", mCoin)
                        .add("currencyStrategyId", mCurrencyStrategyId)
                        .add("strategy", new ExchangeStrategyDao(mName, amountMin, amountMax, threshold, mRemarks)),
                        mSecurityPassword);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeModifyTraderCurrencyStrategy(
                mCoin, body),
                onTaskFinishedListener, context, null);
    }
}
