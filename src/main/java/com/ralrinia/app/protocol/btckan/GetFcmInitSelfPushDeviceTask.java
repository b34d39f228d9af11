/*
 * Registers the device for FCM push with the server and, on success, switches local push state
 * from JPush to FCM. execute returns without any request when there is no FCM token, or when a
 * JPush device is already recorded in Config, so FCM registers only if JPush has not. The
 * converter then records the FCM device, clears the stored JPush device and, unless JPush is
 * already marked closed, clears its alias and tags and turns its push off.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;
import android.util.Log;

import cn.jiguang.privates.push.api.JPushPrivatesApi;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.push.PushPlatformType;
import com.ralrinia.app.util.Misc;

import retrofit2.Call;

public class GetFcmInitSelfPushDeviceTask {

    public static void execute(OnTaskFinishedListener l, Context ctx) {
        Log.d("BkFirebaseService", "GetFcmInitSelfPush execute");

        if (Misc.isEmptyOrNull(Config.getInstance().mFcmPushToken)) {
            Log.e("BkFirebaseService", "GetFcmInitSelfPush FcmToken is null, return");
            return;
        }
        if (!Misc.isEmptyOrNull(Config.getInstance().getJpushRegisterDevice())) {
            Log.d("BkFirebaseService", "GetFcmInitSelfPush failed: Jpush have inited before, reject FCM");
            return;
        }
        Call<GetTribePushTagsTask.PushBeanDao> call = BtckanClient.getInstance().getApi().initFcmSelfPushDevice(Config.getInstance().mFcmPushToken,PushPlatformType.FCM.getTag());
        BtckanClient.enqueue(call, l, ctx, new DaoConverter<GetTribePushTagsTask.PushBeanDao, GetTribePushTagsTask.PushBeanDao>() {
            @Override
            public GetTribePushTagsTask.PushBeanDao convert(GetTribePushTagsTask.PushBeanDao selfPushBeanDao) throws Exception {
                // The token is read again from shared Config when the response arrives. If it is
                // empty by then, no state changes and the response is still passed on.
                if (!Misc.isEmptyOrNull(Config.getInstance().mFcmPushToken)) {
                    Config.getInstance().saveFCMRegisterDevice(Config.getInstance().mFcmPushToken);
                    Config.getInstance().saveJpushRegisterDevice("");
                    // Any exception from the JPush calls is printed and swallowed, so the response
                    // still reaches the listener. mJpushStatusClose is set only after all three
                    // calls return, so a failure leaves it false and the next successful
                    // registration tries them again.
                    try {
                        if (!Config.getInstance().mJpushStatusClose){
                            JPushPrivatesApi.clearAlias(BtckanApplication.getAppContext(),1009);
                            JPushPrivatesApi.deleteAllTag(BtckanApplication.getAppContext(),1002);
                            JPushPrivatesApi.turnOffPush(BtckanApplication.getAppContext());
                            Config.getInstance().mJpushStatusClose = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return selfPushBeanDao;
            }
        });
    }
}
