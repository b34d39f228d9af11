/*
 * Builds a secured-exchange order from the caller's trade and pay sides, serializes it with Gson
 * as JSON and posts it through the shared client. The parsed SecuredDao goes to the listener
 * unchanged. tradeAction decides which of the two sides becomes the trade side in the request.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.SecuredDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CreateSecuredExchangeTask {
    public static void execute(String tradeCoin, String tradeToken, String amount,
                               String payCoin, String payToken, String price, String counterAmount,
                               String expireTime, String message, String tradeType, String tradeAction,
                               OnTaskFinishedListener<SecuredDao> listeners,
                               Context context) {
        TradeDetailDao tradeDetail = new TradeDetailDao();
        // trade and pay sides are swapped unless tradeAction is "0"
        if (tradeAction.equals("0")) {
            tradeDetail.setTrade_coin(tradeCoin);
            tradeDetail.setTrade_token(tradeToken);
            tradeDetail.setPay_coin(payCoin);
            tradeDetail.setPay_token(payToken);
            tradeDetail.setTrade_amount(amount);
        } else {
            tradeDetail.setTrade_coin(payCoin);
            tradeDetail.setTrade_token(payToken);
            tradeDetail.setPay_coin(tradeCoin);
            tradeDetail.setPay_token(tradeToken);
            // In the swapped branch the trade amount comes from counterAmount. For example, with
            // amount "2" and counterAmount "100", action "0" sends trade_amount "2", and any other
            // action sends "100".
            tradeDetail.setTrade_amount(counterAmount);
        }
        tradeDetail.setPrice(price);
        tradeDetail.setExpire_time(expireTime);
        tradeDetail.setMessage(message);
        tradeDetail.setTradeType(tradeType);
        tradeDetail.setTradeAction(tradeAction);

        // amount is sent as the amount field in both branches, whatever tradeAction is.
        tradeDetail.setAmount(amount);

        Gson gson = new Gson();
        String json = gson.toJson(tradeDetail);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().createSecuredExchangeOrder(body), listeners,
                context, new DaoConverter<SecuredDao,SecuredDao>() {
                    @Override
                    public SecuredDao convert(SecuredDao object) throws Exception {
                        return object;
                    }
                });
    }
}
