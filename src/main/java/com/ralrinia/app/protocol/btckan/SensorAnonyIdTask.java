/*
 * Sends the given sensor id to uploadSensorAnonyId and passes the ResultDao reply to the listener
 * as received, through an identity converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

/**
 * 上传 sensorId任务
 */

public class SensorAnonyIdTask {

    /**
     * Unlike most tasks here, context comes before the listener in the parameter list.
     */
    public static void execute(String sensorId, Context context, OnTaskFinishedListener<ResultDao> listener){
        BtckanApi service = BtckanClient.getInstance().getApi();
        Call<ResultDao> call = service.uploadSensorAnonyId(sensorId);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao result) throws Exception {
                return result;
            }
        });
    }
}
