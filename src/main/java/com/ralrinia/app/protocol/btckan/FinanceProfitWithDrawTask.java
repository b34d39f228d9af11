/*
 * Requests a profit withdrawal with no parameters and hands the ResultDao to the listener
 * unchanged through an identity converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class FinanceProfitWithDrawTask {
    public static void execute(OnTaskFinishedListener<ResultDao> listener,
                               Context context) {

        Call<ResultDao> call = BtckanClient.getInstance().getApi().financeProfitWithDraw();
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao src) throws Exception {
                // No conversion is needed, because the raw response already is the listener's
                // result type.
                return src;
            }
        });
    }
}
