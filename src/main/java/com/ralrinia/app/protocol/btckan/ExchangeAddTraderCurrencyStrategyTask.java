/*
 * Adds a pricing strategy for one currency of a trader. The min, max and amount strings are each
 * converted with ConvertUtils.convertToApiDoubleString using an empty second argument. The results
 * are nested as an ExchangeStrategyDao inside an ExchangeTraderCurrencyStrategyDao and signed with
 * the coin under code 3301 and the password. The body is posted through
 * exchangeAddTraderCurrencyStrategy with a null converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ExchangeStrategyDao;
import com.ralrinia.app.protocol.btckan.common.dao.ExchangeTraderCurrencyStrategyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.RequestBody;

public class ExchangeAddTraderCurrencyStrategyTask {

    public static void execute(int traderId, String currencyCode, String type,
                               String min, String max, String amount, String remarks,
                               String password,String coin,
                               OnTaskFinishedListener<Void> listener, Context context) {
        String minInCoin = ConvertUtils.convertToApiDoubleString(min, "");
        String maxInCoin = ConvertUtils.convertToApiDoubleString(max, "");
        // The amount parameter fills the fourth slot of ExchangeStrategyDao, named priceInCoin
        // here, not an amount field.
        String priceInCoin = ConvertUtils.convertToApiDoubleString(amount, "");

        EntryList entries = new EntryList()
                .add("coin", coin)
                .add("currencyStrategy", new ExchangeTraderCurrencyStrategyDao(traderId, currencyCode,
                new ExchangeStrategyDao(type, minInCoin, maxInCoin, priceInCoin, remarks)));

        RequestBody body = SecurityUtils.makeSignedRequestBody(3301, entries, password);
        // The coin is sent both inside the signed entries and as the first API argument.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeAddTraderCurrencyStrategy(coin, body), listener, context, null);
    }

}
