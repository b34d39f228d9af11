/*
 * Drives JPush for the app by turning push on when needed, setting and clearing the alias and tags
 * through JPushPrivatesApi, and reading back the registration id. Each alias or tag change records
 * the expected value in mLastAlias or mLastTags. The listener added to BKStatusObserver compares
 * each reported result against that record. On a failure or mismatch it posts a delayed message to
 * mHandler, which resends the current record rather than the reported value. A confirmed alias
 * reports success to PushManager, which then registers the device with the server.
 */
package com.ralrinia.app.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jiguang.privates.core.api.JCorePrivatesApi;
import cn.jiguang.privates.push.api.JPushPrivatesApi;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.util.Misc;

import java.util.Arrays;
import java.util.HashSet;

public class JPushPlatform implements IPushPlatform {
    /**
     * Alias most recently sent: the alias callback compares against it, the retry handler resends
     * it, and deleteAlias and unregister reset it to "".
     */
    private String mLastAlias;
    private String [] mLastTags;

    /**
     * Receives alias and tag results; a non-zero flag or a reported value that differs from the
     * recorded one schedules a retry after 10 * 1000 ms, that is ten seconds.
     */
    BKTagAliasListener bkTagAliasListener = new BKTagAliasListener() {
        @Override
        public void onAlaisSet(int flag, String alias) {
            if (flag != 0 || !mLastAlias.equals(alias)) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 10 * 1000);
            } else {
                // Only an alias result with flag 0 and a matching value triggers server
                // registration; tag results never do.
                PushManager.onRegisterSuccess(PushPlatformType.JPUSH);
            }
        }

        @Override
        public void onTagSet(int flag, String tags) {
            // Tags are compared in Arrays.toString form, so a record of {"sa_login"} matches only
            // the string "[sa_login]", and a null record compares as "null".
            if (flag != 0 || !Arrays.toString(mLastTags).equals(tags)) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 10 * 1000);
            }
        }
    };

    public JPushPlatform() {
        Log.d(PushManager.TAG, "Jpush init begin");
        Context context = BtckanApplication.getAppContext();
        JPushPrivatesApi.turnOnPush(context);

        // Only the first listener is added to the shared observer; a later instance leaves the
        // existing one in place.
        if (BKStatusObserver.getInstance().getBKTagAliasListener() == null){
            BKStatusObserver.getInstance().addBKTagAliasListener(bkTagAliasListener);
        }
    }

    public static void clearPush() {
        JPushPrivatesApi.turnOffPush(BtckanApplication.getAppContext());
    }

    public String getPushDeviceId() {
        String registrationID;
        Context context = BtckanApplication.getAppContext();
        registrationID = JCorePrivatesApi.getRegistrationId(context);
        return Misc.optString(registrationID);
    }

    public void onPushDeviceIdReceived(String pushDeviceId) {
    }

    /**
     * Sends the alias first, then the tags with sequence 1001; the results arrive later through
     * bkTagAliasListener.
     */
    public void register(String alias, String[] flags) {
        Log.d(PushManager.TAG, "set alias and tags, alias: " + alias);
        setAlias(alias);
        addPushFlags(1001, flags);
        this.mLastAlias = alias;
        this.mLastTags = flags;
    }

    public void addPushFlags(int msgSetTags, String[] flags) {
        Context context = BtckanApplication.getAppContext();
        // Push is switched back on before the tag call whenever the app reports it as off.
        if (!BtckanApplication.isPushStatus()) {
            JPushPrivatesApi.turnOnPush(context);
        }
        JPushPrivatesApi.addTag(context, msgSetTags, flags);
        this.mLastTags = flags;
    }

    public void deletePushFlags(int sequence,String[] tags) {
        Context context = BtckanApplication.getAppContext();
        if (!BtckanApplication.isPushStatus()) {
            JPushPrivatesApi.turnOnPush(context);
        }
        //删除原有标签
        JPushPrivatesApi.deleteTag(context, sequence, tags);
        // The record is cleared rather than reduced, even when only some of the tags are deleted.
        mLastTags = null;
    }

    public void setAlias(String alias) {
        Context context = BtckanApplication.getAppContext();
        if (!BtckanApplication.isPushStatus()) {
            JPushPrivatesApi.turnOnPush(context);
        }
        JPushPrivatesApi.setAlias(context, 1007, alias);
        this.mLastAlias = alias;
    }

    @Override
    public void deleteAlias() {
        Context context = BtckanApplication.getAppContext();
        if (!BtckanApplication.isPushStatus()) {
            JPushPrivatesApi.turnOnPush(context);
        }
        JPushPrivatesApi.clearAlias(context, 1009);
        mLastAlias = "";
    }

    public void unregister() {
        Log.d(PushManager.TAG, "Jpush unregister");
        Context context = BtckanApplication.getAppContext();
        // Clears the alias and tags on the server side and empties mLastAlias to match.
        JPushPrivatesApi.setAlias(context, 1001, "");
        // An empty set replaces all tags, so mLastTags is reset to null along with the alias.
        JPushPrivatesApi.setTags(context, 1002, new HashSet<>());
        mLastAlias = "";
        mLastTags = null;
    }

    /**
     * Runs the delayed retries; msg.obj is ignored and the latest recorded alias or tags are sent,
     * so a change made during the ten-second wait is what gets retried.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_TAGS:
                    addPushFlags(1001, mLastTags);
                    break;
                case MSG_SET_ALIAS:
                    setAlias(mLastAlias);
                    break;
                default:
                    Log.i("ContentValues", "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Used only as Message.what values for mHandler.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    @Override
    public String getRegisterFlagKey() {
        return "jpush_register_flag";
    }

    @Override
    public String getLastRegisterTimeKey() {
        return "KEY_LAST_REGISTER_JPUSH";
    }

    @Override
    public PushPlatformType getType() {
        return PushPlatformType.JPUSH;
    }
}
