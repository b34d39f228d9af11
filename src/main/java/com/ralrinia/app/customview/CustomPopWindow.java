/*
 * Wraps an Android PopupWindow whose settings are gathered by the nested PopupWindowBuilder.
 * create() runs build(), which makes the PopupWindow from the content view and size and applies
 * animation, focus, outside-touch and optional dimming of the host activity. The show methods then
 * place it, and the object itself listens for dismissal: onDismiss first calls the caller's
 * listener and then undoes the dimming. The dimming is applied to the activity window during
 * create(), not when the window is shown, so it is in effect from create() until the popup is
 * dismissed.
 */
package com.ralrinia.app.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow made by PopupWindowBuilder: a content view of a given size that can dim the
 * activity behind it while shown and be closed by a touch outside it.
 */
public class CustomPopWindow implements PopupWindow.OnDismissListener {
    /**
     * Held only to reach the activity window for dimming; any other context type turns dimming
     * off.
     */
    private final Context mContext;
    private PopupWindow mPopupWindow;
    private View mContentView;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * -1 means no animation style was chosen, so build() leaves the PopupWindow's own default in
     * place.
     */
    private int mAnimationStyle = -1;
    private boolean mOutsideTouchDismiss = true;
    private boolean mBackgroundDark = false;
    /**
     * Written to the activity window's alpha in build(); 0.7 leaves the activity 70% opaque while
     * the popup is up.
     */
    private float mBgDarkAlpha = 0.7f;
    private PopupWindow.OnDismissListener mOnDismissListener;
    /**
     * Set only when build() dimmed an activity; onDismiss treats a non-null value as the sign that
     * there is dimming to undo.
     */
    private Window mWindow;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    /**
     * Each show method does nothing if build() has not made the PopupWindow, and returns this so a
     * show call can be chained straight after create().
     */
    public CustomPopWindow showAsDropDown(View anchor) {
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(anchor);
        }
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (mPopupWindow != null) {
            mPopupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    public View getContenView() {
        return mContentView;
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * The caller's listener runs first, then the activity goes back to full opacity with
     * FLAG_DIM_BEHIND cleared; setAttributes is what pushes the changed params back to the window.
     */
    @Override
    public void onDismiss() {
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
        if (mWindow != null) {
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.alpha = 1.0f;
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mWindow.setAttributes(params);
        }
    }

    private CustomPopWindow build() {
        // The content view is required, so building without one fails here rather than inside
        // PopupWindow.
        if (mContentView == null) {
            throw new IllegalStateException("CustomPopWindow needs a content view");
        }
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        if (mAnimationStyle != -1) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        // Being focusable lets the popup take key input, so the back key can close it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(mOutsideTouchDismiss);
        // A background is what lets a touch outside close the window.
        mPopupWindow.setBackgroundDrawable(mOutsideTouchDismiss ? new ColorDrawable(Color.TRANSPARENT) : null);
        // A context that is not an Activity skips dimming even when enableBackgroundDark(true) was
        // set, and mWindow then stays null.
        if (mBackgroundDark && mContext instanceof Activity) {
            mWindow = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.alpha = mBgDarkAlpha;
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mWindow.setAttributes(params);
        }
        // This object is registered rather than the caller's listener, so the dimming is undone on
        // every dismissal and the caller's listener is chained from onDismiss.
        mPopupWindow.setOnDismissListener(this);
        // With a wrap_content side the final size is not known until layout; measuring with no
        // limit gives the content view a measured width and height now, which can be read through
        // getContenView().
        if (mWidth == ViewGroup.LayoutParams.WRAP_CONTENT || mHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        return this;
    }

    /**
     * Collects the window's settings; create() builds the window, ready to show.
     */
    public static class PopupWindowBuilder {
        /**
         * Each builder wraps a single CustomPopWindow, and its setters write straight into that
         * object's fields, so the settings take effect only when create() builds.
         */
        private final CustomPopWindow mWindow;

        public PopupWindowBuilder(Context context) {
            mWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            mWindow.mContentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            mWindow.mWidth = width;
            mWindow.mHeight = height;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            mWindow.mAnimationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dismiss) {
            mWindow.mOutsideTouchDismiss = dismiss;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            mWindow.mBackgroundDark = dark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            mWindow.mBgDarkAlpha = alpha;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            mWindow.mOnDismissListener = listener;
            return this;
        }

        /**
         * Returns the same object on every call; calling it again makes a fresh PopupWindow from
         * the current settings.
         */
        public CustomPopWindow create() {
            return mWindow.build();
        }
    }
}
