/*
 * A row showing a title, a content line and up to two text buttons. fillView sets all four texts,
 * hides any button whose text is null or empty, and routes clicks to an ActionListener. fillView
 * only ever sets GONE and never restores VISIBLE, so a button hidden by an earlier call stays
 * hidden when the view is refilled.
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
import com.ralrinia.app.util.Misc;

public class CommonAssetsHashView extends LinearLayout {

    private Context mContext;
    private TextView mTitle;
    private TextView mContent;
    private TextView mBtnLeft;
    private TextView mBtnRight;

    public CommonAssetsHashView(Context context) {
        this(context, null);
    }

    public CommonAssetsHashView(Context mContext, @Nullable AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    public CommonAssetsHashView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflating without a parent drops the layout root's own params, so MATCH_PARENT width and
        // WRAP_CONTENT height are set before addView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.hash_view_layout, null, true);
        view.setLayoutParams(layoutParams);
        addView(view);
        mTitle = view.findViewById(R.id.transfer_title);
        mContent = view.findViewById(R.id.transfer_address);
        mBtnLeft = view.findViewById(R.id.left);
        mBtnRight = view.findViewById(R.id.right);
    }

    public interface ActionListener {
        void onLeftClick();

        void onRightClick();
    }

    /**
     * Each call replaces both click listeners. A null listener leaves the buttons clickable but
     * doing nothing.
     */
    public void fillView(String title, String content, String left, String right, ActionListener listener) {
        mTitle.setText(title);
        mContent.setText(content);
        mBtnLeft.setText(left);
        mBtnRight.setText(right);
        // A null or empty label removes the button with GONE, so it takes no space.
        if (Misc.isEmptyOrNull(left)) {
            mBtnLeft.setVisibility(GONE);
        }
        if (Misc.isEmptyOrNull(right)) {
            mBtnRight.setVisibility(GONE);
        }
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        mBtnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
    }
}
