/*
 * Fetches the detail of one order by its number and returns the parsed SecuredOrderDetailDao
 * unchanged through BtckanClient.enqueue, with the caller's Context. The response pairs a CoinDao
 * with a TradeDetailDao.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetSecuredOrderDetailTask {

    public static class SecuredOrderDetailDao extends ResultDao{
        /**
         * These public fields also have getters and setters whose names drop the underscore, so
         * getCoinInfo reads coin_info. The JSON key is the field name.
         */
        public CoinDao coin_info;
        public TradeDetailDao detail;

        public CoinDao getCoinInfo() {
            return coin_info;
        }

        public void setCoinInfo(CoinDao coinInfo) {
            this.coin_info = coinInfo;
        }

        public TradeDetailDao getDetail() {
            return detail;
        }

        public void setDetail(TradeDetailDao detail) {
            this.detail = detail;
        }
    }

    public GetSecuredOrderDetailTask() {
    }

    public static void execute(String orderNo, OnTaskFinishedListener<SecuredOrderDetailDao> listener, Context context) {
        // The second argument is fixed at "1" for every call.
        Call<SecuredOrderDetailDao> call = BtckanClient.getInstance().getApi().getSecuredExchangeDetail(orderNo, "1");

        BtckanClient.enqueue(call, listener, context, new DaoConverter<SecuredOrderDetailDao, SecuredOrderDetailDao>() {
            @Override
            public SecuredOrderDetailDao convert(SecuredOrderDetailDao dao) throws Exception {
                return dao;
            }
        });
    }
}
