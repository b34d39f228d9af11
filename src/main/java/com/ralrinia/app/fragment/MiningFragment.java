/*
 * Builds the pool-monitoring tabs from MiningType: one list fragment per constant, in declaration
 * order, with the constant's name as the tab title.
 */
package com.ralrinia.app.fragment;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.util.MiningType;

import java.util.ArrayList;
import java.util.List;

/**
 * 矿池监控: one tab of mining pools per mined coin, titled with the coin.
 */
public class MiningFragment extends InnerTabFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mining;
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // getTitles walks the same values() array, so tab i's fragment and title always match;
        // adding a constant adds a tab.
        for (MiningType type : MiningType.values()) {
            fragments.add(MiningListFragmentFactory.newInstance(type));
        }
        return fragments;
    }

    @Override
    protected String[] getTitles() {
        MiningType[] types = MiningType.values();
        String[] titles = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            // name() gives the Java constant name, so renaming a constant changes the text the
            // user sees.
            titles[i] = types[i].name();
        }
        return titles;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

    @Override
    protected boolean getTabIsWeight() {
        return true;
    }

    @Override
    protected String markTrackerValue() {
        return "MiningFragment";
    }

    @Override
    protected boolean hasChildNodes() {
        return true;
    }
}
