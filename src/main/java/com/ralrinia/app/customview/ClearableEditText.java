/*
 * Extends an edit text with a clear icon drawn as the right compound drawable, shown only while
 * the field holds text and clearing is allowed. Each constructor runs init, which picks the icon
 * by theme, registers the view as its own TextWatcher and applies the first state. After that,
 * every text change calls manageClearButton, which swaps the right drawable and records whether it
 * is visible. onTouchEvent reads that flag to turn a release over the icon area into clearText. An
 * optional listener learns after each change whether the text is non-empty, and an optional left
 * icon is kept through every drawable update.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.chat.util.Utils;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;

/**
 * EditText: 右侧自带的图标能使文字快速清空
 */

public class ClearableEditText extends AppCompatEditText implements TextWatcher {
    private Context mContext;
    /**
     * Set by manageClearButton; onTouchEvent only clears the text while this is true.
     */
    private boolean mIsClearVisible = false;
    Drawable deleteImage;
    Drawable icon;
    /**
     * When false, manageClearButton hides the icon whatever the field holds.
     */
    private boolean canShowClearButton = true;
    private IEditTextChangeListener iEditTextChangeListener;

    public ClearableEditText(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ClearableEditText(Context context, AttributeSet attributeSet,
                             int defStyle) {
        super(context, attributeSet, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // In the layout editor init returns here, so no watcher is registered, no bounds are set
        // and Config is not read.
        if (isInEditMode()) {
            deleteImage = getResources().getDrawable(R.drawable.delete_fill_black);
            return;
        }
        // The dark theme takes the black icon and every other theme takes the white one.
        if (Config.getInstance().getThemePreference() == AppTheme.DARK) {
            deleteImage = getResources().getDrawable(R.drawable.delete_fill_black);
        } else {
            deleteImage = getResources().getDrawable(R.drawable.delete_fill_white);
        }
        // 监听文本框内容变化
        addTextChangedListener(this);
        // setCompoundDrawables draws with the bounds already set, so the icon is fixed to a square
        // whose side is Utils.dp2px of 16, with a padding of 12 between the text and the icon.
        deleteImage.setBounds(0, 0, Utils.dp2px(mContext, 16f), Utils.dp2px(mContext, 16f));
        setCompoundDrawablePadding(12);
        // Applies the first state, so text already present at this point shows the icon at once.
        manageClearButton();
        this.setTypeface(null, Typeface.NORMAL);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for every edit, including setText calls, so the icon follows the content without
        // any other call.
        manageClearButton();
        if (iEditTextChangeListener != null) {
            // Sends true only for text that Misc.isEmptyOrNull does not judge empty.
            iEditTextChangeListener.textChange(s != null && !Misc.isEmptyOrNull(s.toString()));
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While an error is set, a tap never clears the text.
        if (getError() == null) {
            if (((event.getAction() == MotionEvent.ACTION_UP) && mIsClearVisible)) {
                float eventX = event.getX();
                // The hit area runs from the left edge of the right drawable block, compound
                // padding included, to the start of the plain right padding. For example, a width
                // of 300, right padding 10, icon 48 and drawable padding 12 give a total right
                // padding of 70, so x from 230 to 290 is accepted.
                if (eventX >= (getWidth() - getTotalPaddingRight())
                        && eventX <= getWidth() - getPaddingRight()) {
                    clearText();
                }
            }
        }
        // The event is always passed on, so focus and cursor handling still run after a clear.
        return super.onTouchEvent(event);
    }

    private void clearText() {
        // setText fires onTextChanged, so the listener is told that the field is now empty.
        setText("");
        removeClearButton();
    }

    /**
     * Makes the field read-only by removing focusability and hides the icon; passing true also
     * sets the text color from the theme's text_tertiary attribute.
     */
    public void muteEditable(boolean tintTextColor) {
        setFocusable(false);
        setFocusableInTouchMode(false);
        removeClearButton();
        if (tintTextColor)
            this.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
    }

    public void setIconResource(int res) {
        icon = getResources().getDrawable(res);
        // Bounds use the intrinsic size here, unlike the fixed square that init sets for the clear
        // icon.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        manageClearButton();
    }

    public void setDeleteImage(int res) {
        deleteImage = getResources().getDrawable(res);
        deleteImage.setBounds(0, 0, deleteImage.getIntrinsicWidth(), deleteImage.getIntrinsicHeight());
        manageClearButton();
    }

    void manageClearButton() {
        if (canShowClearButton) {
            if (getText().toString().equals("")) {
                removeClearButton();
                mIsClearVisible = false;
            } else {
                addClearButton();
                mIsClearVisible = true;
            }
        } else {
            removeClearButton();
        }
    }

    void removeClearButton() {
        // Index 1 and index 3 are the top and bottom drawables, which are kept as they are; the
        // left slot gets icon, which stays null until setIconResource runs.
        setCompoundDrawables(icon, getCompoundDrawables()[1],
                null, getCompoundDrawables()[3]);
    }

    void addClearButton() {
        setCompoundDrawables(icon, getCompoundDrawables()[1],
                deleteImage, getCompoundDrawables()[3]);
    }

    public void setIEditTextChangeListener(IEditTextChangeListener iEditTextChangeListener) {
        // A null argument is ignored, so a listener once set cannot be removed through this
        // method.
        if (iEditTextChangeListener == null)
            return;
        this.iEditTextChangeListener = iEditTextChangeListener;
    }

    public void setCanShowClearButton(boolean canShowClearButton) {
        this.canShowClearButton = canShowClearButton;
        // The new setting is applied at once instead of waiting for the next edit.
        manageClearButton();
    }
}
