/*
 * Picks one push platform, builds it lazily once, and drives device registration according to the
 * current login state. register checks an in-flight flag and the saved registered status, then
 * calls login or logout. When a JPush id exists, login adds the sa_login tag and sets the alias;
 * otherwise it falls back to an FCM token and the self-push init task. logout swaps sa_login for
 * sa_nologin and drops the alias, while onRegisterSuccess sends the device id to the server and
 * saves the result. sRegisterInFlight is shared by these steps and their asynchronous callbacks to
 * prevent overlapping attempts.
 */
package com.ralrinia.app.push;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.jiguang.privates.core.api.JCorePrivatesApi;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetFcmInitSelfPushDeviceTask;
import com.ralrinia.app.protocol.btckan.RegisterPushDeviceTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKAppEdition;
import com.ralrinia.app.util.Misc;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.util.List;
import java.util.Set;

public class PushManager {
    public static String TAG = "PushManager";

    /**
     * Set when register starts an attempt, and cleared by early returns and completion callbacks.
     * It is volatile because those callbacks write it without holding the class lock.
     */
    static volatile boolean sRegisterInFlight;

    /**
     * Builds the platform on first use; all static synchronized methods share the class lock, so
     * nested calls such as login into setAlias re-enter it.
     */
    private static synchronized IPushPlatform getInstance() {
        if (mInstance == null) {
            Log.d(TAG, "initInstance");
            mInstance = initInstance();
        }
        return mInstance;
    }

    private static IPushPlatform mInstance;
    private static IPushPlatform initInstance() {

        // Whether or not JPUSH's tag appears in the disabled list, type stays JPUSH.
        PushPlatformType type = PushPlatformType.JPUSH;
        List<Integer> list = Config.getInstance().getDisabledPushPlatforms();
        if (list != null) {
            for (Integer integer : list) {
                if (type.getTag() == integer.intValue()) {
                    type = PushPlatformType.JPUSH;
                }
            }
        }

        IPushPlatform platform = null;
        // Only JPUSH has a case here; any other type would leave platform null.
        switch (type) {
            case JPUSH:
                platform = new JPushPlatform();
                break;
        }
        return platform;
    }

    public static synchronized void register(String alias, Set<String> flags, Context context){
        Gson gson = new Gson();
        Log.e(TAG, "push --- register" + gson.toJson(flags));
        Log.d(TAG, "try to register");
        // A call made while an attempt is running returns without changing any state.
        if (sRegisterInFlight){
            Log.d(TAG, "register skipped: in flight");
            return;
        }
        IPushPlatform pushPlatform = getInstance();
        Log.d(TAG, "platform:" + pushPlatform.getType().getName());
        // A saved registered status ends the call before any platform work is done.
        if (Config.getInstance().mJpushRegisterStatus){
            Log.d(TAG, "no register because you have registered");
            sRegisterInFlight = false;
            return;
        }

        Log.d(TAG, "start register");
        // Set before branching, so any further register call is skipped until a callback or an
        // early return clears the flag.
        sRegisterInFlight = true;
        if (Config.getInstance().getUserIsLogin()) {
            PushManager.login(alias);
        } else {
            logout();
        }
    }
    /**
     * msgSetTags is passed through to the platform's addPushFlags as the sequence number.
     */
    public static synchronized void dynamicAddPushFlags(int msgSetTags, String[] flags, Context context) {
        IPushPlatform pushPlatform = getInstance();
        pushPlatform.addPushFlags(msgSetTags, flags);
    }
    public static synchronized void dynamicDeletePushFlags(int sequence, String[] flags, Context context) {
        IPushPlatform pushPlatform = getInstance();
        pushPlatform.deletePushFlags(sequence, flags);
    }

