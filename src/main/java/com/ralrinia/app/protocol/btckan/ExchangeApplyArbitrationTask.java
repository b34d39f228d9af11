/*
 * Opens arbitration on an order. Coin and orderId are signed with code 3200 using the overload
 * that takes no password. The body goes through exchangeApplyArbitration, and the raw response is
 * converted into an ExchangeApplyArbitrationResult. That result exposes the server's tip text and
 * the offered reasons as Reason models.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ReasonDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.model.Reason;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;

public class ExchangeApplyArbitrationTask {


    public static void execute(String orderId, String coin,
                               OnTaskFinishedListener<ExchangeApplyArbitrationResult> listener, Context context) {
        EntryList entries = new EntryList()
                .add("coin", coin)
                .add("orderId", orderId);

        // This is the two-argument makeSignedRequestBody, so no password is supplied.
        RequestBody body = SecurityUtils.makeSignedRequestBody(3200, entries);

        Call<ExchangeApplyArbitrationResultDao> call = BtckanClient.getInstance().getApi().exchangeApplyArbitration(coin,body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ExchangeApplyArbitrationResultDao, ExchangeApplyArbitrationResult>() {
            @Override
            public ExchangeApplyArbitrationResult convert(ExchangeApplyArbitrationResultDao dao) throws Exception {
                return new ExchangeApplyArbitrationResult(dao);
            }
        });
    }

    /**
     * Raw response shape: a tip string and a list of ReasonDao, either of which may be missing.
     */
    public static class ExchangeApplyArbitrationResultDao extends ResultDao {
        public String tip;
        public List<ReasonDao> reasons;
    }

    public static class ExchangeApplyArbitrationResult {
        private final ExchangeApplyArbitrationResultDao mDao;

        /**
         * Starting from an empty list means getReasons never returns null; it stays empty when the
         * server sends no reasons or an empty list.
         */
        private List<Reason> mReasons = new ArrayList<>();

        public ExchangeApplyArbitrationResult(ExchangeApplyArbitrationResultDao dao) {
            mDao = dao;
            // Reasons are copied in server order, so [r1, r2] becomes Reason(r1), Reason(r2),
            // keeping each id and desc.
            if (mDao.reasons != null && mDao.reasons.size() > 0) {
                for (int i = 0; i < mDao.reasons.size(); i++) {
                    ReasonDao reason = mDao.reasons.get(i);
                    mReasons.add(new Reason(reason.id, reason.desc));
                }
            }
        }

        public String getTip() {
            // This reads the wrapped dao directly, so it returns null when the response had no
            // tip.
            return mDao.tip;
        }

        public List<Reason> getReasons() {
            return mReasons;
        }
    }
}
