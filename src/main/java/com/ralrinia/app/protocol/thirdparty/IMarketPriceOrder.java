/*
 * Places buy and sell orders at market price; unlike the limit tasks in ITradeMarket, these take
 * an amount but no price.
 */
package com.ralrinia.app.protocol.thirdparty;

import androidx.fragment.app.Fragment;

public interface IMarketPriceOrder {

    void executeBuyMarketTask(Fragment fragment, String password, int callbackTag, double amount);

    void executeSellMarketTask(Fragment fragment, String password, int callbackTag, double amount);

}
