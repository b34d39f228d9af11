/*
 * Returns one cached fragment per news category, creating it on first request and registering each
 * newly created fragment as a second-level tab with the tracker; clearNewsTabInstance empties the
 * cache so later calls create new fragments.
 */
package com.ralrinia.app.fragment;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.NewsCategory;
import com.ralrinia.bkdatatraker.Utils.TrackerFragmentUtils;
import com.ralrinia.bkdatatraker.bean.IndexBean;

import java.util.WeakHashMap;

/**
 * Creates and caches one news tab fragment per category.
 */
public class NewsListFragmentFactory {
    /**
     * Keys are held weakly, so an entry lasts only while its category object is still referenced
     * elsewhere.
     */
    private static WeakHashMap<NewsCategory, Fragment> mInstances = new WeakHashMap<>();

    public static Fragment newInstance(NewsCategory category, String url) {
        // A category with no matching branch, or SELF without a url, caches null, so each later
        // call tries again.
        if (!mInstances.containsKey(category) || mInstances.get(category) == null) {
            BaseFragment fragment = null;
            if (category == NewsCategory.NEWS) {
                fragment = new FlashNewsFragment();
            } else if (category == NewsCategory.KSITE) {
                fragment = new TribeSquareFragment();
            } else if (category == NewsCategory.FIRM_OFFER) {
                fragment = FirmOfferListFragment.newInstance(true);
            }else if (category == NewsCategory.EMPTY) {
                fragment = new EmptyFragment();
            } else if (category == NewsCategory.SELF && !Misc.isEmptyOrNull(url)) {
                fragment = BkWebViewFragment.newInstance(url);
            }

            if(fragment !=null){
                // Only non-null fragments are registered, keyed by class name.
                TrackerFragmentUtils.getmInstance().addSecondTab(fragment.getClass().getSimpleName(),new IndexBean(fragment.markTrackerValue(),true));
            }

            mInstances.put(category, fragment);
        }
        return mInstances.get(category);
    }

    public static void clearNewsTabInstance() {
        mInstances.clear();
    }
}
