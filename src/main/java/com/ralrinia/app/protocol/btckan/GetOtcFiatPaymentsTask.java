/*
 * Fetches the fiat payment methods for one currency, along with the id of the payment used last,
 * and hands the response unchanged to the listener. OtcFiatPaymentDao then picks a payment to
 * preselect through getLastFiatPayment(String), falling back to the first entry of payments.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.model.OtcPaymentBean;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.List;

public class GetOtcFiatPaymentsTask {

    public static void execute(String currencyName, OnTaskFinishedListener<OtcFiatPaymentDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getOtcFiatPayments(currencyName), listener, context, new DaoConverter<OtcFiatPaymentDao, OtcFiatPaymentDao>() {
            @Override
            public OtcFiatPaymentDao convert(OtcFiatPaymentDao otcFiatPaymentDao) throws Exception {
                return otcFiatPaymentDao;
            }
        });
    }

    public class OtcFiatPaymentDao extends ResultDao implements Serializable {

        /**
         * 最后一次使用的付款方式
         */
        public String lastFiatPayment;

        /**
         * 付款方式
         */
        public List<OtcPaymentBean> payments;

        public String getLastFiatPayment() {
            return lastFiatPayment;
        }

        public List<OtcPaymentBean> getPayments() {
            return payments;
        }

        /**
         * Returns null only when payments is null or empty. If the id is null or empty per
         * Misc.isEmptyOrNull, or matches no entry, it returns payments.get(0). The loop does not
         * stop at a match, so when several entries share the id the last one wins: for id "2" and
         * entries with ids ["1","2","2"], the third entry is returned.
         */
        public OtcPaymentBean getLastFiatPayment(String paymentTypeId){
            OtcPaymentBean paymentBean = null;
            if (payments != null && !payments.isEmpty()){
                //如果没有lastFiatPayment 默认选中第一个
                if(Misc.isEmptyOrNull(paymentTypeId)){
                    paymentBean = payments.get(0);
                }else {
                    for (OtcPaymentBean bean : payments) {
                        if(paymentTypeId.equals(bean.getPaymentTypeId())){
                            paymentBean = bean;
                        }
                    }
                    //如果没找到lastFiatPayment 默认选中第一个
                    if(paymentBean == null){
                        paymentBean = payments.get(0);
                    }
                }
            }
            return paymentBean;
        }

        public void setPayments(List<OtcPaymentBean> payments) {
            this.payments = payments;
        }
    }
}
