/*
 * Models a payment method as received, with an id, status and reason plus info that carries a
 * title, labelled description items and optional open-link extras. Through PaymentPostData it also
 * models the body sent when saving one. PaymentPostData reuses ExtraDao for its raw open-link
 * block but has its own ItemDao, keyed by id rather than by label.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.List;

public class ExchangePaymentMethodDao {
    public String id;
    public int status;
    public String reason;
    public InfoDao info;

    public static class InfoDao {

        public String title;

        public DescDao desc;

        public ExtraDao extra;
    }

    public static class DescDao {

        public String type;

        public List<ItemDao> items;

        public static class ItemDao {

            public String label;

            public String value;
        }
    }

    public static class ExtraDao implements Serializable {

        public OpenLinkDao openLink;

        public RawOpenLinkDao rawOpenLink;

        public static class RawOpenLinkDao implements Serializable {

            public int id; // 0:微信 1:支付宝

            public String para;
        }

        public static class OpenLinkDao implements Serializable {

            public String title;

            public String link;
        }
    }

    public static class PaymentPostData {

        public String type;

        public List<ItemDao> items;

        public ExtraDao extra;

        public static class ItemDao {

            public String id;

            public String value;
        }

        public PaymentPostData() {

        }

        /**
         * Sets fields only when they pass checks. extra is built only for a rawId of 0 or more
         * together with a rawPara that Misc.isEmptyOrNull does not report as empty. type and items
         * are set together only when items has at least one element and type is not empty;
         * otherwise they stay null. For example, rawId -1 leaves extra null whatever para is
         * given. A null items list throws NullPointerException at size().
         */
        public PaymentPostData(String type, List<ItemDao> items, int rawId, String rawPara) {

            if (rawId >= 0 && !Misc.isEmptyOrNull(rawPara)) {
                extra = new ExtraDao();
                extra.rawOpenLink = new ExtraDao.RawOpenLinkDao();
                extra.rawOpenLink.id = rawId;
                extra.rawOpenLink.para = rawPara;
            }

            if (items.size() > 0 && !Misc.isEmptyOrNull(type)) {
                this.type = type;
                this.items = items;
            }
        }

    }

    public static class PaymentInfoDao {
        public String value;
        public String label;
        public int position;
    }
}