    public synchronized static void logout() {
        // The simple edition does no push work and only releases the in-flight flag.
        if(Config.NET_EDITION.equals(BKAppEdition.SIMPLE_VERSION)){
            sRegisterInFlight = false;
            return;
        }
        String registrationID = JCorePrivatesApi.getRegistrationId(BtckanApplication.getAppContext());
        registrationID = Misc.optString(registrationID);
        // There is nothing to untag when there is neither a live JPush registration id nor one
        // saved earlier.
        if(Misc.isEmptyOrNull(registrationID) && Misc.isEmptyOrNull(Config.getInstance().getJpushRegisterDevice())){
            sRegisterInFlight = false;
            return;
        }
        // While an FCM device is saved, the JPush tags and alias are left as they are.
        if(!Misc.isEmptyOrNull(Config.getInstance().getFCMRegisterDevice())){
            sRegisterInFlight = false;
            return;
        }
        if(!Misc.isEmptyOrNull(registrationID)) {
            // The live id is persisted so that later calls still pass the check above even if the
            // SDK then returns none.
            Config.getInstance().saveJpushRegisterDevice(registrationID);
        }
        // sa_login is removed before sa_nologin is added, and the alias is cleared in between.
        PushManager.dynamicDeletePushFlags(1002, new String[]{"sa_login"}, BtckanApplication.getAppContext());
        PushManager.deleteAlias();
        PushManager.dynamicAddPushFlags(1001, new String[]{"sa_nologin"}, BtckanApplication.getAppContext());
    }
    public synchronized static void login(String alias) {
        if(Config.NET_EDITION.equals(BKAppEdition.SIMPLE_VERSION)){
            sRegisterInFlight = false;
            return;
        }
        String registrationID = JCorePrivatesApi.getRegistrationId(BtckanApplication.getAppContext());
        registrationID = Misc.optString(registrationID);
        // JPush path, taken when either a live or a saved JPush id exists; otherwise registration
        // goes through FCM.
        if(!Misc.isEmptyOrNull(registrationID) || !Misc.isEmptyOrNull(Config.getInstance().getJpushRegisterDevice())) {
            if(!Misc.isEmptyOrNull(Config.getInstance().getFCMRegisterDevice())) {
                sRegisterInFlight = false;
                return;
            }
            // Mirrors logout: it adds sa_login, sets the alias and then removes sa_nologin. It
            // registers with the server right away instead of waiting for the alias callback.
            PushManager.dynamicAddPushFlags(1001, new String[]{"sa_login"}, BtckanApplication.getAppContext());
            PushManager.setAlias(alias);
            PushManager.dynamicDeletePushFlags(1002, new String[]{"sa_nologin"}, BtckanApplication.getAppContext());
            PushManager.onRegisterSuccess(PushPlatformType.JPUSH);
        } else {
            // A token is fetched only if none is cached. Either way the device is marked
            // registered only when the self-push init task succeeds.
            if(Misc.isEmptyOrNull(Config.getInstance().mFcmPushToken)){
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(@NonNull Task<String> task) {
                                // A failed token fetch releases the flag so that a later register
                                // can try again.
                                if (!task.isSuccessful()) {
                                    Log.w("FirebaseMessaging", "Fetching FCM registration token failed", task.getException());
                                    sRegisterInFlight = false;
                                    return;
                                }

                                // Get new FCM registration token
                                String token = task.getResult();
                                // The token is cached in Config so the next login can skip the
                                // fetch.
                                Config.getInstance().mFcmPushToken = token;
                                GetFcmInitSelfPushDeviceTask.execute(new OnTaskFinishedListener(){
                                            @Override
                                            public void onTaskFinished(int result, String msg, Object output) {
                                                // The flag is released whatever the result; only
                                                // success sets the registered status that makes the
                                                // next register return early.
                                                sRegisterInFlight = false;
                                                if (Result.isSuccess(result)) {
                                                    Config.getInstance().mJpushRegisterStatus = true;
                                                }
                                            }
                                        }, null
                                );
                                Log.d("FirebaseMessaging", "FCM token: " + token);
                            }
                        });
            } else {
                // With a cached token the init task runs directly, with the same result handling
                // as above.
                GetFcmInitSelfPushDeviceTask.execute(new OnTaskFinishedListener(){
                            @Override
                            public void onTaskFinished(int result, String msg, Object output) {
                                sRegisterInFlight = false;
                                if (Result.isSuccess(result)) {
                                    Config.getInstance().mJpushRegisterStatus = true;
                                }
                            }
                        }, null
                );
            }
        }
    }
    private synchronized static void setAlias(String alias) {
        IPushPlatform pushPlatform = getInstance();
        pushPlatform.setAlias(alias);
    }
    private synchronized static void deleteAlias() {
        IPushPlatform pushPlatform = getInstance();
        pushPlatform.deleteAlias();
    }

    public static synchronized String getPushDeviceId() {
        IPushPlatform pushPlatform = getInstance();
        return pushPlatform.getPushDeviceId();
    }

    /**
     * Forwards only when type matches the active platform; JPushPlatform's handler does nothing.
     */
    public static synchronized void onPushDeviceIdReceived(PushPlatformType type, String pushDeviceId) {
        IPushPlatform pushPlatform = getInstance();
        Log.d(TAG, "push device id received: " + pushDeviceId);
        if(pushPlatform.getType().equals(type)) {
            pushPlatform.onPushDeviceIdReceived(pushDeviceId);
        }
    }

    public static synchronized void onRegisterSuccess(PushPlatformType type) {
        final IPushPlatform pushPlatform = getInstance();
        Log.d(TAG, "try to save registered flag:" + pushPlatform.getType().getName() + "(" + pushPlatform.getPushDeviceId() + ")");
        // Rejected while an FCM device is saved, with the in-flight flag still released.
        if(!Misc.isEmptyOrNull(Config.getInstance().getFCMRegisterDevice())) {
            sRegisterInFlight = false;
            Log.d(TAG, "save registered flag Failed: FCM TOKEN not null, reject!");
            return;
        }
        if(pushPlatform.getType().equals(type)) {
            // Sends the platform tag, the user id (null for HUAWEI_PUSH) and the device id; for
            // JPUSH that is tag 1 with Config's user id.
            RegisterPushDeviceTask.execute(pushPlatform.getType().getTag(),
                    pushPlatform.getType().equals(PushPlatformType.HUAWEI_PUSH) ? null : Config.getInstance().getUserId(),
                    pushPlatform.getPushDeviceId(), new OnTaskFinishedListener<Void>() {
                        @Override
                        public void onTaskFinished(int result, String msg, Void output) {
                            if(Result.isSuccess(result)){
                                Log.d(TAG, "save registered flag success:" + pushPlatform.getType().getName() + "(" + pushPlatform.getPushDeviceId() + ")");
                                Config.getInstance().mJpushRegisterStatus = true;
                                // Only a non-empty device id is stored as the JPush device; the
                                // FCM device is then emptied and the FCM token deleted, with any
                                // exception from deleteToken only printed.
                                if(!Misc.isEmptyOrNull(pushPlatform.getPushDeviceId())) {  //注册成功
                                    Config.getInstance().saveJpushRegisterDevice(pushPlatform.getPushDeviceId());
                                    Config.getInstance().saveFCMRegisterDevice("");
                                    try {
                                        FirebaseMessaging.getInstance().deleteToken();
                                        Log.d(TAG, "try delete FCM token !");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Released once the task finishes, whether it succeeded or failed.
                            sRegisterInFlight = false;
                        }
                    });
        }
    }


}
