/*
 * Fetches one swap's details by id and passes the SwapDetailDao to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.SwapDetailDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetSwapDetailTask {
    public static void execute(String id, OnTaskFinishedListener<SwapDetailDao> callback,Context context){
        Call<SwapDetailDao> call = BtckanClient.getInstance().getApi()
                .getSwapDetail(id);
        BtckanClient.enqueue(call, callback,context, new DaoConverter<SwapDetailDao, SwapDetailDao>() {
            @Override
            public SwapDetailDao convert(SwapDetailDao source) throws Exception {
                return source;
            }
        });
    }
}
