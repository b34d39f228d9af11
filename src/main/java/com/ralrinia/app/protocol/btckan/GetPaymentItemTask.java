/*
 * Fetches the detail of a single payment method by type and passes the response unchanged to the
 * listener as GetPaymentItemDao. Its paymentForm reuses GetPaymentFormatConfigTask.PaymentFormDao,
 * so a single method's form is read with the same getters as the full config.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;

/**
 * 单个支付方式信息详情
 */
public class GetPaymentItemTask {

    public static void execute(String type, OnTaskFinishedListener<GetPaymentItemDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getPaymentItemDetail(type), listener, context, new DaoConverter<GetPaymentItemDao, GetPaymentItemDao>() {
            @Override
            public GetPaymentItemDao convert(GetPaymentItemDao getPaymentFormatConfigDao) throws Exception {
                return getPaymentFormatConfigDao;
            }
        });
    }

    public static class GetPaymentItemDao extends ResultDao implements Serializable{

        public GetPaymentFormatConfigTask.PaymentFormDao paymentForm;

    }
}
