package com.ralrinia.app.fragment;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates and caches the pages of the price tab: the user's own lists and the market categories.
 * The pages are kept until clearPriceTabInstance, so switching tabs does not reload them.
 */
public class PriceFragmentFactory {

    public static final String CUSTOM = "custom";
    public static final String MARKET = "market";

    private static Map<String, Fragment> mInstances = new HashMap<>();

    /**
     * Returns the cached page for the type, building it on first use. Unknown types get an empty
     * page, so the pager never holds null.
     */
    public static Fragment newInstance(String type) {
        Fragment fragment = mInstances.get(type);
        if (fragment == null) {
            if (CUSTOM.equals(type)) {
                fragment = new CustomFragment();
            } else if (MARKET.equals(type)) {
                fragment = new PriceGroupFragment();
            } else {
                fragment = new EmptyFragment();
            }
            mInstances.put(type, fragment);
        }
        return fragment;
    }

    /**
     * Drops the cached pages; the next price tab builds new ones. Used on logout, since the pages
     * hold the old user's lists.
     */
    public static void clearPriceTabInstance() {
        mInstances.clear();
    }
}
