/*
 * Shows a timed, non-interactive text view over an Activity. On Android O and later it uses a
 * transparent Dialog; earlier versions get a TYPE_TOAST window added through WindowManager. Calls
 * made off the main thread are posted to a main-looper Handler, so fields change only on the main
 * thread. Each show tears down the previous view, schedules auto-dismiss and reports success
 * through ShowCallback. DismissCallback fires only when the timer ends the toast.
 */
package com.ralrinia.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

public class WindowToast {
    private final Context mContext;
    private final WindowManager mWindowManager;
    private WindowToastView mView;
    private Dialog mDialog;
    /**
     * True from a successful show until the next dismissal or failure; it gates removal of the
     * legacy window.
     */
    private boolean isShowing;
    private Runnable mAutoDismissRunnable;
    private DismissCallback mDismissCallback;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface ShowCallback {
        void onResult(boolean success);
    }

    public interface DismissCallback {
        void onDismissed();
    }

    public WindowToast(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    public void show(CharSequence text, int duration, @LayoutRes int layoutId) {
        show(text, duration, layoutId, null, null);
    }

    public void show(final CharSequence text,
                     final int duration,
                     @LayoutRes final int layoutId,
                     final @Nullable ShowCallback showCallback,
                     final @Nullable DismissCallback dismissCallback) {
        // On the main thread the show completes before this method returns, so ShowCallback runs
        // synchronously; from another thread it runs later.
        final Runnable action = () -> showInternal(text, duration, layoutId, showCallback, dismissCallback);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mHandler.post(action);
        }
    }

    private void showInternal(CharSequence text,
                              int duration,
                              @LayoutRes int layoutId,
                              @Nullable ShowCallback showCallback,
                              @Nullable DismissCallback dismissCallback) {
        // Any earlier toast is removed without firing its dismiss callback.
        dismissInternal(false);
        // A non-Activity context passes this check. On O and later, showInDialogWindow then throws
        // for it, and the catch reports false.
        if (!isActivityValid()) {
            notifyShowResult(showCallback, false);
            return;
        }
        try {
            mView = new WindowToastView(mContext, layoutId);
            mView.setText(text);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showInDialogWindow();
            } else {
                mWindowManager.addView(mView, createLegacyLayoutParams());
            }
            // Set only after the window is added, so a throw above leaves isShowing false.
            isShowing = true;
            mDismissCallback = dismissCallback;
            mAutoDismissRunnable = () -> dismissInternal(true);
            // Only Toast.LENGTH_LONG gets 3500 ms; LENGTH_SHORT and every other value get 2000 ms.
            long delayInMillis = (duration == Toast.LENGTH_LONG) ? 3500L : 2000L;
            mHandler.postDelayed(mAutoDismissRunnable, delayInMillis);
            notifyShowResult(showCallback, true);
        } catch (WindowManager.BadTokenException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException ignored) {
            clearState();
            notifyShowResult(showCallback, false);
        }
    }

    public void dismiss() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissInternal(false);
        } else {
            mHandler.post(() -> dismissInternal(false));
        }
    }

    private void dismissInternal(boolean fromAutoDismiss) {
        final boolean wasShowing = isShowing;
        // Read before clearState nulls it. Only a timer-driven dismissal of a showing toast gets
        // the callback.
        final DismissCallback dismissCallback = (fromAutoDismiss && wasShowing) ? mDismissCallback : null;
        if (mAutoDismissRunnable != null) {
            mHandler.removeCallbacks(mAutoDismissRunnable);
        }
        // On O and later the dialog owns the view, so the dialog is dismissed rather than the view
        // being removed from WindowManager.
        if (mDialog != null) {
            try {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } catch (IllegalStateException | IllegalArgumentException ignored) {
            }
        } else if (mView != null && isShowing) {
            try {
                mWindowManager.removeViewImmediate(mView);
            } catch (WindowManager.BadTokenException | IllegalStateException | IllegalArgumentException | SecurityException ignored) {
            }
        }
        clearState();
        // Runs after state is cleared, so the callback can start a new show from a clean state.
        if (dismissCallback != null) {
            dismissCallback.onDismissed();
        }
    }

    private void clearState() {
        mView = null;
        mDialog = null;
        isShowing = false;
        mAutoDismissRunnable = null;
        mDismissCallback = null;
    }

    private boolean isActivityValid() {
        // A non-Activity context has no lifecycle to check and counts as valid.
        if (!(mContext instanceof Activity)) {
            return true;
        }
        final Activity activity = (Activity) mContext;
        if (activity.isFinishing()) {
            return false;
        }
        return !activity.isDestroyed();
    }

    private void notifyShowResult(@Nullable ShowCallback showCallback, boolean success) {
        if (showCallback != null) {
            showCallback.onResult(success);
        }
    }

    @SuppressLint("WrongConstant")
    private WindowManager.LayoutParams createLegacyLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The window is centered, sized to its content, and neither takes focus nor receives
        // touches.
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public WindowToastView getView() {
        return mView;
    }

    private void showInDialogWindow() {
        if (!(mContext instanceof Activity) || !isActivityValid()) {
            throw new IllegalStateException("Valid Activity context is required");
        }
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        mDialog = dialog;
        dialog.setContentView(mView);

        final Window window = dialog.getWindow();
        if (window == null) {
            throw new IllegalStateException("Toast dialog window is unavailable");
        }
        // The transparent background and zero dim leave only the toast view visible. The two flags
        // keep touches and key focus with the Activity underneath.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(0f);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        final WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Reuses the platform's toast enter and exit animation.
        params.windowAnimations = android.R.style.Animation_Toast;
        window.setAttributes(params);
        dialog.show();
    }
}
