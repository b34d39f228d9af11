// Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (not served): an arrow, a state line and the last refresh time.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.text.DateFormat;
import java.util.Date;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private final TextView mArrowView;
    private final ImageView mProgressView;
    private final TextView mTitleText;
    private final TextView mLastUpdateText;
    private boolean mEnableLastTime = true;
    private int mFinishDuration = 500;
    private Date mLastTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mArrowView = new TextView(context);
        mArrowView.setText("\u2193");
        addView(mArrowView);
        mProgressView = new ImageView(context);
        mProgressView.setVisibility(GONE);
        addView(mProgressView);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleText = new TextView(context);
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setVisibility(GONE);
        texts.addView(mTitleText);
        texts.addView(mLastUpdateText);
        addView(texts);
        setTitleColor(Color.GRAY);
        setArrowColor(Color.GRAY);
        onStateChanged(null, RefreshState.None, RefreshState.None);
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        mEnableLastTime = enable;
        mLastUpdateText.setVisibility(enable && mLastTime != null ? VISIBLE : GONE);
        return this;
    }

    public ClassicsHeader setArrowColor(int color) {
        mArrowView.setTextColor(color);
        return this;
    }

    /** The image shown in the arrow's place while refreshing. */
    public ClassicsHeader setProgressResource(int resId) {
        mProgressView.setImageResource(resId);
        return this;
    }

    public ClassicsHeader setTitleColor(int color) {
        mTitleText.setTextColor(color);
        mLastUpdateText.setTextColor(color);
        return this;
    }

    /** How long in ms the finished state shows before the content goes back. */
    public ClassicsHeader setFinishDuration(int delay) {
        mFinishDuration = delay;
        return this;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mTitleText.setText(success ? "Refresh finished" : "Refresh failed");
        mLastTime = new Date();
        mLastUpdateText.setText("Last update " + DateFormat.getTimeInstance(DateFormat.SHORT).format(mLastTime));
        setEnableLastTime(mEnableLastTime);
        return mFinishDuration;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        mArrowView.setVisibility(newState == RefreshState.Refreshing || newState == RefreshState.RefreshFinish ? GONE : VISIBLE);
        // The arrow turns at once here, whereas the library's header animates the turn to and from
        // 180 degrees.
        mArrowView.setRotation(newState == RefreshState.ReleaseToRefresh ? 180 : 0);
        // Without setProgressResource nothing shows in the arrow's place while refreshing, unlike
        // the library's header, which has a built-in progress drawable.
        mProgressView.setVisibility(newState == RefreshState.Refreshing && mProgressView.getDrawable() != null ? VISIBLE : GONE);
        switch (newState) {
            case ReleaseToRefresh:
                mTitleText.setText("Release to refresh");
                break;
            case Refreshing:
                mTitleText.setText("Refreshing\u2026");
                break;
            case RefreshFinish:
                break;
            default:
                mTitleText.setText("Pull down to refresh");
                break;
        }
    }
}
