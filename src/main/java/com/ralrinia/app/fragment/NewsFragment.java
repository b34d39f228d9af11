package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.AppDisplayConfig;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.NewsCategory;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * The community tab of the main screen: flash news, the community square and the other news
 * pages, as the tribe tabs of the cached display config list them. Without a config it shows
 * flash news and the square. Pages nested in it check for this parent before reporting that they
 * are shown.
 */
public class NewsFragment extends InnerTabFragment {

    /**
     * The category of each page, in page order; SELF pages carry their url in mUrls.
     */
    private final List<NewsCategory> mCategories = new ArrayList<>();
    private final List<String> mUrls = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        readTabs();
        setSelectedColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
        setTabTextSize(18);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Misc.setViewMarginTop_rl(getActivity(), view.findViewById(R.id.header));
        return view;
    }

    /**
     * A display key names its category (for example "news" or "ksite"); an H5 entry with any
     * other key shows its url. Unsupported entries and unknown native keys are left out.
     */
    private void readTabs() {
        mCategories.clear();
        mUrls.clear();
        mTitles.clear();
        AppDisplayConfig config = null;
        try {
            String data = BKTribeCacheDBManager.getInstance().getData("GetAppDisPlayConfigTask");
            if (!Misc.isEmptyOrNull(data)) {
                config = new Gson().fromJson(data, AppDisplayConfig.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();
        }
        if (config != null && config.getTribe() != null && config.getTribe().getDisplay() != null) {
            for (AppDisplayConfig.DisplayDao dao : config.getTribe().getDisplay()) {
                if (dao.getSupport() != 1 || dao.getKey() == null) {
                    continue;
                }
                NewsCategory category = null;
                for (NewsCategory c : NewsCategory.values()) {
                    if (c.name().equalsIgnoreCase(dao.getKey())) {
                        category = c;
                    }
                }
                if (category == null && dao.IsH5() && !Misc.isEmptyOrNull(dao.getUrl())) {
                    category = NewsCategory.SELF;
                }
                if (category != null) {
                    mCategories.add(category);
                    mUrls.add(dao.getUrl());
                    mTitles.add(dao.getTitle());
                }
            }
        }
        if (mCategories.isEmpty()) {
            mCategories.add(NewsCategory.NEWS);
            mUrls.add("");
            mTitles.add(getString(R.string.news));
            mCategories.add(NewsCategory.KSITE);
            mUrls.add("");
            mTitles.add(getString(R.string.ksite_community));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < mCategories.size(); i++) {
            Fragment fragment = NewsListFragmentFactory.newInstance(mCategories.get(i), mUrls.get(i));
            fragments.add(fragment != null ? fragment : new EmptyFragment());
        }
        return fragments;
    }

    @Override
    protected String[] getTitles() {
        return mTitles.toArray(new String[0]);
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return "NewsFragment";
    }

    @Override
    public boolean hasChildNodes() {
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) {
            return;
        }
        onFragmentHiddenChanged(hidden);
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        onChildHiddenChanged(hidden);
    }
}
