package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to a quick OTC price inquiry: one entry a way of paying with its price, amount and
 * quantity, the hash that places the order at that price, and the payment types used last time.
 */
public class OTCPriceDao extends ResultDao implements Serializable {
    private String id;
    private String hash;
    private List<PaymentsDao> payments;
    private List<String> lastPayment;
    private RemindMessageDao remindMessages;

    public String getId() {
        return id;
    }

    public String getHash() {
        return hash;
    }

    public List<PaymentsDao> getPayments() {
        return payments;
    }

    public List<String> getLastPayment() {
        return lastPayment;
    }

    public RemindMessageDao getRemindMessages() {
        return remindMessages;
    }

    /**
     * The entry for the payment type key (compared without case), or null when there is none.
     */
    public PaymentsDao getTargetPaymentDetail(String paymentKey) {
        if (payments == null || paymentKey == null) {
            return null;
        }
        for (PaymentsDao dao : payments) {
            if (dao != null && paymentKey.equalsIgnoreCase(dao.getPaymentType())) {
                return dao;
            }
        }
        return null;
    }

    public static class RemindMessageDao implements Serializable {
    }

    /**
     * One way of paying: the price per coin, the fiat amount and coin quantity it gives, who
     * provides it (belongTo, e.g. "thirdParty"), and the channels under it.
     */
    public static class PaymentsDao implements Serializable {
        private String coin;
        private String currency;
        private String price;
        private double amount;
        private double quantity;
        private String paymentType;
        private String belongTo;
        private String kycDesc;
        private String statement;
        private PaymentDao payment;
        private List<PaymentsDao> payments;
        private transient boolean select;

        public String getCoin() {
            return coin;
        }

        public String getCurrency() {
            return currency;
        }

        public double getPrice() {
            try {
                return Double.parseDouble(price);
            } catch (Exception e) {
                return 0;
            }
        }

        public String getPriceString() {
            return price;
        }

        public double getAmount() {
            return amount;
        }

        public double getQuantity() {
            return quantity;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public String getBelongTo() {
            return belongTo;
        }

        public String getKycDesc() {
            return kycDesc;
        }

        public String getStatement() {
            return statement;
        }

        public PaymentDao getPayment() {
            return payment;
        }

        public List<PaymentsDao> getPayments() {
            return payments;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public static class PaymentDao implements Serializable {
            private String type;
            private String name;
            private String title;
            private String icon;
            private String blackIcon;

            public String getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }

            public String getBlackIcon() {
                return blackIcon;
            }
        }
    }
}
