package com.ralrinia.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The pager adapter of the wallet category screens: a TabPagerAdapter over the screen's own
 * fragment list, which the screen fills and then notifies.
 */
public class CategoryPagerAdapter extends TabPagerAdapter {

    public CategoryPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }

    public List<Fragment> getFragments() {
        return getFragmentList();
    }
}
