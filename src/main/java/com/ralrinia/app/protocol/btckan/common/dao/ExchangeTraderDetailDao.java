/*
 * Holds a trader's type, their payment methods, a phone number, an order amount, a rate and a
 * pre-auth transfer id. Each payment method reuses ExchangePaymentMethodDao.InfoDao for its
 * details.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.List;

public class ExchangeTraderDetailDao {
    public static class TraderDao {
        public int type;
    }

    public static class PaymentMethodsDao {
        public String id;
        public String remark;
        public ExchangePaymentMethodDao.InfoDao info;
    }

    public TraderDao trader;

    public List<PaymentMethodsDao> paymentMethods;

    public String phoneNumber;

    public int orderAmount;

    public String rate;

    public String preAuthTransferId;
}
