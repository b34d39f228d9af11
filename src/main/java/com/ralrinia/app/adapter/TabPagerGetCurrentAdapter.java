/*
 * Serves ViewPager pages from a fixed fragment list and remembers which fragment the pager last
 * made primary. It also keeps one boolean refresh flag per page, which starts false and is set to
 * true by setIsRefresh.
 */
package com.ralrinia.app.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerGetCurrentAdapter extends FragmentStatePagerAdapter {

    private Fragment mCurrentFragment;
    private List<Fragment> mFragmentList;
    /**
     * Only the list constructor fills this, with one false per fragment, so the positions passed
     * to getIsRefresh and setIsRefresh must be below that fragment count.
     */
    public List<Boolean> mIsRefreshList = new ArrayList<>();

    public TabPagerGetCurrentAdapter(FragmentManager fm) {
        super(fm);
    }

    public TabPagerGetCurrentAdapter(FragmentManager fm, List<Fragment> mFragmentList) {
        super(fm);
        this.mFragmentList = mFragmentList;
        for (Fragment ignored : mFragmentList) {
            mIsRefreshList.add(false);
        }
    }

    @Override
    public int getCount() {
        return mFragmentList== null? 0 : mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        //记录当前的Fragment对象
        mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * 获取当前的Fragment
     */
    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public Boolean getIsRefresh(int position){
        return mIsRefreshList.get(position);
    }

    public void setIsRefresh(int position){
        // Flags only ever move to true; no method here sets one back to false.
        mIsRefreshList.set(position, true);
    }

}
