/*
 * Asks the server to resend a device verification. deviceID is passed directly as an argument of
 * the resendDeviceVerify API call with no JSON body, and the ResultDao reply reaches the listener
 * unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * 重发设备验证
 */
public class ResendDeviceVerifyTask {

    public static void execute(String deviceID,
                               final OnTaskFinishedListener<ResultDao> onTaskFinishedListener, final Context context) {
        BtckanClient client = BtckanClient.getInstance();

        BtckanClient.enqueue(client.getApi().resendDeviceVerify(deviceID), onTaskFinishedListener, context, new DaoConverter<ResultDao, ResultDao>(){
            public ResultDao convert(ResultDao data){
                return data;
            }});
    }

}
