package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

/**
 * The payment types that can be used with one fiat currency.
 */
public class OTCPayment implements Serializable {
    private String currency;
    private List<PaymentTypeDao> types;

    public String getCurrency() {
        return currency;
    }

    public List<PaymentTypeDao> getTypes() {
        return types;
    }

    /**
     * A payment type (bank card, Alipay …): its key, title and icons. selected is the user's
     * choice on the client.
     */
    public static class PaymentTypeDao implements Serializable {
        private String type;
        private String title;
        private String icon;
        private String blackIcon;
        private transient boolean selected;

        public String getType() {
            return type;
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

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * The title, which the ad filter's payment grid (SimpleAllAndMoreSelectAdapter) shows.
         */
        @Override
        public String toString() {
            return title;
        }
    }
}
