/*
 * Deletes one coin asset record, identified by recordId, and forwards the ResultDao reply to the
 * listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class DeleteCoinAssetRecordTask {

    public static void execute(String recordId, OnTaskFinishedListener<ResultDao> listener, Context context) {
        // The record id is passed directly to the API method, and no request body is built.
        Call<ResultDao> call = BtckanClient.getInstance().getApi().deleteCoinAssetRecord(recordId);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }


}
