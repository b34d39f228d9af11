/*
 * Deletes one coin asset group, identified by groupId, and forwards the ResultDao to the listener
 * unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class DeleteCoinAssetGroupTask {

    public static void execute(String groupId, OnTaskFinishedListener<ResultDao> listener, Context context) {
        // The group id goes straight to the API method, and no JSON body is built here.
        Call<ResultDao> call = BtckanClient.getInstance().getApi().deleteCoinAssetGroup(groupId);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
