/*
 * Deletes the user's KYC data with a request that takes no arguments, and passes the ResultDao to
 * the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class DeleteKycTask {

    public static void execute(OnTaskFinishedListener<ResultDao> listener, Context context) {
        // The API method takes no parameters, so nothing from the caller is sent.
        Call<ResultDao> call = BtckanClient.getInstance().getApi().delKyc();
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
