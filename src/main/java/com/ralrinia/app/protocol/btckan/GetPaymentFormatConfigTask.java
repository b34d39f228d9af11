package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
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

    /**
     * Each entry in types describes one payment method's form. Its meta.items lists the input
     * fields.
     */
    public static class GetPaymentFormatConfigDao extends ResultDao {

        public List<PaymentFormDao> types;
    }

    /**
     * Every class in this tree implements Serializable. A new field of another type must be
     * serializable as well, or serializing a PaymentFormDao fails.
     */
    public static class PaymentFormDao implements Serializable {
        public String title;
        public String type;
        public String icon;
        public String currency;
        public String blackIcon;
        public MetaDao meta;

        public static class MetaDao implements Serializable {
            public List<ItemDao> items;
        }
    }

    public static class ItemDao implements Serializable {
        public boolean required;
        public String id;
        public String value;
        public ComponentDao component;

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
