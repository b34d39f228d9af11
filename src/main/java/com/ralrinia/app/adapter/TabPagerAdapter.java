/*
 * Serves ViewPager pages from a fragment list held by reference; updateList can swap that list and
 * announce the change through notifyDataSetChanged.
 */
package com.ralrinia.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragmentList;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public TabPagerAdapter(FragmentManager fm, List<Fragment> mFragmentList) {
        super(fm);
        this.mFragmentList = mFragmentList;
    }

    public void updateList(List<Fragment> mFragmentList){
        this.mFragmentList = mFragmentList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition( Object object ){
        // Every page is reported as POSITION_NONE, so after updateList the pager destroys and
        // recreates all pages and the new list fully replaces the old one.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mFragmentList== null? 0 : mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A null list gives null here, but getCount then reports zero, so the pager has no
        // position to ask for.
        return mFragmentList == null ? null : mFragmentList.get(position);
    }

    public List<Fragment> getFragmentList() {
        return this.mFragmentList;
    }
}
