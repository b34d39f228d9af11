/*
 * Creates a MiningListFragment whose arguments carry the mining type's enum name and records it in
 * a static map keyed by type, so each new call for a type replaces the earlier entry.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;

import com.ralrinia.app.util.MiningType;

import java.util.HashMap;
import java.util.Map;

public class MiningListFragmentFactory {
    private static Map<MiningType, MiningListFragment> mInstances = new HashMap<>();

    public static MiningListFragment newInstance(MiningType miningType) {
        MiningListFragment fragment = new MiningListFragment();
        Bundle args = new Bundle();
        args.putString(MiningListFragment.ARG_TYPE, miningType.name());
        fragment.setArguments(args);
        mInstances.put(miningType, fragment);
        return mInstances.get(miningType);
    }
}
