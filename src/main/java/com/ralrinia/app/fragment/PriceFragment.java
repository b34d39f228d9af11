package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.web.ParentRequestInterface;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 * The price tab of the main screen: the user's own lists and the market categories, side by side
 * in a pager. Pages nested in it check for this parent before reporting that they are shown.
 */
public class PriceFragment extends InnerTabFragment implements ParentRequestInterface {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setSelectedColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
        setTabTextSize(18);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_price;
    }

    /**
     * Same order as getTitles.
     */
    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(PriceFragmentFactory.newInstance(PriceFragmentFactory.CUSTOM));
        fragments.add(PriceFragmentFactory.newInstance(PriceFragmentFactory.MARKET));
        return fragments;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{getString(R.string.market_custom), getString(R.string.market_data)};
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return "PriceFragment";
    }

    @Override
    public boolean hasChildNodes() {
        return true;
    }

    /**
     * A web page inside a market category stops the pager from taking its horizontal swipes
     * while it scrolls, and gives them back at its edge.
     */
    @Override
    public void setViewPagerStatus(Boolean valid) {
        if (mViewPager != null) {
            mViewPager.setPagingEnabled(valid);
        }
    }

    /**
     * The main screen shows and hides its tabs; the page on show hears of it here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) {
            return;
        }
        onFragmentHiddenChanged(hidden);
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        onChildHiddenChanged(hidden);
    }
}
