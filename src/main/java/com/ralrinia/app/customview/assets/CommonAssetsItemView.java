/*
 * A row showing a title above a content text. The two-argument fillView only sets texts, while the
 * three-argument form also turns the content blue and makes it clickable.
 */
package com.ralrinia.app.customview.assets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;

public class CommonAssetsItemView extends LinearLayout {

    private Context mContext;
    private TextView mTitle;
    private TextView mContent;

    public CommonAssetsItemView(Context context) {
        this(context, null);
    }

    public CommonAssetsItemView(Context mContext, @Nullable AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    public CommonAssetsItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no parent, the inflated root gets explicit full-width, wrap-height params before
        // being added.
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_view_layout, null, true);
        view.setLayoutParams(layoutParams);
        addView(view);
        mTitle = view.findViewById(R.id.title);
        mContent = view.findViewById(R.id.content);
    }

    /**
     * Leaves content colour and click listener untouched, so calling this after the three-argument
     * form keeps the content blue and clickable.
     */
    public void fillView(String title, String content) {
        mTitle.setText(title);
        mContent.setText(content);
    }

    /**
     * The listener is set on the content text only, not on the title.
     */
    public void fillView(String title, String content, OnClickListener listener) {
        mTitle.setText(title);
        mContent.setText(content);
        mContent.setTextColor(getResources().getColor(R.color.blue));
        mContent.setOnClickListener(listener);
    }
}
