/*
 * Routes app-wide toast requests to a WindowToast on the currently resumed Activity, keeping one
 * pending message that can move between activities. As lifecycle callbacks, it tracks the resumed
 * Activity and the Activity that owns the visible toast. If no valid Activity exists, the message
 * waits up to TRANSFER_TIMEOUT_MS for the next resume and is shown there. The same happens when
 * the owner pauses or is destroyed while finishing or changing configuration. State changes run on
 * the main thread through runOnMain or view posts.
 */
package com.ralrinia.app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.Toast.IToastStrategy;

import java.lang.ref.WeakReference;

public final class WindowToastStrategy implements IToastStrategy, Application.ActivityLifecycleCallbacks {

    /**
     * If no Activity resumes within 3500 ms of a toast being parked, mExpireRunnable drops it.
     */
    private static final long TRANSFER_TIMEOUT_MS = 3500L;
    /**
     * IDLE means nothing is pending. SHOWING means a WindowToast was started on mOwnerActivity.
     * WAITING_ACTIVITY keeps the text until an Activity resumes or the timeout runs out.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_SHOWING = 1;
    private static final int STATE_WAITING_ACTIVITY = 2;

    private static volatile WindowToastStrategy sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak references keep the singleton from holding an Activity alive; either may read null
     * after collection.
     */
    private WeakReference<Activity> mCurrentActivity = new WeakReference<>(null);
    private WeakReference<Activity> mOwnerActivity = new WeakReference<>(null);
    private WindowToast mWindowToast;
    private CharSequence mPendingText;
    private int mPendingDuration;
    @LayoutRes
    private int mPendingLayoutId = R.layout.toast_text;
    private int mState = STATE_IDLE;

    private final Runnable mExpireRunnable = this::clearInternal;

