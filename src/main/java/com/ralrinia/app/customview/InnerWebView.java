/*
 * Hosts one web page inside a child fragment, which it creates on the first load and afterwards
 * refreshes or points at a new URL instead of rebuilding. init inflates a fixed layout and adds a
 * container whose view id comes from tag. getData attaches a BkWebViewFragment to that container
 * through the parent fragment's child fragment manager. The five-argument loadData records the
 * URL, parent, cache type and interval and loads at once. The no-argument loadData later reloads
 * only when the cached copy has expired, and cookie and app-config resets reach the fragment once
 * it exists.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.fragment.BkWebViewFragment;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.IRetCookie;
import com.ralrinia.app.util.IRetLoadAppConfig;

import java.util.Date;

public class InnerWebView extends FrameLayout implements HomeLoadListener, IRetCookie, IRetLoadAppConfig {

    private String mUrl;
    /**
     * Wall-clock time of the last getData call in milliseconds; 0 means no load has happened yet.
     */
    private long mRefreshTime;
    private String mCacheType;
    /**
     * Refresh interval in milliseconds, converted from the seconds passed to loadData.
     */
    private long mInterval;
    private Fragment mParent;
    private LinearLayout mInnerLinearLayout;
    private int tag;

    private BkWebViewFragment mBkWebViewFragment;

    public InnerWebView(@NonNull Context context) {
        super(context);
        init();
    }

    public InnerWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InnerWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The tag is assigned after super and before init because init uses it to choose the
     * container's view id; the other constructors leave it at 0, which maps to inner_web_0.
     */
    public InnerWebView(@NonNull Context context, int tag) {
        super(context);
        this.tag = tag;
        init();
    }

    private void init() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        FrameLayout mLayout = (FrameLayout) mInflater.inflate(R.layout.inner_web_view_layout, this, true);
        mInnerLinearLayout = mLayout.findViewById(R.id.inner_container);
        LinearLayout newsLayout = (LinearLayout) mInflater.inflate(R.layout.inner_web_view_layout_item, null);
        newsLayout.setId(getViewId(tag));
        mInnerLinearLayout.addView(newsLayout);
    }

    /**
     * Tags 1 to 10 map to their own ids, and every other value, including 0 and negatives, falls
     * back to inner_web_0, so views with tags outside that range share an id.
     */
    private int getViewId(int num) {
        switch (num) {
            case 1:
                return R.id.inner_web_1;
            case 2:
                return R.id.inner_web_2;
            case 3:
                return R.id.inner_web_3;
            case 4:
                return R.id.inner_web_4;
            case 5:
                return R.id.inner_web_5;
            case 6:
                return R.id.inner_web_6;
            case 7:
                return R.id.inner_web_7;
            case 8:
                return R.id.inner_web_8;
            case 9:
                return R.id.inner_web_9;
            case 10:
                return R.id.inner_web_10;
            default:
                return R.id.inner_web_0;
        }
    }

    @Override
    public void loadData(String url, String customerID, Fragment parent, String cacheType, int interval) {

        // The URL is kept only before the fragment exists, so that on later calls getData can tell
        // a new URL from the current one.
        if (mBkWebViewFragment == null) {
            this.mUrl = url;
        }
        this.mParent = parent;
        this.mCacheType = cacheType;
        // Multiplying by 1000L makes the product a long; for example, 60 becomes 60000 ms.
        this.mInterval = interval * 1000L;
        getData(url, parent);
    }


    @Override
    public void loadData() {

        // With the daily cache type, a last refresh that DateFormatUtils.isSameDay rejects
        // triggers a reload regardless of the interval.
        if ("daily".equals(mCacheType) && !DateFormatUtils.isSameDay(new Date(mRefreshTime))) {
            getData(mUrl, mParent);
            return;
        }

        long now = System.currentTimeMillis();

        // With a 60000 ms interval, a call 30 s after the last load does nothing and a call 61 s
        // after it reloads; a zero refresh time always loads. This relies on the five-argument
        // loadData having set mUrl and mParent.
        if (now - mRefreshTime > mInterval || mRefreshTime == 0) {
            getData(mUrl, mParent);
        }
    }

    private void getData(String url, Fragment parent) {

        // The timestamp is recorded before loading starts, so a load that then fails still counts
        // as a refresh for the interval check.
        mRefreshTime = System.currentTimeMillis();
        Config.getInstance().saveHomeWebViewRefreshTime(url, System.currentTimeMillis());
        if (mBkWebViewFragment == null) {
            FragmentTransaction fragmentTransaction = parent.getChildFragmentManager().beginTransaction();
            mBkWebViewFragment = BkWebViewFragment.newInstance(mUrl, true);
            // commitNowAllowingStateLoss adds the fragment synchronously, so it is attached before
            // this method returns, even after the parent's state has been saved.
            fragmentTransaction.add(getViewId(tag), mBkWebViewFragment).commitNowAllowingStateLoss();
        } else {
            // For the same URL the existing page refreshes; a different URL is stored and loaded
            // into the same fragment.
            if (mUrl.equals(url)) {
                mBkWebViewFragment.innerRefresh();
            } else {
                mUrl = url;
                mBkWebViewFragment.reLoad(url);
            }
        }

    }

    @Override
    public void reSetCookie() {
        // Both forwards do nothing until the first getData has created the fragment.
        if (mBkWebViewFragment != null) {
            mBkWebViewFragment.reSetCookie();
        }

    }

    @Override
    public void retLoadAppConfig() {
        if (mBkWebViewFragment != null) {
            mBkWebViewFragment.retLoadAppConfig();
        }
    }
}
