package com.ralrinia.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The pager adapter of the tab screens (InnerTabFragment, NewTabActivity and the tab dialogs): a
 * TabPagerAdapter whose page list callers read back as getFragments.
 */
public class InnerTabPagerAdapter extends TabPagerAdapter {

    public InnerTabPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, fragmentList);
    }

    /**
     * The live page list, or null when none was given.
     */
    public List<Fragment> getFragments() {
        return getFragmentList();
    }
}
