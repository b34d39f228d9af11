/*
 * Fetches the scattered symbol list with no parameters and passes the parsed ScatteredListDao to
 * the listener unchanged through BtckanClient.enqueue, using the caller's Context.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ScatteredListDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetScatteredSymbolTask {

    public GetScatteredSymbolTask() {
    }

    /**
     * context is only forwarded to enqueue.
     */
    public static void execute(OnTaskFinishedListener<ScatteredListDao> listener, Context context) {
        Call<ScatteredListDao> call = BtckanClient.getInstance().getApi().getScatteredSymbol();

        BtckanClient.enqueue(call, listener, context, new DaoConverter<ScatteredListDao, ScatteredListDao>() {
            @Override
            public ScatteredListDao convert(ScatteredListDao dao) throws Exception {
                return dao;
            }
        });
    }
}
