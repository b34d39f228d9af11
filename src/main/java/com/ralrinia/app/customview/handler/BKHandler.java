package com.ralrinia.app.customview.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralrinia.app.util.IHandlerable;

import java.lang.ref.WeakReference;

/**
 * Main-thread Handler that hands each message to its owner's handleMessage. The owner is held
 * weakly, so a pending message never keeps a finished screen alive; once the owner is gone the
 * message is dropped.
 */
public class BKHandler extends Handler {
    private final WeakReference<IHandlerable> mOwner;

    public BKHandler(IHandlerable owner) {
        super(Looper.getMainLooper());
        mOwner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandlerable owner = mOwner.get();
        if (owner != null) {
            owner.handleMessage(msg);
        }
    }
}
