/*
 * Runs a repeating timed refresh on top of ManualRefreshableFragment. startAutoRefresh posts a
 * delayed REFRESH message, and each handled message calls doRefresh and posts the next one, so the
 * loop keeps itself going. The delay comes from getRefreshInterval, which picks a custom interval,
 * a forced trade interval or the global interval, in that order of precedence. The loop ends when
 * a tick fails its checks, when stopAutoRefresh is called, or when onPause or onDestroy clears the
 * handler's queue.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrinia.app.Config;

import java.lang.ref.WeakReference;

/**
 * 该Fragment 用于被替代代码中重复逻辑：定时刷新
 */
public abstract class AutoRefreshableFragment extends ManualRefreshableFragment {
    private static final int REFRESH = 1;
    private boolean mIsForceAutoRefresh = false;
    private boolean mIsSetCustomAutoRefresh = false;
    /**
     * Set to true by startAutoRefresh and to false by stopAutoRefresh; it is read after every
     * timed refresh to decide whether another tick is scheduled.
     */
    public boolean mNeedRefresh = true;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * fragment, so timed refreshes run on that thread.
     */
    private Handler mHandler = new MyHandler(this);
    /**
     * With the default of 0, the global interval is used unchanged; a higher value raises it, e.g.
     * global 3000 with minimum 5000 gives 5000.
     */
    private int mMinRefreshInterval = 0;
    private int mCustomRefreshInterval = 0;

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep a finished
     * fragment alive; if it has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<AutoRefreshableFragment> priceFragmentWeakReference;

        public MyHandler(AutoRefreshableFragment fragment) {
            this.priceFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AutoRefreshableFragment fragment = priceFragmentWeakReference.get();
            if (fragment == null)
                return;
            switch (msg.what) {
                case REFRESH:
                    // A tick refreshes only if auto refresh is enabled in some way, the fragment
                    // is visible and added, and the network type is not -1. If any check fails, no
                    // new message is posted and the loop stays stopped until startAutoRefresh is
                    // called again.
                    if ((fragment.mIsSetCustomAutoRefresh ||
                            Config.getInstance().getAutoRefresh() || fragment.mIsForceAutoRefresh)
                            && fragment.isVisible()
                            && fragment.getUserVisibleHint()
                            && Config.getInstance().netWorkType != -1
                            && fragment.isAdded()) {
                        // Marks the refresh as automatic and turns off the refresh animation
                        // before doRefresh runs.
                        fragment.isAutoRefresh = true;
                        fragment.setRefreshAnimationEnabled(false);
                        fragment.doRefresh();
                        // doRefresh may call stopAutoRefresh; when mNeedRefresh turns false, the
                        // queue is cleared and nothing is rescheduled.
                        if (!fragment.mNeedRefresh) {
                            removeCallbacksAndMessages(null);
                            return;
                        }
                        sendEmptyMessageDelayed(REFRESH, fragment.getRefreshInterval());
                    }
            }
        }
    }

    /**
     * 不能小于这个刷新频率
     */
    public void setMinRefreshInterval(int minInterval) {
        mMinRefreshInterval = minInterval;
    }

    /**
     * 可指定刷新频率，并且打开自动刷新，刷新频率不大于0时使用全局刷新频率
     *
     * @param isCustom 是否是自定义
     * @param interval 刷新频率
     */
    public void setCustomRefreshInterval(boolean isCustom, int interval) {
        setCustomAutoRefresh(isCustom);
        // A zero or negative interval falls back to the global interval; mMinRefreshInterval is
        // not applied here.
        mCustomRefreshInterval = interval <= 0 ? Config.getInstance().getRefreshInterval() : interval;
    }

    public int getRefreshInterval() {
        // The custom interval wins over force mode, and the minimum is enforced only on the global
        // interval.
        if (mIsSetCustomAutoRefresh) {
            return mCustomRefreshInterval;
        }
        if (mIsForceAutoRefresh) {
            return Config.getInstance().getTradeRefreshInterval();
        } else {
            int interval = Config.getInstance().getRefreshInterval();
            return (interval > mMinRefreshInterval) ? interval : mMinRefreshInterval;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setForceAutoRefresh(boolean isForceRefresh) {
        mIsForceAutoRefresh = isForceRefresh;
    }

    public void setCustomAutoRefresh(boolean isCustom) {
        mIsSetCustomAutoRefresh = isCustom;
    }

    @Override
    public void refresh() {
        if (!isAdded())
            return;
        doRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops pending ticks while paused; nothing in this class restarts them on resume.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        //防止页面关闭了，还在刷新
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mRefreshLayout != null) {
            doRefresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replays the current hint so a fragment that is already visible refreshes once when it
        // starts, provided mRefreshLayout exists.
        setUserVisibleHint(getUserVisibleHint());
    }

    public void stopAutoRefresh() {
        if (mHandler != null) {
            mNeedRefresh = false;
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void startAutoRefresh() {
        if (mHandler != null) {
            mNeedRefresh = true;
            // Clears any queued tick first so repeated calls never run two loops at once.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(REFRESH, getRefreshInterval());
        }
    }
}
