/*
 * Hosts the lead-trading tabs in a sticky tabbed layout, with a MyCopyTradeHeadView above them
 * switched out of copy-trade mode. getTitles gives four labels and getFragments walks them in
 * order, matching each against the same string resources to build its page, so pages line up with
 * titles. Each page is created with the logged-in user id read from Config at that moment.
 * onCreateView finds the head view, sets its mode, then requests GetCopyTradingUserInfoTask once
 * and fills the head view from a successful result.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.MyCopyTradeHeadView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCopyTradingUserInfoTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.ArrayList;
import java.util.List;

public class MyLeadTradeForContractFragment extends InnerTabFragment {

    private MyCopyTradeHeadView mMyCopyTradeHeadView;

    @Override
    protected String[] getTitles() {
        return new String[]{getString(R.string.ksite_copy_lead_performance), getString(R.string.ksite_copy_lead_open_orders), getString(R.string.ksite_copy_lead_history), getString(R.string.ksite_copy_traders)};
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        String[] titles = getTitles();
        // Titles are matched by comparing localized strings, so pages keep the order of getTitles;
        // a title matching none of the four adds no page.
        for (String title : titles) {
            if (title.equals(getString(R.string.ksite_copy_lead_performance))) {
                // The user id is read from Config when the pages are built, so each page keeps the
                // id that was current at that time.
                fragments.add(LeadTradePerformanceFragment.newInstance(Config.getInstance().getUserId()));
            } else if (title.equals(getString(R.string.ksite_copy_lead_open_orders))) {
                fragments.add(CopyTraderLeadPositionFragment.newInstance(Config.getInstance().getUserId()));
            } else if (title.equals(getString(R.string.ksite_copy_lead_history))) {
                fragments.add(CopyTraderLeadHistoryOrderListFragment.newInstance(Config.getInstance().getUserId()));
            } else if (title.equals(getString(R.string.ksite_copy_traders))) {
                fragments.add(CopyTraderFollowersListFragment.newInstance(Config.getInstance().getUserId()));
            }
        }
        return fragments;
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    @Override
    protected boolean getTabIsWeight() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_lead_trade_for_contract;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setNeedSticky(true);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mMyCopyTradeHeadView = (MyCopyTradeHeadView) rootView.findViewById(R.id.my_copy_trade_head_view);
        // The head view's mode is set before the request is sent so any result is rendered in
        // lead-trade mode.
        initView();
        getData();
        return rootView;
    }

    private void initView() {
        mMyCopyTradeHeadView.setIsCopyTrade(false);
    }

    private void getData() {
        GetCopyTradingUserInfoTask.execute(new OnTaskFinishedListener<GetCopyTradingUserInfoTask.CopyTradingUserInfoDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetCopyTradingUserInfoTask.CopyTradingUserInfoDao result) {
                // The result is applied only while the fragment is attached and the call succeeded
                // with data; otherwise the head view keeps what it showed and no error is shown.
                if (MyLeadTradeForContractFragment.this.isAdded() && result != null && !Result.isFail(code)) {
                    mMyCopyTradeHeadView.refreshData(result);
                }
            }
        }, null);
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return false;
    }
}
