/*
 * Wraps a subclass's content view in a pull-to-refresh layout and drives refreshes from both user
 * pulls and a timed loop. onCreateView inflates the refresh layout, sets up its header and inserts
 * the view returned by onCreateContentView. A pull or an autoRefresh call reaches the listener,
 * which re-registers push and then calls the subclass's onRefresh. A Handler runnable is started
 * in onResume and removed in onPause and onDestroy. It re-posts itself every getRefreshInterval
 * milliseconds and refreshes silently only while auto refresh is enabled and the fragment is
 * visible and added.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.push.PushManager;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public abstract class RefreshableFragment extends BaseFragment implements IRefreshable {

    /**
     * Null until onCreateView runs, so doRefresh, stopRefreshing and setRefreshEnabled check it
     * and do nothing before the view exists.
     */
    SmartRefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;

    protected abstract View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);

    protected abstract void onRefresh();

    private boolean mIsForceAutoRefresh = false;//是否强制指定为自动刷新

    /**
     * When true, getRefreshInterval returns mCustomRefreshInterval, and the timed runnable
     * refreshes whatever the global auto-refresh setting is.
     */
    private boolean mIsSetCustomAutoRefresh = false;

    /**
     * When a caller sets this to false, the next onResume skips both the timer start and the
     * refresh, then resets it to true, so only one resume is skipped.
     */
    public boolean mNeedRefresh = true;

    public void setMinRefreshInterval(int interval){
        mMinRefreshInterval = interval;
    }

    public void setCustomRefreshInterval(int interval){
        setCustomAutoRefresh(true);
        // A non-positive interval falls back to the global refresh interval, so 0 or -1 means
        // Config's getRefreshInterval value.
        mCustomRefreshInterval = interval<=0?Config.getInstance().getRefreshInterval():interval;
    }

    /**
     * Precedence is the custom interval, then the trade interval when forced, then the larger of
     * the global interval and the minimum. For example, a global 5000 with a minimum of 10000
     * yields 10000.
     */
    public int getRefreshInterval(){
        if(mIsSetCustomAutoRefresh){
            return mCustomRefreshInterval;
        }
        if(mIsForceAutoRefresh){
            return Config.getInstance().getTradeRefreshInterval();
        }
        int interval = Config.getInstance().getRefreshInterval();
        if(interval > mMinRefreshInterval){
            return interval;
        }
        return mMinRefreshInterval;
    }

    public void setForceAutoRefresh(boolean isForceAutoRefresh) {
        mIsForceAutoRefresh = isForceAutoRefresh;
    }

    /**
     * 指定是否自动刷新
     */
    public void setCustomAutoRefresh(boolean isSetCustomAutoRefresh) {
        mIsSetCustomAutoRefresh = isSetCustomAutoRefresh;
    }

    private Handler mHandler = new Handler();

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if ((mIsSetCustomAutoRefresh || Config.getInstance().getAutoRefresh() || mIsForceAutoRefresh)
                && isVisible() && getUserVisibleHint() && isAdded())
            {
                doRefresh(true);
            }
            // Re-posted whether or not a refresh ran, so the loop keeps ticking while the fragment
            // is hidden. The delay is re-read on each tick, so interval changes apply from the
            // next post.
            mHandler.postDelayed(mRunnable, getRefreshInterval());
        }
    };

    private int mMinRefreshInterval = 0;
    private int mCustomRefreshInterval = 0;

    protected abstract  int[] getRefreshChildren();

    private void doRefresh() {
        doRefresh(false);
    }

    private void doRefresh(boolean isSilient) {
        if (mRefreshLayout == null) {
            return;
        }
        // Timer refreshes hide the header so the automatic update shows no pull indicator, while
        // manual ones show it.
        if (isSilient) {
            mClassicsHeader.setVisibility(View.GONE);
        } else {
            mClassicsHeader.setVisibility(View.VISIBLE);
        }
        mRefreshLayout.autoRefresh();

        // In the test environment for the default host, the push id gets a test_ prefix, so it
        // differs from the id used otherwise.
        String userId = Config.getInstance().judgeIsTestEnvironment(Config.DEFAULT_HOST)?"test_"+Config.getInstance().getUserId():Config.getInstance().getUserId();
        PushManager.register(userId, Misc.getPushTags(), getActivity());
    }

    public void refresh(){
        if(!isAdded()) {
            return;
        }
        doRefresh();
    }

    public void stopRefreshing(){
        if (null == mRefreshLayout) {
            return;
        }
        mRefreshLayout.finishRefresh();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refreshable, container, false);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        mClassicsHeader = (ClassicsHeader)mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setEnableLastTime(false);
        mClassicsHeader.setTitleColor(Misc.getThemeResource(getContext(), R.attr.text_secondary));
        mClassicsHeader.setArrowColor(Misc.getThemeResource(getContext(), R.attr.text_secondary));

        mRefreshLayout.setEnableAutoLoadMore(false);//移除预加载逻辑
        mRefreshLayout.setEnableLoadMore(false);//移除加载更多
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mClassicsHeader.setVisibility(View.VISIBLE);
                String userId = Config.getInstance().judgeIsTestEnvironment(Config.DEFAULT_HOST)?"test_"+Config.getInstance().getUserId():Config.getInstance().getUserId();
                PushManager.register(userId, Misc.getPushTags(), getActivity());
                // Qualified so it reaches the fragment's abstract onRefresh; the bare name would
                // resolve to this listener method itself.
                RefreshableFragment.this.onRefresh();
            }
        });
        View contentView = onCreateContentView(inflater, container, savedInstanceState);
        // A subclass may return null, which leaves the refresh container empty.
        if (contentView != null) {
            ((ViewGroup) view.findViewById(R.id.refresh_content)).addView(contentView);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!mNeedRefresh){
            mNeedRefresh = true;
            return;
        }
        // The loop starts on every resume that is not skipped, but the immediate refresh only runs
        // when the fragment is the user-visible page.
        mHandler.postDelayed(mRunnable, getRefreshInterval());
        if(getUserVisibleHint()) {
            doRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // Clears any pending tick before teardown so the runnable does not fire on a destroyed
        // fragment.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    protected void setRefreshEnabled(boolean enable) {
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.setEnabled(enable);
    }
}
