// Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout (not served): pull down past the header, or autoRefresh, to call the OnRefreshListener; finishRefresh puts the content back.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private RefreshHeader mRefreshHeader;
    private View mContent;
    private int mHeaderHeight;
    private int mSpinner;
    private float mTouchStartY;
    private boolean mDragging;
    private final int mTouchSlop;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mEnableAutoLoadMore = true;
    private RefreshState mState = RefreshState.None;
    private long mRefreshStartTime;
    private int mMinFinishRefreshDelay = 300;
    private int mReboundDuration = 300;
    private int mFinishAnimationDuration = 300;
    private OnRefreshListener mRefreshListener;
    private OnMultiPurposeListener mMultiPurposeListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = dp(100);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RefreshHeader) {
            if (mRefreshHeader == null) mRefreshHeader = (RefreshHeader) child;
        } else if (mContent == null) {
            mContent = child;
        }
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        if (mRefreshHeader == null) addView(new ClassicsHeader(getContext()));
        return mRefreshHeader;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
        return this;
    }

    /** Height in dp that the header must be pulled past to refresh. */
    public SmartRefreshLayout setHeaderHeight(float heightDp) {
        mHeaderHeight = dp(heightDp);
        requestLayout();
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    /**
     * Only stored here: this stub has no footer and never loads more. In the library this flag
     * turns on pull-up loading, which reports to an OnLoadMoreListener.
     */
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    /** The shortest time in ms that a refresh shows before finishRefresh ends it. */
    public SmartRefreshLayout setMinFinishRefreshDelay(int delay) {
        mMinFinishRefreshDelay = delay;
        return this;
    }

    /** How long in ms the content takes to slide back after a pull that did not refresh. */
    public SmartRefreshLayout setReboundDuration(int duration) {
        mReboundDuration = duration;
        return this;
    }

    /** How long in ms the content takes to slide back when a refresh finishes. */
    public SmartRefreshLayout setFinishAnimationDuration(int duration) {
        mFinishAnimationDuration = duration;
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    public void notifyStateChanged(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        if (mRefreshHeader != null) mRefreshHeader.onStateChanged(this, old, state);
        if (mMultiPurposeListener != null) mMultiPurposeListener.onStateChanged(this, old, state);
    }

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) return false;
        getRefreshHeader();
        startRefresh();
        return true;
    }

    private void startRefresh() {
        if (mMultiPurposeListener != null) mMultiPurposeListener.onHeaderReleased(mRefreshHeader, mHeaderHeight, mHeaderHeight);
        // The content jumps straight to the header height with no animation, while the library
        // animates this pull-down.
        moveSpinner(mHeaderHeight, false, 0);
        mRefreshStartTime = System.currentTimeMillis();
        notifyStateChanged(RefreshState.Refreshing);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        if (mMultiPurposeListener != null) mMultiPurposeListener.onRefresh(this);
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /**
     * Ends the refresh after delayed ms (and not before the minimum delay): the header shows it
     * finished, then the content slides back.
     */
    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        long shown = System.currentTimeMillis() - mRefreshStartTime;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Refreshing) return;
                notifyStateChanged(RefreshState.RefreshFinish);
                if (mMultiPurposeListener != null) mMultiPurposeListener.onHeaderFinish(mRefreshHeader, true);
                int stay = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(SmartRefreshLayout.this, true);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moveSpinner(0, false, mFinishAnimationDuration);
                        notifyStateChanged(RefreshState.None);
                    }
                }, Math.max(0, stay));
            }
        }, Math.max(Math.max(0, delayed), mMinFinishRefreshDelay - shown));
        return this;
    }

    private void moveSpinner(int spinner, boolean dragging) {
        moveSpinner(spinner, dragging, 0);
    }

    private void moveSpinner(int spinner, boolean dragging, int duration) {
        mSpinner = Math.max(0, spinner);
        if (mContent != null) mContent.animate().translationY(mSpinner).setDuration(duration).start();
        if (mRefreshHeader != null) mRefreshHeader.getView().animate().translationY(mSpinner).setDuration(duration).start();
        if (mMultiPurposeListener != null && mRefreshHeader != null) {
            mMultiPurposeListener.onHeaderMoving(mRefreshHeader, dragging, mHeaderHeight == 0 ? 0 : mSpinner / (float) mHeaderHeight,
                    mSpinner, mHeaderHeight, mHeaderHeight);
        }
    }

    private boolean canPull() {
        return isEnabled() && mEnableRefresh && mState == RefreshState.None
                && (mContent == null || !mContent.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchStartY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull() && ev.getY() - mTouchStartY > mTouchSlop) {
            mDragging = true;
            getRefreshHeader();
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartY = event.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !canPull()) return false;
                mDragging = true;
                getRefreshHeader();
                // The pull is simply half the finger's travel with no upper limit, so a 300 px
                // drag moves the content 150 px. The library slows the pull along a damping curve
                // and caps it at a maximum drag rate of the header height.
                moveSpinner((int) ((event.getY() - mTouchStartY) / 2), true);
                notifyStateChanged(mSpinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) return false;
                mDragging = false;
                if (mState == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else {
                    moveSpinner(0, false, mReboundDuration);
                    notifyStateChanged(RefreshState.None);
                }
                return true;
            default:
                return mDragging;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int maxWidth = 0, maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (child == mRefreshHeader) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int top = child == mRefreshHeader ? -child.getMeasuredHeight() : 0;
            child.layout(getPaddingLeft(), getPaddingTop() + top, getPaddingLeft() + child.getMeasuredWidth(),
                    getPaddingTop() + top + child.getMeasuredHeight());
        }
    }
}