    private WindowToastStrategy(Application application) {
        mPendingDuration = 0;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Double-checked locking on a volatile field. Only the first Application passed is registered;
     * later arguments are ignored.
     */
    public static WindowToastStrategy initialize(Application application) {
        if (sInstance == null) {
            synchronized (WindowToastStrategy.class) {
                if (sInstance == null) {
                    sInstance = new WindowToastStrategy(application);
                }
            }
        }
        return sInstance;
    }

    public static WindowToastStrategy getInstance(Context context) {
        final Context applicationContext = context.getApplicationContext();
        if (!(applicationContext instanceof Application)) {
            // An Application is needed to register lifecycle callbacks.
            throw new IllegalArgumentException("Application context is required");
        }
        return initialize((Application) applicationContext);
    }

    @Override
    public void show(CharSequence text) {
        // Always a short toast with the default layout.
        runOnMain(() -> showInternal(text, Toast.LENGTH_SHORT, R.layout.toast_text));
    }

    private void showInternal(CharSequence text, int duration, @LayoutRes int layoutId) {
        // A new message replaces any shown or waiting one.
        clearInternal();
        mPendingText = text;
        mPendingDuration = duration;
        mPendingLayoutId = layoutId;
        final Activity activity = mCurrentActivity.get();
        if (isActivityValid(activity)) {
            showOnActivity(activity);
        } else {
            waitForNextActivity();
        }
    }

    private void showOnActivity(Activity activity) {
        if (!isActivityValid(activity)) {
            waitForNextActivity();
            return;
        }
        mHandler.removeCallbacks(mExpireRunnable);
        final WindowToast windowToast = new WindowToast(activity);
        // Assigned before show, because on the main thread WindowToast.show runs these callbacks
        // synchronously and they compare against this field.
        mWindowToast = windowToast;
        mOwnerActivity = new WeakReference<>(activity);
        mState = STATE_SHOWING;
        windowToast.show(mPendingText,
                mPendingDuration,
                mPendingLayoutId,
                success -> {
                    // A newer toast replaced this one; if the stale one did appear, it is taken
                    // down.
                    if (mWindowToast != windowToast) {
                        if (success) {
                            windowToast.dismiss();
                        }
                        return;
                    }
                    // On failure the pending text is kept and parked for the next Activity.
                    if (!success) {
                        mWindowToast = null;
                        mOwnerActivity.clear();
                        waitForNextActivity();
                    }
                },
                () -> {
                    // Reached only on auto-dismiss, and only the current toast clears the shared
                    // state.
                    if (mWindowToast == windowToast) {
                        clearInternal();
                    }
                });
    }

    private void waitForNextActivity() {
        mState = STATE_WAITING_ACTIVITY;
        mHandler.removeCallbacks(mExpireRunnable);
        // Each park restarts the full 3500 ms window.
        mHandler.postDelayed(mExpireRunnable, TRANSFER_TIMEOUT_MS);
    }

    @Override
    public void cancel() {
        runOnMain(this::clearInternal);
    }

    private void clearInternal() {
        mHandler.removeCallbacks(mExpireRunnable);
        final WindowToast windowToast = mWindowToast;
        mWindowToast = null;
        if (windowToast != null) {
            windowToast.dismiss();
        }
        mOwnerActivity.clear();
        mPendingText = null;
        mPendingDuration = 0;
        mPendingLayoutId = R.layout.toast_text;
        mState = STATE_IDLE;
    }

    public WindowToastView getView() {
        return mWindowToast == null ? null : mWindowToast.getView();
    }

    @Override
    public void bind(Toast toast) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        runOnMain(() -> {
            mCurrentActivity = new WeakReference<>(activity);
            // Recorded even when nothing waits, so the next show targets this Activity.
            if (mState != STATE_WAITING_ACTIVITY) {
                return;
            }
            final View decorView = activity.getWindow().getDecorView();
            // Posting to the decor view defers the show until the window can be attached. The
            // checks inside reject the show if the state changed, another Activity resumed, or
            // this one began finishing meanwhile.
            decorView.post(() -> {
                final Activity currentActivity = mCurrentActivity.get();
                if (mState == STATE_WAITING_ACTIVITY
                        && currentActivity == activity
                        && isActivityValid(activity)
                        && decorView.isAttachedToWindow()) {
                    showOnActivity(activity);
                }
            });
        });
    }

    @Override
    public void onActivityPaused(Activity activity) {
        runOnMain(() -> {
            if (mCurrentActivity.get() == activity) {
                mCurrentActivity.clear();
            }
            final Activity owner = mOwnerActivity.get();
            if (mState != STATE_SHOWING || owner != activity) {
                return;
            }
            final WindowToast windowToast = mWindowToast;
            mWindowToast = null;
            if (windowToast != null) {
                // This dismiss does not fire the dismiss callback, so the decision below stays
                // here.
                windowToast.dismiss();
            }
            mOwnerActivity.clear();
            // On finish or a configuration change, the text is parked for the next resumed
            // Activity, which may be the recreated one. Any other pause drops it. Example: a toast
            // shown just before finish() reappears on the previous Activity if it resumes within
            // 3500 ms.
            if (activity.isFinishing() || activity.isChangingConfigurations()) {
                waitForNextActivity();
            } else {
                clearInternal();
            }
        });
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        runOnMain(() -> {
            if (mCurrentActivity.get() == activity) {
                mCurrentActivity.clear();
            }
            // Applies the same transfer rule as onActivityPaused, for an owner destroyed while its
            // toast is still showing.
            if (mOwnerActivity.get() != activity || mState != STATE_SHOWING) {
                return;
            }
            final WindowToast windowToast = mWindowToast;
            mWindowToast = null;
            if (windowToast != null) {
                windowToast.dismiss();
            }
            mOwnerActivity.clear();
            if (activity.isFinishing() || activity.isChangingConfigurations()) {
                waitForNextActivity();
            } else {
                clearInternal();
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    private boolean isActivityValid(@Nullable Activity activity) {
        // Unlike WindowToast's check, null counts as invalid here.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
