/*
 * Requests source depth for k and passes the parsed CoinToCoinSourceDepthDao to the listener
 * unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.CoinToCoinSourceDepthDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetCoinToCoinSourceDepthTask {
    public static void execute(String k, OnTaskFinishedListener<CoinToCoinSourceDepthDao> callback,
                               Context context) {
        Call<CoinToCoinSourceDepthDao> call;
        call =BtckanClient.getInstance().getApi().getCoinToCoinSourceDepth(k);

        // The converter is the identity, so the response type defined elsewhere is what the
        // listener receives, null included.
        BtckanClient.enqueue(call, callback, context, new DaoConverter<CoinToCoinSourceDepthDao, CoinToCoinSourceDepthDao>() {
            @Override
            public CoinToCoinSourceDepthDao convert(CoinToCoinSourceDepthDao dao) throws Exception {
                return dao;
            }
        });
    }
}
