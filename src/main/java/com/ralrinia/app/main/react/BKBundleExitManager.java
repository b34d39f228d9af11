/*
 * Tracks which owners currently hold the "demo" React bundle and tells a single listener once,
 * after a short delay, when the last owner has left. enter and exit add and remove owners and
 * count sessions, one per stretch during which the map is not empty; exit schedules the
 * notification, and enter, setListener and onActivityResumed cancel or reschedule it.
 * requestOwnerExit and requestActivityExit decide whether leaving needs a confirmation dialog
 * before allowExit runs. Every change of state goes through runOnMainThread, so the map and
 * counters are only touched on the main thread.
 */
package com.ralrinia.app.main.react;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.util.IdentityHashMap;
import java.util.Map;

public final class BKBundleExitManager {

    public interface Listener {
        void onDemoBundleCompletelyExited();
    }

    private static final BKBundleExitManager INSTANCE = new BKBundleExitManager();
    private static final long EXIT_DELAY_MILLIS = 200L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by identity, so two owners that are equal but distinct objects count separately; the
     * weak value lets a finished activity be collected.
     */
    private final Map<Object, WeakReference<Activity>> demoOwners = new IdentityHashMap<>();
    /**
     * Kept as one instance so removeCallbacks can cancel a notification that is already posted.
     */
    private final Runnable notifyRunnable = this::notifyIfNeeded;

    private Listener listener;
    private WeakReference<Dialog> exitDialogReference = new WeakReference<>(null);
    /**
     * sessionId grows each time the first owner arrives; pendingSessionId is the session waiting
     * for notification (-1 when none) and notifiedSessionId is the last one reported.
     */
    private long sessionId;
    private long pendingSessionId = -1L;
    private long notifiedSessionId = -1L;

    private BKBundleExitManager() {
    }

    public static BKBundleExitManager getInstance() {
        return INSTANCE;
    }

    /**
     * A listener set after the last exit still receives the pending notification.
     */
    public void setListener(Listener listener) {
        runOnMainThread(() -> {
            this.listener = listener;
            if (pendingSessionId >= 0L) {
                scheduleNotification();
            }
        });
    }

    public void enter(Object owner, String bundleKey) {
        enter(owner, owner instanceof Activity ? (Activity) owner : null, bundleKey);
    }

    public void enter(Object owner, Activity activity, String bundleKey) {
        if (owner == null || !isDemoBundle(bundleKey)) {
            return;
        }
        runOnMainThread(() -> {
            // A new entry within the 200 ms window cancels the pending exit notification.
            mainHandler.removeCallbacks(notifyRunnable);
            boolean wasEmpty = demoOwners.isEmpty();
            demoOwners.put(owner, new WeakReference<>(activity));
            // Entering again with an owner already present only replaces its activity reference
            // and keeps the session number.
            if (wasEmpty) {
                sessionId++;
            }
            pendingSessionId = -1L;
        });
    }

    public void exit(Object owner, String bundleKey) {
        if (owner == null || !isDemoBundle(bundleKey)) {
            return;
        }
        runOnMainThread(() -> {
            // Unknown owners are ignored, and the notification is only queued when the map has
            // just become empty.
            if (demoOwners.remove(owner) == null) {
                return;
            }
            if (!demoOwners.isEmpty()) {
                return;
            }
            pendingSessionId = sessionId;
            scheduleNotification();
        });
    }

    public void requestOwnerExit(Activity activity, Object owner, String bundleKey, Runnable allowExit) {
        if (allowExit == null) {
            return;
        }

        runOnMainThread(() -> {
            if (!isDemoBundle(bundleKey)) {
                allowExit.run();
                return;
            }

            if (!shouldConfirmOwnerExit(owner)) {
                allowExit.run();
                return;
            }

            showExitDialog(activity, allowExit);
        });
    }

    public void requestActivityExit(Activity activity, String bundleKey, Runnable allowExit) {
        if (allowExit == null) {
            return;
        }

        runOnMainThread(() -> {
            if (!isDemoBundle(bundleKey)) {
                allowExit.run();
                return;
            }

            if (!shouldConfirmActivityExit(activity)) {
                allowExit.run();
                return;
            }

            showExitDialog(activity, allowExit);
        });
    }

