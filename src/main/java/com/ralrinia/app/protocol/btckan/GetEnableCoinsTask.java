/*
 * Fetches the coins enabled for a fiat currency and type, together with a recommended coin and
 * payment options, and returns them to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

public class GetEnableCoinsTask {

    public static class PayWayDao {
        private int moonpay;

        /**
         * True only when the moonpay field is exactly 1; 0, the int default or any other number
         * gives false.
         */
        public boolean isShowMoonPay() {
            return moonpay == 1;
        }
    }

    public static class EnableCoinsDao extends ResultDao implements Serializable {
        public CoinDao recommend;
        public List<CoinDao> list;
        public PayWayDao pay_way;

        public List<CoinDao> getList() {
            return list;
        }

        /**
         * May be null when the response had no pay_way object, so check it before calling
         * isShowMoonPay.
         */
        public PayWayDao getPayWay() {
            return pay_way;
        }
    }

    public static void execute(String fiat, String type, OnTaskFinishedListener<EnableCoinsDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getEnableCoins(fiat, type), listener, context, new DaoConverter<EnableCoinsDao, EnableCoinsDao>() {
            @Override
            public EnableCoinsDao convert(EnableCoinsDao dao) throws Exception {
                return dao;
            }
        });
    }
}
