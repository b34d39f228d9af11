/*
 * Requests the detail of one coin-to-coin order by its id through the shared BtckanClient API. The
 * call goes through BtckanClient.enqueue, and an identity converter hands the parsed
 * CoinToCoinOrderDetailDao to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class CoinToCoinOrderDetailTask {
    public static void execute(String orderId, OnTaskFinishedListener<CoinToCoinOrderDetailDao> listener, Context context) {
        Call<CoinToCoinOrderDetailDao> call = BtckanClient.getInstance().getApi().getCoinToCoinOrderDetail(orderId);
        // The converter returns its input as is, so the listener receives the exact response
        // object.
        BtckanClient.enqueue(call, listener, context, new DaoConverter<CoinToCoinOrderDetailDao, CoinToCoinOrderDetailDao>() {
            @Override
            public CoinToCoinOrderDetailDao convert(CoinToCoinOrderDetailDao dao) throws Exception {
                return dao;
            }
        });
    }
}
