/*
 * Shows the earn section of the assets page: a summary card on top and, below it, a web page whose
 * URL and height come from GetFinanceWithDrawTask. On creation the card is set to type 8 and given
 * null data, cached URLs are read from BKTribeCacheDBManager, and a live request is sent. The task
 * callback fills the card, stores the URLs, resizes the content frame and then adds or reloads a
 * child BkWebViewFragment. The three URL fields are shared state, written both by the cache reader
 * and by the callback. Shown and hidden changes, onResume and onPause all go through
 * onFragmentHiddenChanged, which re-reads the cache when the page is shown.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.assets.AssetsCard;
import com.ralrinia.app.customview.assets.HideAssetsListener;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetFinanceWithDrawTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

/**
 * @描述: 资产理财页
 */

public class AssetsInvestmentFragment extends BaseLazyLoadFragment implements HideAssetsListener {

    private AssetsCard mAssetsCard;
    private AppBarLayout appbar;
    private FrameLayout mContent;
    /**
     * Written by handleCache from cached JSON and by the task callback. Only mUrl is read here,
     * when the web fragment is first created.
     */
    private String historyUrl, purchaseUrl, mUrl;
    private BkWebViewFragment bkWebViewFragment;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.assets_investment_layout, container, false);
        mAssetsCard = view.findViewById(R.id.assets_card);
        appbar = view.findViewById(R.id.appbar);
        mContent = view.findViewById(R.id.content);
        mAssetsCard.setCardType(8);
        mAssetsCard.refreshData(null);
        setRefreshAnimationEnabled(false);
        // handleCache fetches on its own only when the cache is empty, and onRefresh then requests
        // again in every case. The card's figures are set only from a live response; the cache
        // supplies URLs alone.
        handleCache();
        onRefresh();
        return view;
    }

    private void handleCache() {

        // Any failure while reading or parsing the cache is swallowed, so the URL fields keep
        // their previous values.
        try {
            String jsonResult = BKTribeCacheDBManager.getInstance().getData("GetFinanceWithDrawTask");
            if (!Misc.isEmptyOrNull(jsonResult)) {
                Gson gson = new Gson();
                GetFinanceWithDrawTask.FinanceWithDrawDao financeWithDrawDao = gson.fromJson(jsonResult, GetFinanceWithDrawTask.FinanceWithDrawDao.class);
                if (financeWithDrawDao != null) {
                    historyUrl = financeWithDrawDao.history_url;
                    purchaseUrl = financeWithDrawDao.profit_url;
                    mUrl = financeWithDrawDao.url;
                }
            } else {
                getData();
            }

        } catch (Exception e) {

        }
    }


    private void initWebView(boolean clearCache) {

        // The web fragment is created once, with whatever mUrl holds at that moment. Later URL
        // changes are not passed to it; it is only reloaded, and only when clearCache is true.
        if (bkWebViewFragment == null) {
            bkWebViewFragment = BkWebViewFragment.newInstance(mUrl);
            replaceFragment(bkWebViewFragment);
        } else if (clearCache) {
            bkWebViewFragment.onRefresh(null);
        }

        //设置WebView的滑动事件为自定义
        bkWebViewFragment.useCustomTouchEvent(true);
    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, fragment);
        // commitAllowingStateLoss lets this run from the async task callback even after the
        // activity has saved its state. The cost is that the transaction can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onRefresh() {
        getData();
    }

    private void getData() {
        GetFinanceWithDrawTask.execute(new OnTaskFinishedListener<GetFinanceWithDrawTask.FinanceWithDrawDao>() {
            @Override
            public void onTaskFinished(int result, String msg, GetFinanceWithDrawTask.FinanceWithDrawDao financeWithDrawDao) {
                // The callback can arrive after the fragment has been detached. Returning early
                // avoids touching views and using a null context.
                if (!isAdded()) return;
                // The refresh indicator stops on both success and failure.
                stopRefreshing();
                if (!Result.isFail(result) && financeWithDrawDao != null) {
                    mAssetsCard.refreshFinanceData(financeWithDrawDao.total_balance, financeWithDrawDao.profit_total, financeWithDrawDao.profit_available, financeWithDrawDao.yesterday_profit);
                    historyUrl = financeWithDrawDao.history_url;
                    purchaseUrl = financeWithDrawDao.profit_url;
                    mUrl = financeWithDrawDao.url;
                    // A height of 0 keeps the frame's layout size. Otherwise the frame gets full
                    // width, a height of dpToPx(height) pixels (for example, 200 gives
                    // dpToPx(200)) and 15 dp side margins.
                    if (financeWithDrawDao.height != 0) {
                        LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        LayoutParams.height = Misc.dpToPx(financeWithDrawDao.height);
                        LayoutParams.leftMargin = LayoutParams.rightMargin = Misc.dpToPx(15f);
                        mContent.setLayoutParams(LayoutParams);
                    }
                    // Passing true makes an existing web fragment reload on every successful
                    // refresh.
                    initWebView(true);

                } else {
                    Misc.showToast(getContext(), msg, Toast.LENGTH_SHORT);
                }
            }
        }, null);

    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // Acts only when the page is shown while resumed and attached. This re-reads the cached
        // URLs and fetches only if the cache is empty; it does not reload the web view.
        if (!hidden && isResumed() && getActivity() != null) {
            handleCache();


        }

    }

    @Override
    public void onVisibleToUserChanged(boolean visibleToUser, boolean invokeInResumed) {
        super.onVisibleToUserChanged(visibleToUser, invokeInResumed);
        if (isResumed() && isVisibleToUser()) {
            BKSensorsManager.sendEvent("AssetsPageview", BKSensorsManager.getMarkerString("secondary_pagetype", "earn"));
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming counts as being shown only when neither this fragment nor its NewAssetFragment
        // parent is hidden.
        if (getParentFragment() != null && getParentFragment() instanceof NewAssetFragment && !getParentFragment().isHidden() && !this.isHidden()) {
            onFragmentHiddenChanged(false);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always counts as hidden, which does nothing beyond the superclass because the
        // override acts only on hidden == false.
        onFragmentHiddenChanged(true);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected String markTrackerValue() {
        return "AssetsInvestmentFragment";
    }


    @Override
    public void hide(boolean hide) {
        // mAssetsCard is set only in onCreateContentView, so calls made before the view exists are
        // ignored. The hide flag itself is not forwarded to the card.
        if (mAssetsCard != null) {
            mAssetsCard.refreshHide();
        }

    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

}
