package com.ralrinia.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

/**
 * Waits, while a verification code is on its way, for the phone to receive a text message: the
 * callback hears of the first message, or of the time running out, and the wait then ends.
 */
public class SmsReceiver extends BroadcastReceiver {

    public static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    /** How long a code is waited for, the same 60 seconds as the resend countdown. */
    public static final long WAIT_MILLIS = 60 * 1000L;

    public interface Callback {
        void onCodeReceived();

        void onCodeTimeout();
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Callback mCallback;
    private boolean mRegistered;

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            stop();
            if (mCallback != null) {
                mCallback.onCodeTimeout();
            }
        }
    };

    public SmsReceiver(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void start() {
        if (!mRegistered) {
            mContext.registerReceiver(this, new IntentFilter(ACTION_SMS_RECEIVED));
            mRegistered = true;
        }
        mHandler.removeCallbacks(mTimeout);
        mHandler.postDelayed(mTimeout, WAIT_MILLIS);
    }

    public void stop() {
        mHandler.removeCallbacks(mTimeout);
        if (mRegistered) {
            mContext.unregisterReceiver(this);
            mRegistered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_SMS_RECEIVED.equals(intent.getAction())) {
            return;
        }
        stop();
        if (mCallback != null) {
            mCallback.onCodeReceived();
        }
    }
}
