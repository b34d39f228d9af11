package com.ralrinia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.protocol.thirdparty.TradeType;

/**
 * The trader's settings for one coin ("coin" argument): a buy page and a sell page, each an
 * ExchangeTraderSettingListFragment. The pages open the password dialog and the strategy editor
 * through this fragment, so their results come here and go on to the pages, of which the one
 * shown acts on them.
 */
public class ExchangeTraderSettingsFragment extends Fragment {
    private static final TradeType[] PAGES = {TradeType.BUY, TradeType.SELL};

    private ViewPager mPager;
    private final Fragment[] mPages = new Fragment[PAGES.length];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String coin = getArguments() == null ? null : getArguments().getString("coin");
        mPager = new ViewPager(getContext());
        mPager.setId(View.generateViewId());
        // The page titles, above the pages.
        ViewPager.LayoutParams tabsParams = new ViewPager.LayoutParams();
        tabsParams.gravity = android.view.Gravity.TOP;
        mPager.addView(new PagerTabStrip(getContext()), tabsParams);
        mPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return ExchangeTraderSettingListFragment.newInstance(PAGES[position], coin);
            }

            @Override
            public Object instantiateItem(ViewGroup pager, int position) {
                mPages[position] = (Fragment) super.instantiateItem(pager, position);
                return mPages[position];
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TradeType.getLabel(PAGES[position]);
            }
        });
        return mPager;
    }

    /** The page shown, or null before the pages are made. */
    public Fragment getCurrentFragment() {
        return mPager == null ? null : mPages[mPager.getCurrentItem()];
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment page : getChildFragmentManager().getFragments()) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}
