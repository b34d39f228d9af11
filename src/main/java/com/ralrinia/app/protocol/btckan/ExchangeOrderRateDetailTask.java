/*
 * Requests the rating detail of one order and wraps the response in ExchangeOrderRateDetail. Here
 * the response is bound directly to ExchangeOrderRateDetailResultDao, with no signature check, and
 * enqueue receives null instead of a Context.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ExchangeRateDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;

import java.io.Serializable;

import retrofit2.Call;

public class ExchangeOrderRateDetailTask {
    public static void execute(String orderId, String authToken,
                               final OnTaskFinishedListener<ExchangeOrderRateDetail> onTaskFinishedListener) {

        Call<ExchangeOrderRateDetailResultDao> call = BtckanClient.getInstance().getApi().exchangeOrderRateDetail(orderId, authToken);

        DaoConverter<ExchangeOrderRateDetailResultDao, ExchangeOrderRateDetail> daoConverter = new DaoConverter<ExchangeOrderRateDetailResultDao, ExchangeOrderRateDetail>() {
            @Override
            public ExchangeOrderRateDetail convert(ExchangeOrderRateDetailResultDao result) throws Exception {
                ExchangeOrderRateDetail exchangeOrderRateDetail = new ExchangeOrderRateDetail(result);
                return exchangeOrderRateDetail;
            }
        };

        BtckanClient.enqueue(call, onTaskFinishedListener, null, daoConverter);
    }

    public static class ExchangeOrderRateDetailResultDao extends ResultDao {
        public ExchangeRateDetailDao detail;
    }

    /**
     * Serializable wrapper whose getters read the detail section; mDao.detail must be non-null for
     * either getter.
     */
    public static class ExchangeOrderRateDetail implements Serializable {
        private ExchangeOrderRateDetailResultDao mDao;

        public ExchangeOrderRateDetail(ExchangeOrderRateDetailResultDao dao) {
            mDao = dao;
        }

        public float getRating(float defaultRating) {
            // The rate string "-1" means no rating, so the caller's default is returned. Otherwise
            // the string is parsed with a 0.0 fallback; for example, "3" gives 3.0f.
            if (mDao.detail.rate.equals("-1")) {
                return defaultRating;
            }

            return ConvertUtils.apiDoubleStringToDouble(mDao.detail.rate, 0.0).floatValue();
        }

        public String getComment() {
            return mDao.detail.comment;
        }
    }
}
