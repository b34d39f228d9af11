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
     * A page whose fragment the new list still holds stays as it is; only the others are made anew. The state pager
     * would otherwise re-add that same fragment from its saved state, with new children beside the fields that point
     * at its old ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return getFragmentList() != null && getFragmentList().contains(object) ? POSITION_UNCHANGED : super.getItemPosition(object);
    }

    /**
     * The live page list, or null when none was given.
     */
    public List<Fragment> getFragments() {
        return getFragmentList();
    }
}
