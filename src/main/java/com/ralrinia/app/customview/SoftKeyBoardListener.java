/*
 * Registers a global-layout listener on the activity's decor view and compares each layout's
 * visible display height with a stored reference height. The first layout only records that
 * reference. After that, a shrink or growth larger than the threshold is reported and becomes the
 * new reference, while smaller changes are ignored and leave the reference as it was.
 */
package com.ralrinia.app.customview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's visible window height: a drop of more than 200 px means the soft keyboard
 * opened, a rise back by as much means it closed. The listener gets the keyboard's height.
 */
public class SoftKeyBoardListener {
    private static final int MIN_KEYBOARD_HEIGHT = 200;
    private final View mRootView;
    private int mRootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener mListener;

    public SoftKeyBoardListener(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // Zero means no layout has been seen yet.
                if (mRootViewVisibleHeight == 0) {
                    mRootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (mRootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // Example: with a reference of 2000, a visible height of 1200 reports
                // keyBoardShow(800) and stores 1200, and a later 2000 reports keyBoardHide(800). A
                // change of 150 calls nothing and keeps the old reference, so it still counts in
                // the next comparison.
                if (mRootViewVisibleHeight - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    if (mListener != null) {
                        mListener.keyBoardShow(mRootViewVisibleHeight - visibleHeight);
                    }
                    mRootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - mRootViewVisibleHeight > MIN_KEYBOARD_HEIGHT) {
                    if (mListener != null) {
                        mListener.keyBoardHide(visibleHeight - mRootViewVisibleHeight);
                    }
                    mRootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        mListener = listener;
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The only way to attach a callback. The new instance stays reachable only through the
        // layout listener it registered.
        new SoftKeyBoardListener(activity).setOnSoftKeyBoardChangeListener(listener);
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
