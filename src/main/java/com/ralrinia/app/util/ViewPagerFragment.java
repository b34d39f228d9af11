/*
 * Abstract base for a tabbed screen built from one ViewPager plus a ToggleButtonGroup of tab
 * buttons. Subclasses supply the layout, the title string ids and the page fragments, and
 * onCreateView creates one button per title and one page per fragment. Selecting a page checks its
 * button, and checking a button moves the pager. Both paths call notifyFragmentChanged, and a
 * button check also calls refresh on the current child when that child is IRefreshable.
 * SectionsPagerAdapter records each live page fragment by position, and the getters and refresh
 * read from that record. The lifecycle overrides at the end forward events to the analytics
 * FragmentTrackHelper.
 */
package com.ralrinia.app.util;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Locale;

public abstract class ViewPagerFragment extends Fragment implements IRefreshable, CompoundButton.OnCheckedChangeListener {
    protected SectionsPagerAdapter mSectionsPagerAdapter;
    protected ViewPager mViewPager;
    protected ToggleButtonGroup mButtons;

    /**
     * The layout must contain views with ids pager and buttons, otherwise onCreateView throws
     * Resources.NotFoundException.
     */
    protected abstract int getLayoutId();

    /**
     * Button index i and page index i refer to the same tab; getPageTitle reads mTitles by page
     * position, so there must be at least as many titles as fragments.
     */
    protected abstract int[] getTitles();

    protected abstract Fragment[] getFragments();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) throws Resources.NotFoundException {
        View root = inflater.inflate(getLayoutId(), container, false);
        mViewPager = root.findViewById(R.id.pager);
        if (mViewPager == null) {
            throw new Resources.NotFoundException("descendant of ViewPagerFragment must have a ViewPager named 'pager' in layout xml file.");
        }

        mButtons = root.findViewById(R.id.buttons);
        if (mButtons == null) {
            throw new Resources.NotFoundException("descendant of ViewPagerFragment must have a ToggleButtonGroup named 'buttons' in layout xml file.");
        }
        // Keeps up to three pages on each side of the current one alive instead of destroying
        // them.
        mViewPager.setOffscreenPageLimit(3);
        int[] titles = getTitles();
        Fragment[] fragments = getFragments();
        for (int i = 0; i < titles.length; i++) {
            CharSequence title = getText(titles[i]);
            ToggleButtonGroupButton button = new ToggleButtonGroupButton(getActivity());
            // The button id is its index, and setButtonTipCount looks buttons up by that id.
            button.setId(i);
            button.setText(title);
            button.setTextOn(title);
            button.setTextOff(title);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.view_pager_text_size));
            button.setBackgroundResource(Misc.getThemeResource(getActivity(), R.attr.viewpager_indicator_bg));
            button.setTextColor(getResources().getColorStateList(Misc.getThemeResource(getActivity(), R.attr.viewpager_indicator_text)));
            button.setPadding(0, 0, 0, 0);
            button.setOnCheckedChangeListener(this);
            // Width 0 with weight 1 splits the group's width evenly among the buttons.
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            mButtons.addView(button, layoutParams);
        }

        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), titles, fragments);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking the button fires onCheckedChanged when the button's state changes; that
                // method compares the current item first, so the pager is not moved a second time.
                checkButton(position, mButtons);
                // This can be null when the adapter has not instantiated the page yet; the null is
                // passed on to the children as is.
                Fragment fragment = mSectionsPagerAdapter.getRegisteredFragment(position);
                mSectionsPagerAdapter.notifyFragmentChanged(fragment);
            }
        });
        // Matches the button to the pager's starting page 0.
        checkButton(0, mButtons);
        setHasOptionsMenu(true);
        return root;
    }

    /**
     * A positive count turns the button's tip marker on, and zero or less turns it off; unknown
     * ids are ignored.
     */
    public void setButtonTipCount(int checkedId, int count) {
        if (mButtons != null) {
            ToggleButtonGroupButton button = mButtons.findViewById(checkedId);
            if (button != null) {
                button.setTipOn(count > 0);
            }
        }
    }

    /**
     * Returns the fragment registered for the current item, which is null when that page has not
     * been instantiated.
     */
    public Fragment changeFragment(int position) {
        if (mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
        }
        return mSectionsPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem());
    }

    public Fragment getCurrentFragment() {
        return mSectionsPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem());
    }
    public Fragment getFragmentByPosition(int position) {
        return mSectionsPagerAdapter.getRegisteredFragment(position);
    }
    public int getFragmentCount(){
        return mSectionsPagerAdapter.getCount();
    }

    /**
     * An index outside the children returns null from getChildAt, which makes this a no-op.
     */
    protected void checkButton(int index, ToggleButtonGroup toggleButtonGroup) {
        ToggleButtonGroupButton button = (ToggleButtonGroupButton) toggleButtonGroup.getChildAt(index);
        if (button == null) {
            return;
        }
        button.setChecked(true);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The position comes from the button's index among its siblings, not from its id.
            int position = mButtons.indexOfChild(buttonView);
            if (mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position);
                mSectionsPagerAdapter.notifyFragmentChanged(mSectionsPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem()));
            }
            Fragment fragment = mSectionsPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem());
            // Runs even when the page did not change, so re-checking the current tab refreshes it.
            if (fragment instanceof IRefreshable) {
                ((IRefreshable) fragment).refresh();
            }
        }
        // Reported for every state change, whether the button was checked or unchecked.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

    }

    /**
     * Delegates to the current child only when that child is IRefreshable.
     */
    @Override
    public void refresh() {
        Fragment fragment = mSectionsPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem());
        if (fragment instanceof IRefreshable) {
            ((IRefreshable) fragment).refresh();
        }
    }

    /**
     * Serves pages from the fixed fragment array and records live instances in
     * registeredFragments.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        int[] mTitles;
        Fragment[] mFragments;
        SparseArray<Fragment> registeredFragments = new SparseArray<>();

        public SectionsPagerAdapter(FragmentManager fm, int[] titles, Fragment[] fragments) {
            super(fm);
            mTitles = titles;
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Hands out the pre-built fragment for that position.
            return mFragments[position];
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Locale l = Locale.getDefault();
            // The title is lower-cased using the device's default locale.
            return getString(mTitles[position]).toLowerCase(l);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Records whatever instance the superclass returns, which may be one restored by the
            // FragmentManager, so the record holds the fragment actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The entry is removed before the superclass detaches the fragment, so the getters
            // stop returning it.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }

        public void notifyFragmentChanged(Fragment parentFragment) {
            // Loops i from size()-1 down to 0 and looks each fragment up with get(i), which finds
            // the entry stored under key i.
            for (int i = registeredFragments.size() - 1; i >= 0; i--) {
                Fragment fragment = registeredFragments.get(i);
                if (fragment != null && fragment instanceof OnFragmentChanged) {
                    ((OnFragmentChanged) fragment).onFragmentChanged(parentFragment);
                }
            }
        }
    }

    /**
     * Implemented by child pages that need to know which page became current.
     */
    public interface OnFragmentChanged {
        void onFragmentChanged(Fragment parentFragment);
    }

    /**
     * These lifecycle overrides call super first and then report the event to FragmentTrackHelper
     * for analytics.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);

    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);

    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);

    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);

    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);

    }

}
