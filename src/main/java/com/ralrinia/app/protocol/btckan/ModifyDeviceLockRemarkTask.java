/*
 * Sends a new remark for a device lock and reports the parsed result. execute puts the uuid and
 * the name into a two-key map, serializes it with Gson, wraps it as an application/json body, and
 * hands the API call to BtckanClient.enqueue with an identity converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 修改指定设备锁备注
 */
public class ModifyDeviceLockRemarkTask {
    public static void execute(String uuid, String name, OnTaskFinishedListener<ResultDao> listener, Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        // The name goes out under the key device_name, so a typical body is
        // {"uuid":"u1","device_name":"Front door"}.
        params.put("device_name", name);
        String postData = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), postData);
        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().modifyDeviceLockRemark(requestBody),
                listener,
                context,
                new DaoConverter<ResultDao, ResultDao>() {
                    // Identity conversion: the listener receives the same ResultDao the response
                    // was parsed into.
                    @Override
                    public ResultDao convert(ResultDao ret) throws Exception {
                        return ret;
                    }
                });
    }
}
