/*
 * Fetches a trader's ad, user and order statistics for one currency; DirectDaoConverter passes the
 * parsed ExchangeTraderCurrency unchanged to the listener, whose getters format the count, rate
 * and currency and read nested ad and user fields.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.AdDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserDao;
import com.ralrinia.app.protocol.btckan.utils.DirectDaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;

public class ExchangeTraderCurrencyTask {

    public static void execute(String currencyCode, String traderId, OnTaskFinishedListener<ExchangeTraderCurrency> listener, Context taskContext) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeTraderCurrency(currencyCode, traderId),
                listener, taskContext, new DirectDaoConverter<ExchangeTraderCurrency>());
    }

    public static class ExchangeTraderCurrency extends ResultDao {
        private String currencyCode;
        private AdDao ad;
        private UserDao user;
        private int orderAmount;
        private int orderAmountWithMe;
        private String rate;
        private int type;

        /**
         * Converts the int order count to text, so 12 becomes "12".
         */
        public String getTraderOrderAmount() {
            return String.valueOf(orderAmount);
        }

        public float getTraderRate() {
            // The rate stays a string as received and becomes a float only when asked for, through
            // ConvertUtils.convertRate.
            return ConvertUtils.convertRate(rate);
        }

        public Currency getCurrency() {
            return Currency.getInstance(currencyCode);
        }

        /**
         * The name, id, ad title and ad description getters dereference user and ad directly, so
         * both must be present in the response.
         */
        public String getTraderName() {
            return user.name;
        }

        public String getTraderId() {
            return user.id;
        }

        public String getTraderAdTitle() {
            return ad.title;
        }

        public String getTraderAdDesc() {
            return ad.desc;
        }

        /**
         * Builds an instance directly from the given values rather than from a parsed response.
         */
        public ExchangeTraderCurrency(String currencyCode, AdDao ad, UserDao user, int orderAmount, int orderAmountWithMe, String rate, int type) {
            this.currencyCode = currencyCode;
            this.ad = ad;
            this.user = user;
            this.orderAmount = orderAmount;
            this.orderAmountWithMe = orderAmountWithMe;
            this.rate = rate;
            this.type = type;
        }
    }
}