    public void onActivityResumed(Activity activity) {
        runOnMainThread(() -> {
            if (pendingSessionId >= 0L) {
                scheduleNotification();
            }
        });
    }

    public void onActivityPaused(Activity activity) {
    }

    /**
     * Confirms when nothing is registered, when the owner is unknown, or when it is the last
     * owner; with other owners still present, the exit goes ahead without a dialog.
     */
    private boolean shouldConfirmOwnerExit(Object owner) {
        if (demoOwners.isEmpty()) {
            return true;
        }
        if (!demoOwners.containsKey(owner)) {
            return true;
        }
        return demoOwners.size() == 1;
    }

    private boolean shouldConfirmActivityExit(Activity activity) {
        if (demoOwners.isEmpty()) {
            return true;
        }

        // Counts owners that either are the activity or were registered with it; a confirmation is
        // needed when none match or all do.
        int ownedCount = 0;
        for (Map.Entry<Object, WeakReference<Activity>> entry : demoOwners.entrySet()) {
            Object owner = entry.getKey();
            WeakReference<Activity> activityRef = entry.getValue();
            Activity ownerActivity = activityRef == null ? null : activityRef.get();
            if (owner == activity || ownerActivity == activity) {
                ownedCount++;
            }
        }

        if (ownedCount == 0) {
            return true;
        }

        return ownedCount == demoOwners.size();
    }

    private void showExitDialog(Activity activity, Runnable allowExit) {
        // Without a usable activity no dialog can be shown, so the exit goes ahead at once.
        if (!isActivityAvailable(activity)) {
            allowExit.run();
            return;
        }

        Dialog existingDialog = exitDialogReference.get();
        // While a dialog is already showing, this request is dropped without running allowExit.
        if (existingDialog != null && existingDialog.isShowing()) {
            return;
        }

        // Shared by both buttons so that only the first click acts; later clicks are only tracked.
        final boolean[] handled = new boolean[]{false};
        Dialog dialog = BKDialogManager.showBKDialog(
                activity,
                false,
                activity.getString(R.string.rn_demo_leave_live_title),
                activity.getString(R.string.rn_demo_leave_live_message),
                new String[]{
                        activity.getString(R.string.public_sure),
                        activity.getString(R.string.public_cancel)
                },
                new DialogInterface.OnClickListener[]{
                        (di, which) -> {
                            if (handled[0]) {
                                SensorsDataAutoTrackHelper.trackDialog(di, which);
                                return;
                            }
                            handled[0] = true;
                            clearExitDialog(di);
                            di.dismiss();
                            allowExit.run();
                            SensorsDataAutoTrackHelper.trackDialog(di, which);
                        },
                        (di, which) -> {
                            if (handled[0]) {
                                SensorsDataAutoTrackHelper.trackDialog(di, which);
                                return;
                            }
                            handled[0] = true;
                            clearExitDialog(di);
                            di.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(di, which);
                        }
                }
        );
        exitDialogReference = new WeakReference<>(dialog);
    }

    private void clearExitDialog(DialogInterface dialogInterface) {
        Dialog currentDialog = exitDialogReference.get();
        if (currentDialog == dialogInterface) {
            exitDialogReference.clear();
        }
    }

    private boolean isActivityAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private boolean isDemoBundle(String bundleKey) {
        return "demo".equals(RNBundleHostManager.normalizeBundleKey(bundleKey));
    }

    private void scheduleNotification() {
        // Cancelling first means repeated calls leave a single run, 200 ms after the latest call.
        mainHandler.removeCallbacks(notifyRunnable);
        mainHandler.postDelayed(notifyRunnable, EXIT_DELAY_MILLIS);
    }

    private void notifyIfNeeded() {
        // An owner that re-entered since scheduling cancels the pending session instead of
        // notifying.
        if (!demoOwners.isEmpty()) {
            pendingSessionId = -1L;
            return;
        }
        // Each session is reported at most once; without a listener the session stays pending
        // until setListener or onActivityResumed schedules again.
        if (pendingSessionId < 0L || pendingSessionId == notifiedSessionId || listener == null) {
            return;
        }
        notifiedSessionId = pendingSessionId;
        pendingSessionId = -1L;
        listener.onDemoBundleCompletelyExited();
    }

    private void runOnMainThread(Runnable task) {
        // Calls made on the main thread run at once; others are posted so that they run there in
        // order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
