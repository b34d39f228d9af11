// Stand-in for the Huawei push agent's PushEventReceiver (not served): hands a token or a message in the intent to onToken or onPushMsg.
package com.huawei.android.pushagent.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String token = intent.getStringExtra("device_token");
        byte[] message = intent.getByteArrayExtra("pushMsg");
        if (token != null) onToken(context, token, extras);
        if (message != null) onPushMsg(context, message, extras);
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        return false;
    }
}
