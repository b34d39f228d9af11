/*
 * Runs a news search screen with two states. While no keyword is set it shows a splash page of
 * recent searches and suggested keywords; once a keyword is set it shows three result tabs: live,
 * headlines and announcements. freshHistoryList loads and trims the stored history and then
 * requests suggestions, and the first suggestion becomes the search hint through hintCallback.
 * setKeyWord stores the keyword, records it in history while the page is visible, and calls
 * switchView to pick splash or results. doSearch passes the stored keyword to every tab that
 * implements ISearchable, while taps on splash items go out through searchCallback.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.SearchHistoryAdapter;
import com.ralrinia.app.adapter.SearchNewsSplashAdapter;
import com.ralrinia.app.db.TribeSearchHistoryDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SearchKeyTask;
import com.ralrinia.app.protocol.btckan.common.dao.KeyWordDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.IQueryHintCallback;
import com.ralrinia.app.util.ISearchable;
import com.ralrinia.app.util.ISelectedSearchCallback;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class NewsAllSearchResultFragment extends NewTabFragment implements ISearchable {

    private RecyclerView mRvHistory;
    private RecyclerView mRvHot;
    private LinearLayout mSplashHistory;
    private NestedScrollView mSplashScroll;
    private LinearLayout mSplashHot;
    private ImageView mImgCover;
    private IconTextView mDeleteHistory;
    private SearchHistoryAdapter splashHistoryAdapter;
    private SearchNewsSplashAdapter splashHotAdapter;
    private int mInitPosition;
    private ArrayList<String> splashHistories = new ArrayList<>();
    private ISelectedSearchCallback searchCallback;
    private String mKeyWord;
    private IQueryHintCallback hintCallback;
    private TribeSearchHistoryDBManager mDBManager;
    private ViewGroup mContainer;
    private SearchKeyTask mSearchKeyTask = new SearchKeyTask();
    private List<Fragment> fragmentList = new ArrayList<>();
    public ArrayList<KeyWordDao> mRecommendList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setIndicatorType(1);
        setTitleSize(13);
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            mSplashScroll = rootView.findViewById(R.id.splash_scroll);
            mSplashHistory = rootView.findViewById(R.id.splash_history);
            mDeleteHistory = rootView.findViewById(R.id.delete_history);
            mRvHot = rootView.findViewById(R.id.rv_hot);
            mRvHistory = rootView.findViewById(R.id.rv_history);
            mSplashHot = rootView.findViewById(R.id.splash_hot);
            mContainer = rootView.findViewById(R.id.container);
            mImgCover = rootView.findViewById(R.id.img_cover);
        }
        if (getArguments() != null) {
            mInitPosition = getArguments().getInt("sub_init_position", 0);
        }
        // The start tab from the arguments is applied only if it indexes an existing page. With
        // three pages, a position of 3 or more is ignored. Each getFragments call refills
        // fragmentList with new page instances.
        if (getFragments() != null && mInitPosition < getFragments().size() && mViewPager != null) {
            mViewPager.setCurrentItem(mInitPosition);
        }
        // The dark cover is used only for the dark theme; every other theme gets the light one.
        mImgCover.setImageResource(Config.getInstance().getThemePreference() == AppTheme.DARK ?
                R.drawable.img_all_search_cover_dark : R.drawable.img_all_search_cover_light);
        splashHistoryAdapter = new SearchHistoryAdapter(getActivity());
        splashHistoryAdapter.setOnItemClickListener(mSplashClickListener);
        mRvHistory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRvHistory.setAdapter(splashHistoryAdapter);
        // History entries run horizontally with a 10 dp gap drawn in the theme's background1
        // color.
        mRvHistory.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL, Misc.dpToPx(10.0F), Misc.getThemeResource(getActivity(), R.attr.background1)));
        mRvHistory.setNestedScrollingEnabled(false);

        splashHotAdapter = new SearchNewsSplashAdapter(getActivity());
        // A tapped suggestion is handed to searchCallback as the chosen keyword. If there is no
        // callback, the tap does nothing.
        splashHotAdapter.setNewsSplashItemClickListener(new SearchNewsSplashAdapter.splashItemClickListener() {
            @Override
            public void onItemClick(String getClickItem) {
                if (searchCallback != null) {
                    searchCallback.setSelectedKeyWord(getClickItem);
                }
            }
        });
        mRvHot.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRvHot.setAdapter(splashHotAdapter);
        mRvHot.setNestedScrollingEnabled(false);
        // Clears all history of type 3, then reloads, which empties the list and hides the history
        // section.
        mDeleteHistory.setOnClickListener(v -> {
            if (mDBManager == null) {
                mDBManager = TribeSearchHistoryDBManager.getInstance();
            }
            mDBManager.clearData(3);
            freshHistoryList();
        });

        mDBManager = TribeSearchHistoryDBManager.getInstance();
        freshHistoryList();
        switchView();
        return rootView;
    }

    private void freshHistoryList() {
        if (splashHistories == null) {
            return;
        }
        if (mDBManager == null) {
            mDBManager = TribeSearchHistoryDBManager.getInstance();
        }
        // queryData is given splashHistories to fill from the stored type 3 history.
        // refreshHistory then trims that list and shows it.
        mDBManager.queryData("", splashHistories, 3);
        refreshHistory(splashHistories);
        // Suggestions are fetched again on every history refresh, so clearing the history or the
        // keyword also renews the hot list and the hint.
        getDefaultSuggestion();
    }


    private void getDefaultSuggestion() {
        // Cancels any earlier request on this same task object before starting a new one.
        mSearchKeyTask.cancel();
        mSearchKeyTask.execute("", "0", "2", new OnTaskFinishedListener<SearchKeyTask.SuggestionDao>() {
            @Override
            public void onTaskFinished(int errorCode, String message, SearchKeyTask.SuggestionDao suggestionDao) {
                if (!isAdded()) {
                    return;
                }
                // On a failed reply or a missing list, the suggestions are emptied and hidden, but
                // mRecommendList and the hint stay as they were.
                if (Result.isFail(errorCode) || suggestionDao == null || suggestionDao.keyword_lists == null) {
                    splashHotAdapter.updateListHot(new ArrayList<KeyWordDao>());
                    mSplashHot.setVisibility(View.GONE);
                    return;
                }
                // Kept so that setHint can use its first keyword.
                mRecommendList = suggestionDao.keyword_lists;
                splashHotAdapter.updateListHot(mRecommendList);
                mSplashHot.setVisibility(!mRecommendList.isEmpty() ? View.VISIBLE : View.GONE);
                setHint();
            }
        }, null);
    }

    private void refreshHistory(ArrayList<String> histories) {
        if (histories == null || splashHistoryAdapter == null) {
            return;
        }
        if (mDBManager == null) {
            mDBManager = TribeSearchHistoryDBManager.getInstance();
        }
        // keep at most 10 history entries
        for (int i = histories.size() - 1; i >= 10; i--) {
            // Each pass removes the last entry from both the database and the list. With 13
            // entries, i runs 12, 11 and 10, so three are removed and 10 remain.
            mDBManager.deleteData(histories.get(histories.size() - 1), 3);
            histories.remove(histories.size() - 1);
        }
        // The list is read again after trimming so the adapter shows what is actually stored.
        mDBManager.queryData("", histories, 3);
        splashHistoryAdapter.updateListHistrory(histories);
        mSplashHistory.setVisibility(histories.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setISelectedSearchCallback(ISelectedSearchCallback searchCallback) {
        this.searchCallback = searchCallback;
    }

    public void setIQueryHintCallback(IQueryHintCallback hintCallback) {
        this.hintCallback = hintCallback;
    }

    /**
     * History taps are forwarded to searchCallback as the chosen keyword, the same way suggestion
     * taps are.
     */
    private SearchHistoryAdapter.onItemClickListener mSplashClickListener = new SearchHistoryAdapter.onItemClickListener() {
        @Override
        public void onItemClick(String keyword) {
            if (searchCallback != null) {
                searchCallback.setSelectedKeyWord(keyword);
            }
        }
    };


    @Override
    protected List<Fragment> getFragments() {
        // The list is cleared before it is refilled, so it never holds more than three pages.
        // Their order must match getTitles.
        fragmentList.clear();
        fragmentList.add(new FlashNewsAllSearchFragment());
        fragmentList.add(new ImpNewsSearchFragment());
        fragmentList.add(new NoticeSearchFragment());
        return fragmentList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_all_search_result;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{
                Misc.getStringAnyWhere(R.string.ksite_live),
                Misc.getStringAnyWhere(R.string.ksite_headlines_title),
                Misc.getStringAnyWhere(R.string.public_announcement)
        };
    }

    @Override
    public boolean hasChildNodes() {
        return true;
    }

    @Override
    public boolean isSearched() {
        return false;
    }


    @Override
    protected List<Integer> indexWithoutScale() {
        return null;
    }

    @Override
    protected boolean supportStatusBar() {
        return false;
    }

    @Override
    protected boolean setTabIsScaleTransition() {
        return false;
    }

    @Override
    protected boolean getTabIsWeight() {
        return false;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

    @Override
    public String markTrackerValue() {
        return "NewsAllSearchResultFragment";
    }

    @Override
    public void doSearch() {
        // An empty keyword reloads the splash data instead of searching. Otherwise only pages that
        // implement ISearchable receive the keyword.
        if (Misc.isEmptyOrNull(mKeyWord)) {
            freshHistoryList();
            return;
        }
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof ISearchable) {
                ((ISearchable) fragment).setKeyWord(mKeyWord);
            }
        }
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        // The hint is reset from the current suggestions each time the page becomes visible.
        if (isVisibleToUser) {
            setHint();
        }
    }

    private void setHint() {
        // With suggestions, the first keyword becomes the hint, and an empty list sends null.
        // Without a callback or a list, nothing is sent.
        if (hintCallback != null && mRecommendList != null) {
            if (mRecommendList.size() >= 1) {
                hintCallback.hintCallback(mRecommendList.get(0).keywords, 1);
            } else {
                hintCallback.hintCallback(null, 1);
            }
        }
    }


    @Override
    public void setKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
        if (Misc.isEmptyOrNull(mKeyWord)) {
            freshHistoryList();
        }
        // A keyword is recorded only while the page is visible. Deleting before inserting keeps
        // one copy, so searching an existing keyword again stores it as a fresh entry rather than
        // a duplicate.
        if (!Misc.isEmptyOrNull(mKeyWord) && isVisibleToUser()) {
            if (mDBManager == null) {
                mDBManager = TribeSearchHistoryDBManager.getInstance();
            }
            mDBManager.deleteData(mKeyWord, 3);
            mDBManager.insertData(mKeyWord, 3);
        }
        // Runs for empty and non-empty keywords alike, so the page shown always matches mKeyWord.
        switchView();
    }

    public void switchView() {
        // Nothing is switched before onCreateView has found the views; onCreateView calls this
        // method again once they exist.
        if (mContainer == null || mSplashScroll == null) {
            return;
        }
        // An empty keyword shows the splash page and hides the results; any other keyword does the
        // reverse.
        if (Misc.isEmptyOrNull(mKeyWord)) {
            mContainer.setVisibility(View.GONE);
            mSplashScroll.setVisibility(View.VISIBLE);
        } else {
            mContainer.setVisibility(View.VISIBLE);
            mSplashScroll.setVisibility(View.GONE);
        }
    }

}
