// Stand-in for LQREmojiLibrary's EmotionKeyboard (not served): switches between the soft keyboard and a panel under the input bar.
package com.lqr.emoji;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EmotionKeyboard {
    private final InputMethodManager mInputManager;
    private EditText mEditText;
    private View mContentView;
    private View mRootView;
    private View mEmotionLayout;
    private int mBarHeight;
    private int mPanelHeight;
    private OnEmotionButtonOnClickListener mListener;

    private EmotionKeyboard(Activity activity) {
        mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static EmotionKeyboard with(Activity activity) {
        return new EmotionKeyboard(activity);
    }

    public EmotionKeyboard bindToEditText(EditText editText) {
        mEditText = editText;
        mEditText.setOnTouchListener((v, event) -> {
            if (mEmotionLayout != null && mEmotionLayout.isShown()) hidePanel(true);
            return false;
        });
        return this;
    }

    /** The content above the input bar, whose height is held while the panel and keyboard swap. */
    public EmotionKeyboard bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    /** With the panel open the content gets what rootView leaves after the bar and the panel. */
    public EmotionKeyboard setHeightNums(View rootView, int barHeight, int panelHeight) {
        mRootView = rootView;
        mBarHeight = barHeight;
        mPanelHeight = panelHeight;
        return this;
    }

    /** The input bar grew to barHeight (it now shows shortcutView). */
    public EmotionKeyboard setInputBarHeight(int barHeight, View shortcutView) {
        mBarHeight = barHeight;
        return this;
    }

    public EmotionKeyboard setEmotionLayout(View emotionLayout) {
        mEmotionLayout = emotionLayout;
        return this;
    }

    public EmotionKeyboard bindToEmotionButton(View... emotionButtons) {
        for (View button : emotionButtons) {
            button.setOnClickListener(v -> {
                lockContentHeight();
                if (mListener != null && mListener.onEmotionButtonOnClickListener(v)) {
                    unlockContentHeight();
                    return;
                }
                if (mEmotionLayout.isShown()) hidePanel(true);
                else showPanel();
                unlockContentHeight();
            });
        }
        return this;
    }

    public void setOnEmotionButtonOnClickListener(OnEmotionButtonOnClickListener listener) {
        mListener = listener;
    }

    /**
     * The panel takes the fixed height given to setHeightNums; the library instead sizes it to the
     * soft keyboard's last measured height, which it keeps in shared preferences.
     */
    private void showPanel() {
        if (mEditText != null) mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        if (mPanelHeight > 0) {
            ViewGroup.LayoutParams lp = mEmotionLayout.getLayoutParams();
            if (lp != null) lp.height = mPanelHeight;
        }
        mEmotionLayout.setVisibility(View.VISIBLE);
    }

    private void hidePanel(boolean showSoftInput) {
        mEmotionLayout.setVisibility(View.GONE);
        if (showSoftInput && mEditText != null) {
            mEditText.requestFocus();
            mInputManager.showSoftInput(mEditText, 0);
        }
    }

    private void lockContentHeight() {
        if (mContentView == null || mContentView.getLayoutParams() == null) return;
        int height = mContentView.getHeight();
        if (mRootView != null && mRootView.getHeight() > 0) height = mRootView.getHeight() - mBarHeight - mPanelHeight;
        mContentView.getLayoutParams().height = Math.max(0, height);
    }

    private void unlockContentHeight() {
        if (mContentView == null) return;
        mContentView.postDelayed(() -> {
            if (mContentView.getLayoutParams() == null) return;
            mContentView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            mContentView.requestLayout();
        }, 200);
    }

    public interface OnEmotionButtonOnClickListener {
        /** Returns true when it handled the click itself. */
        boolean onEmotionButtonOnClickListener(View view);
    }
}
