/*
 * Uploads push notification switches for this device, after first picking a device id. In the
 * simple edition it uses the FCM token. Otherwise it uses the PushManager id, falling back to the
 * FCM token when both that id and the JPush registration are empty. With no id it returns without
 * calling the listener; otherwise the switch list is posted as a JSON array through savePushSet
 * with the device id and selfPushId.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.push.PushManager;
import com.ralrinia.app.util.BKAppEdition;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 保存推送设置
 */
public class SavePushSetTask {

    /**
     * String forms of a switch value: "1" for on, "0" for off.
     */
    public interface SetVlue {
        String ON = "1";
        String Off = "0";
    }

    public static void execute(List<Map<String, String>> switches, OnTaskFinishedListener<ResultDao> onTaskFinishedListener, Context context) {
        String pushDeviceId = PushManager.getPushDeviceId();
        if (Config.NET_EDITION.equals(BKAppEdition.SIMPLE_VERSION)) {
            pushDeviceId = Config.getInstance().mFcmPushToken;
        } else if (Misc.isEmptyOrNull(pushDeviceId) && Misc.isEmptyOrNull(Config.getInstance().getJpushRegisterDevice())) {
            pushDeviceId = Config.getInstance().mFcmPushToken;
        }
        if (Misc.isEmptyOrNull(pushDeviceId)) return;

        String json = new Gson().toJson(switches);

        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, json);
        BtckanClient client = BtckanClient.getInstance();

        // selfPushId carries the FCM token only in the simple edition.
        String selfPushId = Config.NET_EDITION.equals(BKAppEdition.SIMPLE_VERSION) ? Config.getInstance().mFcmPushToken : "";
        BtckanClient.enqueue(client.getApi().savePushSet(pushDeviceId, selfPushId, body), onTaskFinishedListener, context, new DaoConverter() {
            @Override
            public Object convert(ResultDao data) throws Exception {
                return data;
            }
        });
    }
}
