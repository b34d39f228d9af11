package com.ralrinia.app.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pager adapter of the tab screens (InnerTabFragment, NewTabActivity and the tab dialogs): a
 * TabPagerAdapter whose page list callers read back as getFragments.
 */
public class InnerTabPagerAdapter extends TabPagerAdapter {
    private final Map<Object, Integer> mPositions = new HashMap<>();

    public InnerTabPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, fragmentList);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        mPositions.put(page, position);
        return page;
    }

    /**
     * A page whose fragment the new list still holds at the same place stays as it is; the others are made anew. The
     * state pager would otherwise re-add that same fragment from its saved state, with new children beside the fields
     * that point at its old ones; and it keeps its pages by place, so one kept at a new place would be added again.
     */
    @Override
    public int getItemPosition(Object object) {
        return getFragmentList() != null && Integer.valueOf(getFragmentList().indexOf(object)).equals(mPositions.get(object))
                ? POSITION_UNCHANGED : super.getItemPosition(object);
    }

    /**
     * The live page list, or null when none was given.
     */
    public List<Fragment> getFragments() {
        return getFragmentList();
    }
}
