/*
 * Requests the coin-trading buy or sell price for one coin. It reuses GetOfferPriceTask.OfferPrice
 * as the response type and passes the parsed object to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * 在币交易买入或卖出价格
 */

public class GetTradeCoinPriceTask {

    public static void execute(String coin, OnTaskFinishedListener<GetOfferPriceTask.OfferPrice> listener) {
        // The Context argument is null here, unlike the other tasks, which forward a caller's
        // Context to BtckanClient.enqueue.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTradeCoinPrice(coin), listener, null, new DaoConverter<GetOfferPriceTask.OfferPrice, GetOfferPriceTask.OfferPrice>() {
            @Override
            public GetOfferPriceTask.OfferPrice convert(GetOfferPriceTask.OfferPrice server) throws Exception {

                return server;
            }
        });
    }
}
