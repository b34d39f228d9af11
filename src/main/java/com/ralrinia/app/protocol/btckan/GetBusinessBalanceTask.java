/*
 * Requests balance details for one business type and id through the shared BtckanClient, then
 * hands the parsed reply unchanged to the caller's listener. BusinessBalanceDao is the reply
 * shape: a ResultDao subclass whose string fields and nested exchange rate are filled by the API's
 * deserializer and read only through getters. Both execute overloads end in the same enqueue call
 * with an identity converter, so the listener receives exactly the object built from the response.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;

public class GetBusinessBalanceTask {

    public static class BusinessBalanceDao extends ResultDao implements Serializable {

        /**
         * Holds the cny and usd values as received strings; nothing here parses or checks them, so
         * a missing key reads as null.
         */
        public static class ExchangeRate {
            String cny;
            String usd;

            public String getCny() {
                return cny;
            }

            public String getUsd() {
                return usd;
            }
        }

        /**
         * Every field except exchange is a plain String, and no defaults are applied here, so any
         * key the reply leaves out reads as null from its getter.
         */
        private ExchangeRate exchange;
        private String terms;
        private String available;
        private String period;
        private String min_transfer;
        private String platform_fee;
        private String appUId;
        private String success;

        private String pay_currency;

        private String note;

        public ExchangeRate getExchange() {
            return exchange;
        }

        public String getTerms() {
            return terms;
        }

        public String getPeriod() {
            return period;
        }

        public String getAvailable() {
            return available;
        }

        public String getMin_transfer() {
            return min_transfer;
        }

        public String getPlatform_fee() {
            return platform_fee;
        }

        public String getPay_currency() {
            return pay_currency;
        }

        public String getAppUId() {
            return appUId;
        }

        public String getSuccess() {
            return success;
        }

        public String getNote() {
            return note;
        }
    }

    /**
     * Sends an empty string as the operation, so execute("x", "7", listener, ctx) issues the same
     * request as execute("x", "7", "", listener, ctx).
     */
    public static void execute(String business_type, String business_id, final OnTaskFinishedListener<BusinessBalanceDao> onTaskFinishedListener, Context context) {
        execute(business_type, business_id, "", onTaskFinishedListener, context);
    }

    public static void execute(String business_type, String business_id, String operation, final OnTaskFinishedListener<BusinessBalanceDao> onTaskFinishedListener, Context context) {
        // The request is built from the three arguments exactly as given; the converter below
        // returns its input, so a null or partial result reaches the listener as is.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getBusinessBalance(business_type, business_id, operation)
                , onTaskFinishedListener, context, new DaoConverter<BusinessBalanceDao, BusinessBalanceDao>() {
                    @Override
                    public BusinessBalanceDao convert(BusinessBalanceDao originDao) throws Exception {
                        return originDao;
                    }
                });
    }
}
