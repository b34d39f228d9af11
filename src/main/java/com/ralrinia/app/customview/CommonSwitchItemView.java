/*
 * A settings row that pairs a title with a SwitchButton and relays the switch's changes to a
 * simpler one-argument listener. The inner listener is installed once in initView and reads
 * mOnCheckedChangeListener at each change. Because of this, the outer listener can be set,
 * replaced or cleared at any time.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;

public class CommonSwitchItemView extends LinearLayout {
    private TextView mTitle;
    private SwitchButton mSwitchButton;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    public CommonSwitchItemView(Context context) {
        this(context, null);
    }

    public CommonSwitchItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSwitchItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_switch_item_view, this, true);
        mTitle = view.findViewById(R.id.title);
        mSwitchButton = view.findViewById(R.id.append_switch);
        mSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton button, boolean isChecked) {
                // With no listener set, the change still applies to the switch but is not
                // reported.
                if(mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChange(isChecked);
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * The checked state lives only in the SwitchButton, and isChecked reads it back from there, so
     * this class keeps no copy.
     */
    public void setChecked(boolean isChecked) {
        mSwitchButton.setChecked(isChecked);
    }

    public boolean isChecked() {
        return mSwitchButton.isChecked();
    }

    public interface OnCheckedChangeListener {
        void onCheckedChange(boolean isChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }
}
