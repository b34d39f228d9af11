/*
 * A linear checkbox row whose title and icon strings come from attributes; a tap flips isSelected,
 * notifies the listener and redraws the icon. The constructor replaces the field initializers with
 * the attribute values and restores empty icons to defaults. The checked fallback there is
 * "{otc-check}", not the field's initial value. updateCheckStatus picks icon text and color from
 * isSelected alone.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CustomCheckTextView extends LinearLayout {

    private Context mContext;
    private boolean isSelected = false;
    private String mCheckTitle = "";
    private String mUnCheckIcon = "{bk-square-checkbox-unselected-thin}";
    private String mCheckedIcon = "{bk-square-checkbox-selected-thin}";
    private TextView mTitle;
    private IconTextView mCheck;

    public interface OnCheckedChangeListener {
        void onCheckedChange(View itemView, boolean isSelected);
    }

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public CustomCheckTextView(Context context) {
        this(context, null);
    }

    public CustomCheckTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCheckTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomCheckTextView);
        // TypedArray.getString returns null for an absent attribute. The two icons are patched
        // below when empty, but the title is used as read.
        mCheckTitle = ta.getString(R.styleable.CustomCheckTextView_check_title);
        mUnCheckIcon = ta.getString(R.styleable.CustomCheckTextView_uncheck_icon);
        mCheckedIcon = ta.getString(R.styleable.CustomCheckTextView_checked_icon);
        ta.recycle();

        if (Misc.isEmptyOrNull(mUnCheckIcon)){
            mUnCheckIcon = "{bk-square-checkbox-unselected-thin}";
        }
        if (Misc.isEmptyOrNull(mCheckedIcon)){
            mCheckedIcon = "{otc-check}";
        }

        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.check_text_view, this, true);
        mCheck = findViewById(R.id.check_icon);
        mTitle = findViewById(R.id.check_title);
        mTitle.setText(mCheckTitle);
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener runs before updateCheckStatus, so it receives the new value while
                // the icon still shows the previous state.
                isSelected = !isSelected;
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChange(CustomCheckTextView.this, isSelected);
                }
                updateCheckStatus();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The unchecked state uses the theme's secondary text color; the checked state uses the fixed
     * blue color resource.
     */
    private void updateCheckStatus() {
        if (!isSelected) {
            mCheck.setText(mUnCheckIcon);
            mCheck.setTextColor(getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
        } else {
            mCheck.setText(mCheckedIcon);
            mCheck.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    public boolean getChecked() {
        return this.isSelected;
    }

    /**
     * Redraws the icon but does not notify the listener.
     */
    public void setChecked(boolean value) {
        this.isSelected = value;
        updateCheckStatus();
    }

    public void setCheckTitle(String title) {
        this.mCheckTitle = title;
        mTitle.setText(title);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.mOnCheckedChangeListener = onCheckedChangeListener;
    }

}
