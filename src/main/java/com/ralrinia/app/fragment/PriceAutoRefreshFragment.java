/*
 * Gives price screens a repeating refresh loop: a Handler reposts one Runnable every
 * mMinRefreshInterval milliseconds while the fragment is resumed. The Runnable calls onRefresh
 * only when the fragment is visible, user-visible and added. onPause and onDestroy remove the
 * pending callback; onResume starts it again. It also stores the latest rates for subclasses.
 */
package com.ralrinia.app.fragment;

import android.os.Handler;

import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.IPriceCurrencyChangeListener;
import com.ralrinia.app.util.IRefreshable;

public abstract class PriceAutoRefreshFragment extends BaseFragment implements IRefreshable, IPriceCurrencyChangeListener {

    private Handler mHandler = new Handler();
    private Ticker.Rates mRates;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (isVisible() && getUserVisibleHint() && isAdded()) {
                doRefresh();
            }
            // The Runnable reposts even when it skipped the refresh, so the loop keeps running
            // until onPause or onDestroy removes it.
            mHandler.postDelayed(mRunnable, mMinRefreshInterval);
        }
    };
    /**
     * When it is zero, each tick is posted with no delay; setPriceMinRefreshInterval takes effect
     * from the next post.
     */
    private int mMinRefreshInterval = 0;

    protected abstract void onRefresh();

    @Override
    public void refresh() {
        if (!isAdded()){
            return ;
        }
        doRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        mHandler.postDelayed(mRunnable, mMinRefreshInterval);
    }

    private void doRefresh() {
        onRefresh();
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    public void setPriceMinRefreshInterval(int minRefreshInterval){
        mMinRefreshInterval = minRefreshInterval;
    }

    @Override
    public void setRates(Ticker.Rates rates) {
        mRates = rates;
    }

    protected Ticker.Rates getRates() {
        return mRates;
    }
}
