/*
 * Builds a tab screen with two fixed tabs (follow and hot) followed by one tab per source tag
 * fetched from the server. In onCreateView the tabs are first rebuilt from the JSON cached under
 * "GetSourceTagsTask", then getSourceTag requests fresh tags and rebuilds them again when the
 * request succeeds. getTitles and getFragments fill mTagNames and mTagFragments, and getTabTitle
 * and getTabFragments put those fixed entries in front of the tag entries, so titles and fragments
 * stay matched index for index. freshEmptyView switches between the empty view and the indicator
 * plus pager. onPause saves the current page so the next onCreateView can restore it.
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
import com.ralrinia.app.protocol.btckan.GetSourceTagsTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.TabCategory;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TribeCategoryFragment extends InnerTabFragment {
    private CustomViewPager mDiscoverViewpager;
    private TribeEmptyView mDiscoverEmpty;
    private MagicIndicator mDiscoverMagicIndicator;
    private boolean isEmpty = false;
    /**
     * Holds the fixed tab titles once getTitles has run; empty before that.
     */
    private List<String> mTagNames = new ArrayList<>();
    private List<Fragment> mTagFragments = new ArrayList<>();
    /**
     * Tags currently shown after the fixed tabs, from the cache or the latest successful response.
     */
    private List<GetSourceTagsTask.SourceTagsDao.SourceTagDao> mSourceTagDaos = new ArrayList<>();
    /**
     * Sentinel -1 means no page was saved by onPause yet.
     */
    private int mLastPosition = -1;

    @Override
    protected String markTrackerValue() {
        return "TribeCategoryFragment";
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mDiscoverEmpty = view.findViewById(R.id.discover_empty);
        mDiscoverMagicIndicator = view.findViewById(R.id.magic_indicator);
        mDiscoverViewpager = view.findViewById(R.id.viewpager);
        // On first creation open page index 1, the hot tab in the order getTitles builds;
        // afterwards reopen the page saved in onPause.
        if (mLastPosition < 0) {
            setViewPagerCurrentPage(1);
        } else {
            setCurrentPosition(mLastPosition);
        }

        try {
            // Shows cached tags before the network reply so the tabs are not blank; if the cache
            // is empty or has no items, only the fixed tabs remain.
            String dataHistory = BKTribeCacheDBManager.getInstance().getData("GetSourceTagsTask");
            if (!Misc.isEmptyOrNull(dataHistory)) {
                Gson gson = new Gson();
                GetSourceTagsTask.SourceTagsDao dao = gson.fromJson(dataHistory, GetSourceTagsTask.SourceTagsDao.class);
                if (dao != null) {
                    if (dao.getItems() != null && !dao.getItems().isEmpty()) {
                        mSourceTagDaos.clear();
                        mSourceTagDaos = dao.getItems();
                        refreshInnerTab(getTabTitle(mSourceTagDaos), getTabFragments(mSourceTagDaos));
                    }
                }

            }

        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
            // Unparseable cached JSON is dropped so the next start does not fail on it again.
            BKTribeCacheDBManager.getInstance().clearData();
        }
        // Runs even when the cache filled the tabs, so fresh tags can replace the cached ones.
        getSourceTag();
        return view;
    }


    private void getSourceTag() {
        GetSourceTagsTask.execute(new OnTaskFinishedListener<GetSourceTagsTask.SourceTagsDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetSourceTagsTask.SourceTagsDao result) {
                // The callback can arrive after the fragment is detached, when its views and
                // getActivity() can no longer be used.
                if (!isAdded()) {
                    return;
                }
                // The ints passed to freshEmptyView are TribeEmptyView display types
                if (Result.isNotAvailableTrie(resultCode)) {
                    mSourceTagDaos.clear();
                    // isEmpty is true only when there are no tags and getTitles has not run yet;
                    // once the fixed titles exist, the pager stays visible.
                    isEmpty = mSourceTagDaos.size() == 0 && mTagNames.size() == 0;
                    freshEmptyView(1);
                    mDiscoverEmpty.setText(resultCode, message);
                } else if (Result.isFail(resultCode)) {
                    Misc.showToast(getActivity(), message);
                    isEmpty = mSourceTagDaos.size() == 0 && mTagNames.size() == 0;
                    freshEmptyView(3);
                    mDiscoverEmpty.setText(resultCode, message);
                } else if (result != null) {
                    // An empty item list keeps the tabs from the cache instead of removing them.
                    if (!result.getItems().isEmpty()) {
                        mSourceTagDaos.clear();
                        mSourceTagDaos = result.getItems();
                        refreshInnerTab(getTabTitle(mSourceTagDaos), getTabFragments(mSourceTagDaos));
                    }
                    isEmpty = mSourceTagDaos.size() == 0 && mTagNames.size() == 0;
                    freshEmptyView(8);
                    mDiscoverEmpty.setText(R.string.no_recommended);
                }
            }
        }, null);
    }


    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Override
    protected String[] getTitles() {
        String[] tabtitles = new String[]{getString(R.string.ksite_tribe_follow), getString(R.string.news_hot)};
        // Side effect used by getTabTitle and isEmpty: the fixed titles are stored as the first
        // tab names.
        mTagNames = Arrays.asList(tabtitles);
        return tabtitles;
    }


    public List<String> getTabTitle(List<GetSourceTagsTask.SourceTagsDao.SourceTagDao> list) {
        List<String> tabtitles = new ArrayList<>();
        // Fixed titles come first, so with two fixed tabs and three tags the result has five
        // titles and tag i is at position i + 2.
        tabtitles.addAll(0, mTagNames);
        if (list == null || list.isEmpty()) {
            return tabtitles;
        }
        for (int i = 0; i < list.size(); i++) {
            tabtitles.add(list.get(i).getTag_name());
        }
        return tabtitles;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_discover;
    }

    public List<Fragment> getTabFragments(List<GetSourceTagsTask.SourceTagsDao.SourceTagDao> list) {
        List<Fragment> tabFragments = new ArrayList<>();
        tabFragments.addAll(0, mTagFragments);
        // No null check: callers pass only non-empty lists, and a null list would throw here.
        for (GetSourceTagsTask.SourceTagsDao.SourceTagDao item : list) {
            tabFragments.add(TabsFragmentFactory.newInstance(item.getTag_key(), TabCategory.TRIBE));
        }
        return tabFragments;
    }

    @Override
    protected List<Fragment> getFragments() {
        // Cleared before refilling so repeated calls do not duplicate the fixed fragments.
        mTagFragments.clear();
        String[] tabtitles = getTitles();
        for (final String tabtitle : tabtitles) {
            // Matches each title against the same string resources used in getTitles, so each
            // fixed title gets its own fragment type in the same order.
            if (tabtitle.equals(getString(R.string.ksite_tribe_follow))) {
                mTagFragments.add(TabsFragmentFactory.newInstance(TabCategory.ATTENTION.name(), TabCategory.ATTENTION));
            } else if (tabtitle.equals(getString(R.string.news_hot))) {
                mTagFragments.add(TabsFragmentFactory.newInstance(TabCategory.HOT.name(), TabCategory.HOT));
            }
        }
        return mTagFragments;
    }


    @Override
    public boolean hasChildNodes() {
        return true;
    }

    private void freshEmptyView(int type) {
        // Does nothing before onCreateView has found the views.
        if (mDiscoverEmpty == null || mDiscoverMagicIndicator == null || mDiscoverViewpager == null) {
            return;
        }
        // The type argument only affects the empty view, which is shown only when isEmpty is true;
        // otherwise the indicator and pager are shown.
        if (isEmpty) {
            mDiscoverEmpty.setType(type, getActivity().getResources().getString(R.string.public_no_visible_content));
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
    public void onPause() {
        super.onPause();
        // mViewPager comes from the superclass and can be null if no view was created.
        if (mViewPager == null) return;
        mLastPosition = mViewPager.getCurrentItem();
    }
}
