/*
 * Keeps one fragment per TribeCategory in a static map: the first request for a category creates
 * it and later requests return the same instance. Only the FOCUS fragment is registered on the
 * default EventBus here. clearTribeTabInstance unregisters every cached fragment that is
 * registered and empties the map, so the next request builds new fragments.
 */
package com.ralrinia.app.fragment;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.util.TribeCategory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TribesListFragmentFactory {
    private static Map<TribeCategory, Fragment> mInstances = new HashMap<>();

    public static Fragment newInstance(TribeCategory type) {
        if (!mInstances.containsKey(type)) {
            BaseFragment fragment = null;
            if (type == TribeCategory.FOCUS) {
                fragment = new MyAttentionFragment();
                if (!EventBus.getDefault().isRegistered(fragment)) {
                    EventBus.getDefault().register(fragment);
                }
            } else if (type == TribeCategory.SQUARE) {
                fragment = new TribeSquareFragment();
            } else if (type == TribeCategory.DISCOVER) {
                fragment = new TribeCategoryFragment();
            } else if (type == TribeCategory.HOT) {
                fragment = new NewTribeRecommendFragment();
            } else if (type == TribeCategory.MESSAGE) {
                fragment = new ChatCenterFragment();
            }
            // A category that none of the branches matches stores null; containsKey then returns
            // true, so later calls for that category also return null without retrying.
            mInstances.put(type, fragment);
        }
        return mInstances.get(type);
    }


    /**
     * Call this before the tab fragments are rebuilt; otherwise newInstance keeps returning the
     * old instances and their EventBus registrations stay active.
     */
    public static void clearTribeTabInstance(){
        for (Fragment fragment : mInstances.values()){
            if (EventBus.getDefault().isRegistered(fragment)) {
                EventBus.getDefault().unregister(fragment);
            }
        }
        mInstances.clear();

    }
}
