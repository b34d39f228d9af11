/*
 * Shows a full-screen popup whose background is a blurred, downscaled snapshot of the host
 * activity's window, with the inflated menu's children sliding up into place one after another.
 * init must run first so the popup size and the status bar offset are set before showMoreWindow
 * displays it. The blurred bitmap is built once by blur and reused by later shows until destroy
 * recycles it and releases the window's drawing cache. Show and close animations are posted to the
 * same handler with per-child delays, and the cancel button is left out of both.
 */
package com.ralrinia.app.customview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralrinia.app.R;
import com.ralrinia.app.util.FastBlur;
import com.ralrinia.app.util.KickBackAnimator;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TribePopupWindow extends PopupWindow {

    /**
     * Tag for the log line that reports how long each blur took in milliseconds.
     */
    private String TAG = TribePopupWindow.class.getSimpleName();

    /**
     * Activity whose window supplies the decor view, display metrics and resources for every step
     * here.
     */
    Activity mContext;
    /**
     * The decor view's drawing cache; kept non-null after blur so destroy knows the cache must be
     * released.
     */
    private Bitmap mBitmap = null;
    /**
     * Downscaled and blurred copy of the screen; once built, every later call to blur returns it
     * unchanged until destroy sets it back to null.
     */
    private Bitmap overlay = null;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructed the window.
     */
    private Handler mHandler = new Handler();

    /**
     * Top of the visible display frame, measured in init; stays 0 if init is never called and is
     * used as the y offset in showAtLocation.
     */
    private int statusBarHeight;

    private int mWidth, mHeight;

    public TribePopupWindow(Activity context) {
        mContext = context;
    }

    /**
     * Sizes the popup to the whole display, for example 1080 by 1920 pixels, and records the
     * status bar height; call it before showMoreWindow.
     */
    public void init() {
        //初始化statusBarHeight变量
        Rect frame = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible frame starts below the status bar, so its top equals the status bar height.
        statusBarHeight = frame.top;

        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;

        setWidth(mWidth);
        setHeight(mHeight);
    }

    /**
     * Returns the cached overlay when present; otherwise snapshots the decor view and draws it at
     * one eighth size, so a 1080 by 1920 screen becomes a 135 by 240 bitmap, then blurs that.
     */
    private Bitmap blur() {
        if (overlay != null) {
            return overlay;
        }
        long startMs = System.currentTimeMillis();

        View view = mContext.getWindow().getDecorView();
        // The drawing cache has to be enabled and built before getDrawingCache returns the
        // rendered window.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        mBitmap = view.getDrawingCache();

        float scaleFactor = 8;
        // The casts truncate, so a width of 1081 divided by 8 gives 135, not 135.125.
        overlay = Bitmap.createBitmap((int) (mBitmap.getWidth() / scaleFactor),
                (int) (mBitmap.getHeight() / scaleFactor), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(overlay);

        // Scaling the canvas by one eighth lets the full-size snapshot be drawn at 0,0 and still
        // fill the small bitmap exactly.
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);

        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale instead of dropping pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(mBitmap, 0, 0, paint);

        // The scale factor, 8, is passed as the integer second argument, and the returned bitmap
        // replaces overlay, so it is what gets cached.
        overlay = FastBlur.doBlur(overlay, (int) scaleFactor, true);
        long endMs = System.currentTimeMillis();
        Log.i(TAG, "blur time is:" + (endMs - startMs));
        return overlay;
    }

    /**
     * @param parent view是显示的坐标
     */
    public void showMoreWindow(View parent) {

        // Inflated again on each show with no parent, so every child starts from the layout's own
        // visibility and position.
        final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.pop_window_create_tribe, null);
        setContentView(layout);

        IconTextView cancel = (IconTextView) layout.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The guard keeps a second tap from running the close animation again after the
                // popup has already been dismissed.
                if (isShowing()) {
                    // closeAnimation only posts delayed runnables, so dismiss on the next line
                    // runs right away without waiting for them.
                    closeAnimation(layout);
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The runnables are posted before showAtLocation, and even the one with zero delay runs
        // only after this method has returned.
        showAnimation(layout);

        // blur runs at the first show, so the background is the screen as it looked then, reused
        // until destroy.
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), blur()));
        setOutsideTouchable(true);
        setFocusable(true);

        // With Gravity.BOTTOM, the y value moves the popup up from the bottom edge by the status
        // bar height.
        showAtLocation(parent, Gravity.BOTTOM, 0, statusBarHeight);
    }

    /**
     * Starts child i after i times 50 ms, so with four children they start at 0, 50, 100 and 150
     * ms, each one rising 600 px over 300 ms.
     */
    private void showAnimation(ViewGroup mMenuView) {
        for (int i = 0; i < mMenuView.getChildCount(); i++) {
            final View child = mMenuView.getChildAt(i);
            // The cancel button is skipped and stays in place while the other children move.
            if (child.getId() != R.id.cancel) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        child.setVisibility(View.VISIBLE);
                        ObjectAnimator mShowAction =
                                ObjectAnimator.ofFloat(child, "translationY", 600, 0);
                        mShowAction.setDuration(300);
                        KickBackAnimator kickBackAnimator = new KickBackAnimator();
                        kickBackAnimator.setDuration(150);
                        mShowAction.setEvaluator(kickBackAnimator);

                        mShowAction.start();
                    }
                }, i * 50);
            }
        }
    }

    /**
     * Reverses the stagger: with four children, child 3 starts at 0 ms and child 0 at 90 ms, each
     * one dropping 600 px over 200 ms.
     */
    private void closeAnimation(ViewGroup mMenuView) {
        for (int i = 0; i < mMenuView.getChildCount(); i++) {
            final View childAt = mMenuView.getChildAt(i);
            if (childAt.getId() != R.id.cancel) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator mHiddenAction =
                                ObjectAnimator.ofFloat(childAt, "translationY", 0, 600);
                        mHiddenAction.setDuration(200);
                        KickBackAnimator kickBackAnimator = new KickBackAnimator();
                        kickBackAnimator.setDuration(100);
                        mHiddenAction.setEvaluator(kickBackAnimator);

                        mHiddenAction.start();

                        mHiddenAction.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Hiding the child once it has slid away is why showAnimation sets
                                // each child VISIBLE again.
                                childAt.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                }, (mMenuView.getChildCount() - i - 1) * 30);
            }
        }
    }

    /**
     * Recycles the cached overlay and releases the decor view's drawing cache, so the next show
     * builds a new blur.
     */
    public void destroy() {
        if (overlay != null) {
            overlay.recycle();
            overlay = null;
            System.gc();
        }

        if (mBitmap != null) {
            // mBitmap is the drawing cache itself, so destroying the cache frees it, and only the
            // field reference is cleared here.
            mContext.getWindow().getDecorView().destroyDrawingCache();
            mBitmap = null;
            System.gc();
        }
    }
}
