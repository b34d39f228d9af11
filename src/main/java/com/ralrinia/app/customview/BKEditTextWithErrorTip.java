/*
 * Wraps an input field, a unit label and an error line in one inflated layout, with setters that
 * forward to those child views. The error line switches between visible, invisible and gone:
 * invisible keeps its space in the layout while gone removes it, and the boolean flags on
 * setError, setCorrect and setHint choose between the two.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

public class BKEditTextWithErrorTip extends LinearLayout {
    public BKEditTextWithErrorTip(Context context) {
        this(context, null);
    }

    public BKEditTextWithErrorTip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BKEditTextWithErrorTip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_view_edittext_with_error, this, true);
        mLlEdit = findViewById(R.id.ll_edit);
        mInput = findViewById(R.id.input);
        mUnit = findViewById(R.id.unit);
        mError = findViewById(R.id.error);
    }

    LinearLayout mLlEdit;
    EditText mInput;
    TextView mUnit;
    AutoScaleTextView mError;
    private Context mContext;

    public void setChildBackground(Drawable drawable) {
        mLlEdit.setBackground(drawable);
    }

    public void setError(String tips) {
        setError(tips, false);
    }

    /**
     * Null or empty tips hide the line instead of showing blank text, but the previous text stays
     * set on the hidden view.
     */
    public void setError(String tips, boolean goneWhenErrNull) {
        if (Misc.isEmptyOrNull(tips)) {
            mError.setVisibility(goneWhenErrNull ? View.GONE : View.INVISIBLE);
        } else {
            mError.setVisibility(View.VISIBLE);
            mError.setText(tips);
        }
    }

    public void setCorrect() {
        setCorrect(false);
    }

    /**
     * Unlike setError with empty tips, this also clears the error text.
     */
    public void setCorrect(boolean goneWhenCorrect) {
        mError.setVisibility(goneWhenCorrect ? View.GONE : View.INVISIBLE);
        mError.setText("");
    }

    public void setUnit(String unit) {
        mUnit.setText(unit);
    }

    /**
     * Gives callers the inner field, for example to read its text or change its input type.
     */
    public EditText getEditText() {
        return mInput;
    }

    public void setFilters(InputFilter[] filters) {
        mInput.setFilters(filters);
    }

    /**
     * Besides setting the hint, this hides any shown error, with the flag meaning the same as in
     * setError.
     */
    public void setHint(String hint, boolean goneWhenErrNull) {
        mInput.setHint(hint);
        mError.setVisibility(goneWhenErrNull ? View.GONE : View.INVISIBLE);
    }

    public void setHint(String hint) {
        mInput.setHint(hint);
    }

    public void setInput(String inputString) {
        mInput.setText(inputString);
    }

    public void addTextChangedListener(TextWatcher textWatcher){
        mInput.addTextChangedListener(textWatcher);
    }
}
