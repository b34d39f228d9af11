/*
 * Reads two backgrounds and two text colours once in the constructor. applyState then copies the
 * pair that matches isChecked() onto the view, right after construction and on each later
 * setChecked call.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.ralrinia.app.R;

/**
 * Radio button without the round mark: the checked and unchecked states swap background and text
 * colour, as given by the checked and unchecked attributes.
 */
public class StopProfitLossRadioButton extends AppCompatRadioButton {
    private Drawable mCheckedBackground;
    private Drawable mUncheckedBackground;
    private int mCheckedTextColor;
    private int mUncheckedTextColor;

    public StopProfitLossRadioButton(Context context) {
        this(context, null);
    }

    public StopProfitLossRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StopProfitLossRadioButton);
        mCheckedBackground = ta.getDrawable(R.styleable.StopProfitLossRadioButton_checkedBackground);
        mUncheckedBackground = ta.getDrawable(R.styleable.StopProfitLossRadioButton_uncheckedBackground);
        // Missing colours fall back to the text colour already set, so that state keeps it.
        mCheckedTextColor = ta.getColor(R.styleable.StopProfitLossRadioButton_checkedTextColor, getCurrentTextColor());
        mUncheckedTextColor = ta.getColor(R.styleable.StopProfitLossRadioButton_uncheckedTextColor, getCurrentTextColor());
        ta.recycle();
        // Removes the round mark, so only the background and text colour show the state.
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
        // The setChecked call made by the super constructor was skipped, so the initial state is
        // applied here.
        applyState();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        applyState();
    }

    private void applyState() {
        // setChecked runs from the super constructor, before the attributes are read.
        if (mCheckedTextColor == 0 && mUncheckedTextColor == 0) {
            return;
        }
        boolean checked = isChecked();
        Drawable background = checked ? mCheckedBackground : mUncheckedBackground;
        // A missing drawable leaves the current background in place, so after a toggle the other
        // state's drawable can stay.
        if (background != null) {
            setBackground(background);
        }
        setTextColor(checked ? mCheckedTextColor : mUncheckedTextColor);
    }
}
