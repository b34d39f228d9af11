/*
 * Keeps one StockListFragment per StockType in a static map and hands back the same instance on
 * each later call. The first call for a type builds the fragment with that type's name as its
 * ARG_STOCK_TYPE argument. StockListFragment parses that argument as a CoinType, so every
 * StockType name used here must also be a CoinType name.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;

import com.ralrinia.app.util.StockType;

import java.util.HashMap;
import java.util.Map;

public class StockListFragmentFactory {
    private static Map<StockType, StockListFragment> mInstances = new HashMap<>();

    public static StockListFragment newInstance(StockType type) {
        if (!mInstances.containsKey(type)) {
            StockListFragment fragment = new StockListFragment();
            Bundle args = new Bundle();
            args.putString(StockListFragment.ARG_STOCK_TYPE, type.name());
            fragment.setArguments(args);
            mInstances.put(type, fragment);
        }

        return mInstances.get(type);
    }
}
