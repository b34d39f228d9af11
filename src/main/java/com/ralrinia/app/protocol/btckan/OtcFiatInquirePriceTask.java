/*
 * Requests buy quotes for buying a coin with fiat money. An analytics event "Fiat_Quote" is sent
 * first, with the same inputs. The inputs are then posted as JSON built from PostDao, and the
 * OtcFiatPriceDao reply goes to the listener unchanged. Its hash is what OtcFiatPlaceOrderTask
 * later sends to place the order.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.assets.OtcFiatPriceBean;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Otc买入询价(Fiat_Quote)
 */
public class OtcFiatInquirePriceTask {
    public static void execute(String coin, String fiat, String inputAmount, String payment, OnTaskFinishedListener<OtcFiatPriceDao> listener, Context context) {
        // The event is sent before the request is built, so it is logged even when the request
        // later fails. "type" is always "buy".
        BKSensorsManager.sendEvent("Fiat_Quote",
                BKSensorsManager.getMarkerString("fiat", fiat),
                BKSensorsManager.getMarkerString("coin", coin),
                BKSensorsManager.getMarkerString("type", "buy"),
                BKSensorsManager.getMarkerString("payment", payment),
                BKSensorsManager.getMarkerString("amount", inputAmount));

        // The fiat argument is stored in the currency field, so it goes out as the JSON key
        // "currency". Likewise, inputAmount goes out as "amount".
        PostDao postDao = new PostDao(coin, fiat, inputAmount, payment);
        // This uses the RequestBody.create overload that takes the content first, and
        // MediaType.get, which throws on an invalid media type rather than returning null the way
        // MediaType.parse does.
        RequestBody body = RequestBody.create(new Gson().toJson(postDao), MediaType.get("application/json"));

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().otcFiatInquirePrice(body), listener, context,
                new DaoConverter<OtcFiatPriceDao, OtcFiatPriceDao>() {
                    @Override
                    public OtcFiatPriceDao convert(OtcFiatPriceDao source) throws Exception {
                        return source;
                    }
                });
    }

    /**
     * Serializable so that the quote can be put into an Intent or Bundle as a whole. Its elements
     * must be Serializable too for that to work.
     */
    public static class OtcFiatPriceDao extends ResultDao implements Serializable {
        public String disclaimer;
        /**
         * hash identifies this quote, and it is the value OtcFiatPlaceOrderTask sends as "hash".
         */
        public String hash;
        public String remindKyc;

        public List<OtcFiatPriceBean> prices;
        public List<String> lastRamp;
    }

    public static class PostDao {
        public String coin;
        public String currency;
        public String amount;
        public String payment;

        public PostDao(String coin, String currency, String amount, String payment) {
            this.coin = coin;
            this.currency = currency;
            this.amount = amount;
            this.payment = payment;
        }
    }
}
