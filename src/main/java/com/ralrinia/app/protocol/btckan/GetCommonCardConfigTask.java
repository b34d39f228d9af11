/*
 * Fetches the card configuration for a code and hands the parsed CommonCardConfigsDao to the
 * listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.CommonCardConfigsDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetCommonCardConfigTask {

    /**
     * code is passed through as given; the identity converter means the listener sees exactly what
     * the response produced, null included.
     */
    public static void execute(String code, OnTaskFinishedListener<CommonCardConfigsDao> callback,Context context) {
        Call<CommonCardConfigsDao> call;
        call = BtckanClient.getInstance().getApi().getCommonCardConfig(code);
        BtckanClient.enqueue(call, callback,context, new DaoConverter<CommonCardConfigsDao, CommonCardConfigsDao>() {
            @Override
            public CommonCardConfigsDao convert(CommonCardConfigsDao dao) throws Exception {
                return dao;
            }
        });
    }

}
