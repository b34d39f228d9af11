/*
 * Loads the payment-method metadata used to recognise method titles and build account links. The
 * cached version string goes with the request. A successful response is saved to Config before it
 * is wrapped. The wrapping listener substitutes the cached metadata when the request fails or
 * yields no result, so callers can get data together with a failing error code. PaymentMethodMeta
 * answers keyword matches and link formatting from the DAO it holds.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

import java.util.List;

import retrofit2.Call;

public class ExchangePaymentMethodMetaTask {
    public static void execute(final OnTaskFinishedListener<PaymentMethodMeta> onTaskFinishedListener, Context context) {
        String ver = Config.getInstance().getExchangePaymentMethodMetaVersion();

        Call<PaymentMethodMetaDao> call = BtckanClient.getInstance().getApi().exchangePaymentMethodMeta(ver);

        DaoConverter<PaymentMethodMetaDao, PaymentMethodMeta> daoConverter = new DaoConverter<PaymentMethodMetaDao, PaymentMethodMeta>() {
            @Override
            public PaymentMethodMeta convert(PaymentMethodMetaDao result) throws Exception {
                // Saved before wrapping, so a later failed request can fall back to this copy.
                Config.getInstance().saveExchangePaymentMethodMeta(result);
                PaymentMethodMeta rates = new PaymentMethodMeta(result);
                return rates;
            }
        };

        BtckanClient.enqueue(call, new OnTaskFinishedListener<PaymentMethodMeta>() {
            @Override
            public void onTaskFinished(int errorCode, String errorMessage, PaymentMethodMeta taskResult) {
                // Fall back to the cached meta when the request fails
                if (Result.isFail(errorCode) || taskResult == null) {
                    // The caller's listener still receives the original error code and message
                    // alongside the cached metadata. Callers should therefore test taskResult for
                    // null rather than rely on the error code alone.
                    PaymentMethodMetaDao meta = Config.getInstance().getExchangePaymentMethodMeta();
                    if (meta != null) {
                        taskResult = new PaymentMethodMeta(meta);
                        onTaskFinishedListener.onTaskFinished(errorCode, errorMessage, taskResult);
                    } else {
                        onTaskFinishedListener.onTaskFinished(errorCode, errorMessage, null);
                    }
                } else {
                    onTaskFinishedListener.onTaskFinished(errorCode, errorMessage, taskResult);
                }

            }
        }, context, daoConverter);
    }


    public static class PaymentMethodMetaDao extends ResultDao {
        public static class MetaDao {
            public int id;

            public List<String> keywords;

            public String linkFormatter;
        }

        public String ver;
        public List<MetaDao> meta;
    }

    public static class PaymentMethodMeta {
        PaymentMethodMetaDao mDao;
        public PaymentMethodMeta(PaymentMethodMetaDao dao) {
            mDao = dao;
        }

        /**
         * Lower-cases both the title and each keyword, then returns the id of the first entry
         * whose keyword is a substring of the title. For example, keyword "bank" matches the title
         * "My Bank Transfer". Returns -1 for an empty title, missing metadata or no match. Each
         * entry's keyword list must be non-null.
         */
        public int matchKeywords(String title) {
            if (Misc.isEmptyOrNull(title) || mDao == null || mDao.meta == null || mDao.meta.size() <= 0) {
                return -1;
            }
            String lowerTitle = title.toLowerCase();
            for (PaymentMethodMetaDao.MetaDao meta : mDao.meta) {
                for (String k : meta.keywords) {
                    if (lowerTitle.contains(k.toLowerCase())) {
                        return meta.id;
                    }
                }
            }

            return -1;
        }

        /**
         * Looks up the first entry with the given id and substitutes the account, URL-encoded by
         * Misc.urlEncode, into its format string. Returns "" when the metadata is empty, the id is
         * unknown or the formatter is empty.
         */
        public String formatLink(int id, String account) {
            if (mDao == null || mDao.meta == null || mDao.meta.size() <= 0) {
                return "";
            }

            String linkFormatter = null;
            // A negative id, such as the -1 from a failed matchKeywords, returns "" before the
            // search.
            if (id < 0) {
                return "";
            }

            for (PaymentMethodMetaDao.MetaDao meta : mDao.meta) {
                if (meta.id == id) {
                    linkFormatter = meta.linkFormatter;
                    break;
                }
            }

            if (!Misc.isEmptyOrNull(linkFormatter)) {
                return String.format(linkFormatter, Misc.urlEncode(account));
            }
            return "";
        }

    }
}
