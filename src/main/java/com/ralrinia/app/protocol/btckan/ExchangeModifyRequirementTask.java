/*
 * Edits an existing requirement for a coin, covering price, amount range, duration and remarks.
 * The values are built into a nested `RequestDao`, signed without a password, and enqueued with no
 * converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.RequestBody;

public class ExchangeModifyRequirementTask {
    public static void execute(Context context, String mRequirementId, int priceType, String priceValue,  String amountMin,  String amountMax,
                               String remarks, String duration, String mCoin,
                               OnTaskFinishedListener<ExchangeModifyRequirementTask.RequestDao> onTaskFinishedListener) {
        // `AmountDao` takes min before max, so swapping these two arguments would swap the limits
        // sent to the server.
        RequestDao.PriceDao price = new RequestDao.PriceDao(priceType, priceValue);
        RequestDao.AmountDao amount = new RequestDao.AmountDao(amountMin, amountMax);
        // A null password is passed here, so signing uses only the entries listed.
        RequestBody body = SecurityUtils.makeSignedRequestBody(3421,
                new EntryList()
                        .add("coin", mCoin)
                        .add("requestId", mRequirementId)
                        .add("request", new RequestDao(price, amount, duration, remarks)),
                        null);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeModifyRequirement(
                mCoin, body),
                onTaskFinishedListener, context, null);
    }


    /**
     * Request payload nested under the key "request". The price and amount are sub-objects, each
     * with its own field names.
     */
    public static class RequestDao {
        public static class PriceDao {
            public int type;
            public String value;

            public PriceDao(int type, String value) {
                this.type = type;
                this.value = value;
            }
        }

        /**
         * The fields are declared max then min, but the constructor takes min then max.
         */
        public static class AmountDao {
            public String max;
            public String min;

            public AmountDao(String min, String max) {
                this.max = max;
                this.min = min;
            }
        }

        public int id;
        public PriceDao price;
        public AmountDao amount;
        public String duration;
        public String remarks;
        public String currencyCode;

        public int getId() {
            return id;
        }

        /**
         * Only `price`, `amount`, `duration` and `remarks` are set; `id` stays 0 and
         * `currencyCode` stays null.
         */
        public RequestDao(PriceDao price, AmountDao amount, String duration,
                          String remarks) {
            this.amount = amount;
            this.duration = duration;
            this.price = price;
            this.remarks = remarks;
        }
    }
}
