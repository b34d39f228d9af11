/*
 * Fetches the form definitions for entering payment methods and hands the listener either all of
 * them or only those for one currency. The currency overload wraps the caller's listener, filters
 * the types list on the returned config, and then forwards code, message and config. Each
 * PaymentFormDao describes one method's title, type and icons, its input items under meta, and,
 * for a saved method, the app link in extra. ItemDao and its nested classes give each input's id,
 * value, required flag and display attributes.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import com.ralrinia.app.protocol.btckan.common.dao.ExchangePaymentMethodDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取支付方式格式化配置
 */
public class GetPaymentFormatConfigTask {

    public static void execute(OnTaskFinishedListener<GetPaymentFormatConfigDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getPaymentFormatConfig(), listener, context, new DaoConverter<GetPaymentFormatConfigDao, GetPaymentFormatConfigDao>() {
            @Override
            public GetPaymentFormatConfigDao convert(GetPaymentFormatConfigDao getPaymentFormatConfigDao) throws Exception {
                return getPaymentFormatConfigDao;
            }
        });
    }

    /** The forms of one currency's payment methods (the currency compared ignoring case). */
    public static void execute(final String currency, final OnTaskFinishedListener<GetPaymentFormatConfigDao> listener, Context context) {
        // Delegates to the first execute with a wrapping listener, so the request and conversion
        // are identical and only the result is filtered before the caller sees it.
        execute(new OnTaskFinishedListener<GetPaymentFormatConfigDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetPaymentFormatConfigDao config) {
                if (config != null && config.types != null) {
                    List<PaymentFormDao> forms = new ArrayList<>();
                    for (PaymentFormDao form : config.types) {
                        // A form is kept when its currency is null or equals the requested
                        // currency ignoring case. For example, with currency "cny" and forms whose
                        // currencies are "CNY", "USD" and null, the first and third are kept.
                        if (form.currency == null || form.currency.equalsIgnoreCase(currency)) {
                            forms.add(form);
                        }
                    }
                    // Replaces the list on the returned object itself, so the config the listener
                    // receives holds only the filtered forms.
                    config.types = forms;
                }
                // Called whether or not config or its types is null, so the caller's listener
                // always receives the original code and message.
                listener.onTaskFinished(code, message, config);
            }
        }, context);
    }

    public static class GetPaymentFormatConfigDao extends ResultDao {

        public List<PaymentFormDao> types;
    }

    public static class PaymentFormDao implements Serializable {
        public String title;
        public String type;
        public String icon;
        public String currency;
        public String blackIcon;
        public MetaDao meta;
        /** The payment app link saved with a method (a saved method's form only). */
        public ExchangePaymentMethodDao.ExtraDao extra;

        public List<ItemDao> getMetaItems() {
            return meta == null ? null : meta.items;
        }

        public String getPaymentFormTitle() {
            return title;
        }

        public String getPaymentFormType() {
            return type;
        }

        public String getRawOpenLinkPara() {
            // Returns "" when no link is saved; otherwise it returns the link's para, which can
            // itself be null.
            return extra == null || extra.rawOpenLink == null ? "" : extra.rawOpenLink.para;
        }

        /** The payment app the saved link opens (0 WeChat, 1 Alipay), -1 when none is saved. */
        public int getRawOpenLinkId() {
            return extra == null || extra.rawOpenLink == null ? -1 : extra.rawOpenLink.id;
        }

        public static class MetaDao implements Serializable {
            public List<ItemDao> items;
        }
    }

    public static class ItemDao implements Serializable {
        public boolean required;
        public String id;
        public String value;
        public ComponentDao component;

        public String getId() {
            return id;
        }

        public String getValue() {
            return value;
        }

        public String getAttributesLabel() {
            return component == null || component.attributes == null ? null : component.attributes.label;
        }

        public String getAttributesPlaceholder() {
            return component == null || component.attributes == null ? null : component.attributes.placeholder;
        }

        public static class ComponentDao implements Serializable {
            public String type;
            public AttributesDao attributes;

            public static class AttributesDao implements Serializable {
                public String placeholder;
                public String tip;
                public String label;
                public boolean readonly;
            }
        }
    }
}
