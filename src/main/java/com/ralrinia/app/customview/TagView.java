/*
 * A compound view that inflates custom_view_tag and lets callers show or hide its two icon views,
 * hot and top, independently.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.joanzapata.iconify.widget.IconTextView;

public class TagView extends RelativeLayout {
    private IconTextView mHot, mTop;

    public TagView(@NonNull Context context) {
        this(context, null);
    }

    public TagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater mInflater = LayoutInflater
                .from(getContext());

        // Attached to this view, so the icons are found among its children.
        View mView = mInflater.inflate(R.layout.custom_view_tag, this,
                true);// 获取视图

        mHot = mView.findViewById(R.id.hot);
        mTop = mView.findViewById(R.id.top);
    }

    /**
     * Hiding uses GONE, so the hidden icon also gives up its space in the layout.
     */
    public void setHotVisibility(boolean isVisible) {
        if (isVisible) {
            mHot.setVisibility(VISIBLE);
        } else {
            mHot.setVisibility(GONE);
        }
    }

    /**
     * Same rule for the top icon.
     */
    public void setTopVisibility(boolean isVisible) {
        if (isVisible) {
            mTop.setVisibility(VISIBLE);
        } else {
            mTop.setVisibility(GONE);
        }
    }
}
