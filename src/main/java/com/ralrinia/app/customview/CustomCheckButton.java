/*
 * A checkbox-like layout with an icon and a label that flips its checked state on tap. init
 * inflates the layout, reads styling from the CurrencyIconTextView styleable, fills in default
 * icons and draws the initial state. The click handler and setChecked redraw the icon from the
 * same fields. Only a tap notifies the OnCheckedChangeListener; setChecked changes the state
 * without notifying.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CustomCheckButton extends RelativeLayout {

    private boolean checked;

    private String text;

    private int textColor;

    private float textSize;

    private float paddingLeft;

    private int iconColor;

    private int iconCheckedColor;

    private float iconSize;

    private String icon;

    private String checkedIcon;

    private OnCheckedChangeListener onCheckedChangeListener;

    private IconTextView iconTextView;

    private TextView textView;

    public CustomCheckButton(@NonNull Context context) {
        this(context, null);
    }

    public CustomCheckButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCheckButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.custom_check_layout, this, true);
        // In the layout editor it stops right after inflating, so the child fields stay null and
        // no click handler is installed.
        if (isInEditMode()){
            return;
        }
        // Attributes are read from the CurrencyIconTextView styleable, so XML for this view uses
        // that styleable's attribute names.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CurrencyIconTextView);
        checked = ta.getBoolean(R.styleable.CurrencyIconTextView_checked, false);
        // Default colors come from theme attributes resolved to color resources, so they follow
        // the current theme.
        iconColor = ta.getColor(R.styleable.CurrencyIconTextView_iconColor, context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_tertiary)));
        iconCheckedColor = ta.getColor(R.styleable.CurrencyIconTextView_iconCheckedColor, context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_blue)));
        // ta.getDimension returns its default unchanged, so the 14 and 5 fallbacks here are
        // pixels.
        iconSize = ta.getDimension(R.styleable.CurrencyIconTextView_iconSize, 14);
        checkedIcon = ta.getString(R.styleable.CurrencyIconTextView_checkedIconText);
        icon = ta.getString(R.styleable.CurrencyIconTextView_iconText);
        textColor = ta.getColor(R.styleable.CurrencyIconTextView_textColor, context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary)));
        paddingLeft = ta.getDimension(R.styleable.CurrencyIconTextView_paddingLeft, 5);
        text = ta.getString(R.styleable.CurrencyIconTextView_text);
        textSize = ta.getDimension(R.styleable.CurrencyIconTextView_textSize, 14);
        ta.recycle();

        iconTextView = findViewById(R.id.icon);
        textView = findViewById(R.id.text);

        // Empty or missing icon attributes fall back to fixed brace-markup strings, so the icon
        // child always has something to render.
        if (Misc.isEmptyOrNull(icon)){
            icon = "{bk-square-checkbox-unselected-thin}";
        }
        if (Misc.isEmptyOrNull(checkedIcon)){
            checkedIcon = "{otc-check}";
        }

        iconTextView.setText(checked ? checkedIcon: icon);
        iconTextView.setTextColor(checked ? iconCheckedColor : iconColor);
        iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);

        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        textView.setPadding((int)paddingLeft, 0, 0, 0);

        // A tap inverts checked, redraws the icon with the matching text and color, and only then
        // notifies the listener with the new value.
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                checked = !checked;
                iconTextView.setText(checked ? checkedIcon: icon);
                iconTextView.setTextColor(checked ? iconCheckedColor : iconColor);
                iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);

                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(checked);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * The null check covers edit mode, where init returns before textView is looked up.
     */
    public void setText(String text){
        this.text = text;
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Redraws from the same fields as a tap but does not call the listener, so code can set the
     * state without triggering change handling.
     */
    public void setChecked(boolean checked){
        this.checked = checked;
        iconTextView.setText(checked ? checkedIcon: icon);
        iconTextView.setTextColor(checked ? iconCheckedColor : iconColor);
        iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
    }

    public boolean isChecked(){
        return checked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public interface OnCheckedChangeListener{
        void onCheckedChanged(boolean isChecked);
    }
}
