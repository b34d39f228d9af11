/*
 * Shows recommended tribe categories as tabs, one page per category. onCreateView first builds the
 * tabs from a cached JSON copy of the category list, then calls getCategory to fetch the list from
 * the server. Both paths hand the titles from getTabTitle and the pages from getTabFragments to
 * refreshInnerTab. The request callback sets isEmpty from mCategories, and freshEmptyView uses it
 * to show either the empty view or the indicator and pager.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.CustomViewPager;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetTribeCategoryTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NewTribeRecommendFragment extends InnerTabFragment {

    private MagicIndicator mDiscoverMagicIndicator;
    private CustomViewPager mDiscoverViewpager;
    private TribeEmptyView mDiscoverEmpty;
    private boolean isEmpty = false;
    /**
     * Holds the categories behind the tabs. It is swapped for any non-empty reply, so a failed
     * request keeps showing the last categories.
     */
    private List<GetTribeCategoryTask.TribeCreateCategoryDao.TribeCreateCategory> mCategories = Collections.emptyList();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mDiscoverEmpty = rootView.findViewById(R.id.discover_empty);
        mDiscoverMagicIndicator = rootView.findViewById(R.id.magic_indicator);
        mDiscoverViewpager = rootView.findViewById(R.id.viewpager);
        try {
            // The cache entry is keyed by the task's name. A missing or empty entry skips straight
            // to the network request.
            String data = BKTribeCacheDBManager.getInstance().getData("GetTribeCategoryTask");
            if (!Misc.isEmptyOrNull(data)) {
                GetTribeCategoryTask.TribeCreateCategoryDao chatTagDao = new Gson().fromJson(data, GetTribeCategoryTask.TribeCreateCategoryDao.class);
                // Only a non-empty item list rebuilds the tabs, so a cached reply with no items
                // leaves the layout unchanged.
                if (chatTagDao != null && chatTagDao.getItems() != null && !chatTagDao.getItems().isEmpty()) {
                    mCategories.clear();
                    mCategories = chatTagDao.getItems();
                    refreshInnerTab(getTabTitle(mCategories), getTabFragments(mCategories));
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Malformed cached JSON clears the whole cache so it is not parsed again later; the
            // request below still runs.
            BKTribeCacheDBManager.getInstance().clearData();
        }
        // Runs whether or not the cache was used, so cached tabs appear at once and the server
        // reply then replaces them.
        getCategory();
        return rootView;
    }

    private void getCategory() {
        GetTribeCategoryTask.execute(new OnTaskFinishedListener<GetTribeCategoryTask.TribeCreateCategoryDao>() {
            @Override
            public void onTaskFinished(int errorCode, String message, GetTribeCategoryTask.TribeCreateCategoryDao tribeCreateCategoryDao) {
                // The reply can arrive after the fragment is detached, and then the views and
                // activity must not be touched.
                if (!isAdded()) {
                    return;
                }
                // For an unavailable result the categories are cleared, so isEmpty is always true
                // and the empty view shows type 1 with the server message.
                if (Result.isNotAvailableTrie(errorCode)) {
                    mCategories.clear();
                    isEmpty = mCategories.size() == 0;
                    freshEmptyView(1);
                    mDiscoverEmpty.setText(errorCode, message);
                    return;
                }
                // Other failures keep the earlier categories. With three cached categories isEmpty
                // stays false and the tabs remain; with none, empty view type 3 shows.
                if (Result.isFail(errorCode)) {
                    Misc.showToast(getActivity(), message);
                    isEmpty = mCategories.size() == 0;
                    freshEmptyView(3);
                    mDiscoverEmpty.setText(errorCode, message);
                    return;
                }
                if (tribeCreateCategoryDao != null && tribeCreateCategoryDao.getItems() != null && !tribeCreateCategoryDao.getItems().isEmpty()) {
                    mCategories.clear();
                    mCategories = tribeCreateCategoryDao.getItems();
                    refreshInnerTab(getTabTitle(mCategories), getTabFragments(mCategories));
                }
                // Reached on every success, even one with no items, which keeps the previous
                // categories.
                isEmpty = mCategories.size() == 0;
                freshEmptyView(8);
                mDiscoverEmpty.setText(R.string.no_recommended);
            }
        }, null);
    }

    /**
     * Title i labels the page that getTabFragments builds from category i. A null or empty list
     * gives an empty list.
     */
    public List<String> getTabTitle(List<GetTribeCategoryTask.TribeCreateCategoryDao.TribeCreateCategory> mCategories) {
        List<String> title = new ArrayList<>();
        if (mCategories != null && !mCategories.isEmpty()) {
            for (int i = 0; i < mCategories.size(); i++) {
                title.add(mCategories.get(i).getName());
            }
        }
        return title;
    }

    /**
     * Each page is created from its category's id. Unlike getTabTitle, this method needs a
     * non-null list.
     */
    public List<Fragment> getTabFragments(List<GetTribeCategoryTask.TribeCreateCategoryDao.TribeCreateCategory> mCategories) {
        List<Fragment> fragments = new ArrayList<>();
        for (GetTribeCategoryTask.TribeCreateCategoryDao.TribeCreateCategory category : mCategories) {
            fragments.add(TabsFragmentFactory.getRecommendInstance(category.getCategory_id()));
        }
        return fragments;
    }

    private void freshEmptyView(int _type) {
        if (mDiscoverEmpty == null || mDiscoverMagicIndicator == null || mDiscoverViewpager == null) {
            return;
        }
        if (isEmpty) {
            mDiscoverEmpty.setType(_type, getActivity().getResources()
                    .getString(R.string.public_no_visible_content));
            mDiscoverEmpty.setVisibility(View.VISIBLE);
            mDiscoverMagicIndicator.setVisibility(View.GONE);
            mDiscoverViewpager.setVisibility(View.GONE);
        } else {
            mDiscoverEmpty.setVisibility(View.GONE);
            mDiscoverMagicIndicator.setVisibility(View.VISIBLE);
            mDiscoverViewpager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_recommend;
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<>();
        return list;
    }

    @Override
    protected String[] getTitles() {
        return new String[0];
    }


    @Override
    protected boolean setViewPagerLimitEnable() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return "NewTribeRecommendFragment";
    }

    @Override
    public boolean hasChildNodes() {
        return true;
    }

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }
}
