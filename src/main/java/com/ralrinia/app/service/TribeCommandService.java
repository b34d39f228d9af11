/*
 * Watches the clipboard while the service runs, calling Misc.checkChatInviteCommand once at
 * creation and again on each primary clip change. The static helpers start and stop the service,
 * onCreate registers the listener and onDestroy removes it, so the listener lives only as long as
 * the service.
 */
package com.ralrinia.app.service;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.ralrinia.app.util.Misc;

public class TribeCommandService extends Service {

    private ClipboardManager clipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;

    public static void startService(Context mContext) {
        Intent intent = new Intent(mContext, TribeCommandService.class);
        mContext.startService(intent);
    }

    public static void stopService (Context mContext) {
        Intent intent = new Intent(mContext, TribeCommandService.class);
        mContext.stopService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The listener is kept in a field so that onDestroy removes the same object it added.
        clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                checkInviteCode();
            }
        };

        clipboardManager.addPrimaryClipChangedListener(clipChangedListener);
        // Checked once right away, so content already on the clipboard is handled without waiting
        // for a change.
        checkInviteCode();
    }

    private void checkInviteCode() {
        Misc.checkChatInviteCommand(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns no interface.
        return null;
    }
}
