/*
 * Fetches the payment methods available for one currency. The server signature is checked, the
 * signed JSON is parsed into ExchangePaymentMethodsResult, and each method DAO is flattened into
 * an ExchangeCurrencyPaymentMethod carrying its id, title, description, status, reason and raw
 * open-link data. The call and converter go to BtckanClient.enqueue.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ExchangePaymentMethodDao;
import com.ralrinia.app.protocol.btckan.common.dao.SignedDataDao;
import com.ralrinia.app.protocol.btckan.common.model.ExchangeCurrencyPaymentMethod;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ExchangePaymentMethodsTask {
    public static void execute(String currencyId,
                               final OnTaskFinishedListener<List<ExchangeCurrencyPaymentMethod>> onTaskFinishedListener,
                               Context context) {

        Call<SignedDataDao> call = BtckanClient.getInstance().getApi().exchangePaymentMethods(currencyId);

        DaoConverter<SignedDataDao, List<ExchangeCurrencyPaymentMethod>> daoConverter = new DaoConverter<SignedDataDao, List<ExchangeCurrencyPaymentMethod>>() {
            @Override
            public List<ExchangeCurrencyPaymentMethod> convert(SignedDataDao signedDataDao) throws Exception {
                SecurityUtils.checkServerSign(signedDataDao);
                ExchangePaymentMethodsResult paymentMethodsResult = new Gson().fromJson(signedDataDao.signedData, ExchangePaymentMethodsResult.class);
                List<ExchangeCurrencyPaymentMethod> methods = new ArrayList<ExchangeCurrencyPaymentMethod>();
                // A missing methods list yields an empty result instead of an error.
                if (paymentMethodsResult.methods != null) {
                    for (int i = 0; i < paymentMethodsResult.methods.size(); i++) {
                        ExchangePaymentMethodDao methodDao = paymentMethodsResult.methods.get(i);
                        String linkText = "";
                        // When extra or rawOpenLink is missing, the method defaults to link id -1
                        // with empty link text. info itself must be non-null.
                        int linkId = -1;
                        ExchangePaymentMethodDao.InfoDao info = methodDao.info;
                        if (info.extra != null && info.extra.rawOpenLink != null) {
                            linkId = info.extra.rawOpenLink.id;
                            linkText = info.extra.rawOpenLink.para;
                        }
                        methods.add(new ExchangeCurrencyPaymentMethod(methodDao.id, info.title, info.desc,
                                methodDao.status, methodDao.reason, linkId, linkText));
                    }
                }

                return methods;
            }

        };

        BtckanClient.enqueue(call, onTaskFinishedListener, context, daoConverter);
    }

    /**
     * Gson target for the signed JSON; only methods is read by the converter.
     */
    public static class ExchangePaymentMethodsResult {
        public List<ExchangePaymentMethodDao> methods;
        public long tonce;
    }

}
