/*
 * Shows a full-screen dialog with a title, one single-line text box limited to 30 characters, and
 * two buttons. Callers set the title, hint, initial text and button captions and listeners through
 * chained setters before showing it. onCreate applies these stored values to the views once, so
 * changes made after the first show do not take effect. Both buttons close the dialog by default,
 * and any touch on the background also closes it. getText returns the text typed into the box.
 */
package com.ralrinia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * The setters only store values; onCreate copies them into the views.
 */
public class TextInputDialog extends Dialog {

    /**
     * 头标题
     */
    private String mHeadTitle;
    /**
     * 提示
     */
    private String mHint;
    /**
     * 显示内容
     */
    private String mText;
    /**
     * 确定按钮内容
     */
    private String mPositiveCaption;
    /**
     * 确定按钮监听
     */
    private View.OnClickListener mPositiveListener;
    /**
     * 取消按钮
     */
    private String mNegativeCaption;
    /**
     * 取消按钮监听
     */
    private View.OnClickListener mNegativeListener;
    /**
     * 输入框
     */
    private EditText mEditText;

    public TextInputDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        // Default data
        mHeadTitle = context.getString(R.string.public_input_text);
        mHint = "";
        mPositiveCaption = context.getString(R.string.public_ok);
        mNegativeCaption = context.getString(R.string.public_cancel);
        mText = "";
        // One listener instance is shared by both buttons, so an unset button only closes the
        // dialog; a listener given to a setter replaces it, and the dialog then stays open unless
        // that listener dismisses it.
        mPositiveListener = mNegativeListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
    }

    /**
     * The resource-id overloads resolve the string right away and delegate to the String form.
     */
    public TextInputDialog setHeadTitle(int headTitleResId) {
        return setHeadTitle(getContext().getString(headTitleResId));
    }
    public TextInputDialog setHeadTitle(String headTitle) {
        mHeadTitle = headTitle;
        return this;
    }
    public TextInputDialog setText(int textResId) {
        return setText(getContext().getString(textResId));
    }
    public TextInputDialog setText(String text) {
        mText = text;
        return this;
    }
    public TextInputDialog setHint(int hintResId) {
        return setHint(getContext().getString(hintResId));
    }
    public TextInputDialog setHint(String hint) {
        mHint = hint;
        return this;
    }

    public TextInputDialog setPositiveButton(int captionResId, View.OnClickListener listener) {
        return setPositiveButton(getContext().getString(captionResId), listener);
    }
    /**
     * Replaces both the caption and the listener; passing a null listener leaves the button with
     * no click action.
     */
    public TextInputDialog setPositiveButton(String caption, View.OnClickListener listener) {
        mPositiveCaption = caption;
        mPositiveListener = listener;
        return this;
    }

    public TextInputDialog setNegativeButton(int captionResId, View.OnClickListener listener) {
        return setNegativeButton(getContext().getString(captionResId), listener);
    }
    public TextInputDialog setNegativeButton(String caption, View.OnClickListener listener) {
        mNegativeCaption = caption;
        mNegativeListener = listener;
        return this;
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A full-screen window with a transparent background (colour 0) lets the layout's own
        // background area receive touches.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The keyboard opens with the dialog, and the window is resized to fit the space above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.dialog_text_input);
        // Any touch on the background, starting with the first down event, closes the dialog;
        // returning true consumes the event.
        findViewById(R.id.background).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return true;
            }
        });

        ((TextView)findViewById(R.id.title)).setText(mHeadTitle);

        mEditText = ((EditText)findViewById(R.id.text));
        mEditText.setHint(mHint);
        // setFilters replaces any filters the layout set, so the limit of 30 characters applies to
        // typing and to the initial text set below.
        mEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
        // An empty or null initial text is skipped, so the hint shows instead.
        if (!Misc.isEmptyOrNull(mText)) {
            mEditText.setText(mText);
        }

        Button positiveButton = (Button)findViewById(R.id.positive);
        positiveButton.setText(mPositiveCaption);
        positiveButton.setOnClickListener(mPositiveListener);

        Button negativeButton = (Button)findViewById(R.id.negative);
        negativeButton.setText(mNegativeCaption);
        negativeButton.setOnClickListener(mNegativeListener);
    }

    /**
     * mEditText is assigned in onCreate, so this may be called only after the dialog has been
     * shown.
     */
    public String getText() {
        return mEditText.getText().toString();
    }
}
