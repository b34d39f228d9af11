/*
 * Returns one cached fragment per channel id, creating it on first request with the fragment kind
 * chosen by the channel's type.
 */
package com.ralrinia.app.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.protocol.btckan.GetFlashNewsCategoriesTask;

import java.util.WeakHashMap;

public class FlashNewsListFragmentFactory {
    /**
     * Keys are held weakly, so an entry can vanish once its boxed Integer key has no other
     * reference, and the next call then creates a new fragment.
     */
    private WeakHashMap<Integer, Fragment> mInstances = new WeakHashMap<>();

    public Fragment newInstance(Context context, GetFlashNewsCategoriesTask.Category channel) {

        if (!mInstances.containsKey(channel.getId()) || mInstances.get(channel.getId()) == null) {

            // A type with no case stores nothing, so the method returns null.
            switch (channel.getType()) {

                case 1:
                    // Type 1 always uses category 1, whatever the channel id.
                    FlashNewsListFragment flashNewsListFragment = FlashNewsListFragment.newInstance(context, 1);
                    mInstances.put(channel.getId(), flashNewsListFragment);
                    break;
                case 2:
                    NewsListFragment curationFragment = NewsListFragment.newInstance("-5");
                    mInstances.put(channel.getId(), curationFragment);
                    break;
                case 5:
                    NewsListFragment postFragment = NewsListFragment.newInstance("5");
                    mInstances.put(channel.getId(), postFragment);
                    break;
                case 4:
                    CalendarMainFragment conventionFragment = CalendarMainFragment.newInstance();
                    mInstances.put(channel.getId(), conventionFragment);
                    break;
                case 3:
                    NoticeFragment noticeFragment = new NoticeFragment();
                    mInstances.put(channel.getId(), noticeFragment);
                    break;
            }

        }
        return mInstances.get(channel.getId());
    }
}
