/*
 * Shows the combined search results page, switching between a start view and a paged result list
 * depending on whether a keyword is set. With no keyword it shows the search history stored under
 * category 2 and a grid of hot keywords; with a keyword it shows the result container. setKeyWord
 * stores the keyword, empties the list and records it in history. doSearch then loads page one
 * through TribeSearchAllTask, and scrolling near the end loads later pages. Each response is
 * merged into the shared mSources list, which drives the empty view, the footer text and GIF
 * playback on the visible SourceDao item.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.SearchHistoryAdapter;
import com.ralrinia.app.adapter.SearchTribeSplashAdapter;
import com.ralrinia.app.adapter.SquareAllSearchAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.TribeSearchHistoryDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SearchKeyTask;
import com.ralrinia.app.protocol.btckan.TribeSearchAllTask;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.KeyWordDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeSearchAllDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeStatusDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKCommonCardUtils;
import com.ralrinia.app.util.BKGifUtils;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.IQueryHintCallback;
import com.ralrinia.app.util.ISearchable;
import com.ralrinia.app.util.ISelectedSearchCallback;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Depends on base-class state such as mSources, mPage, mMaxPage, mRequestPage and
 * mLoadMoreWrapper, which the methods below read and reset.
 */
public class TribeAllSearchResultFragment extends TribeContentBaseFragment implements ISearchable {

    /**
     * Receives a keyword picked from the history row or the hot grid, so the host can set it as
     * the new search.
     */
    private ISelectedSearchCallback callback;
    /**
     * Receives the first recommended keyword as a hint once suggestions arrive or the page becomes
     * visible.
     */
    private IQueryHintCallback hintCallback;

    public void setISelectedSearchCallback(ISelectedSearchCallback callback) {
        this.callback = callback;
    }

    public void setIQueryHintCallback(IQueryHintCallback callback) {
        this.hintCallback = callback;
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        if (isVisibleToUser) {
            setHint();
        }
        // The GIF at the list's current index is resumed or paused with visibility, but only when
        // that index holds a SourceDao and not a user or topic header list.
        if (mRecyclerView != null && mRecyclerView.getVisibility() != View.GONE) {
            int index = mRecyclerView.getCurrentIndex();
            if (mSources != null && index < mSources.size() && (mSources.get(index) instanceof SourceDao)) {
                BKGifUtils.onResumeControlGifPlay(mRecyclerView, isVisibleToUser, index);
            }
        }
    }

    /**
     * Sends the first recommended keyword with code 2, or null when the list is empty so the host
     * can clear the hint; nothing is sent before the callback is set.
     */
    private void setHint() {
        if (hintCallback != null && mRecommendList != null) {
            if (mRecommendList.size() >= 1) {
                hintCallback.hintCallback(mRecommendList.get(0).keywords, 2);
            } else {
                hintCallback.hintCallback(null, 2);
            }
        }
    }

    /**
     * Starts a fresh search from page one: mMaxPage is reset to 0 so the load-more guard in
     * getSquare does not block the next request.
     */
    @Override
    public void doSearch() {
        isSearched = true;
        mPage = 1;
        mMaxPage = 0;
        isListEmpty = false;
        // isListEmpty was just set to false, so this hides the empty layout and shows the list
        // whatever type is passed.
        freshEmptyView(0);
        // Drops any in-flight search so a late reply for an older keyword or page cannot be merged
        // into the new results.
        mTribeSearchAllTask.cancel();
        // An empty keyword has nothing to fetch, so the start view's history is reloaded and the
        // pull-to-refresh spinner is stopped.
        if (Misc.isEmptyOrNull(mKeyWord)) {
            freshHistoryList();
            stopRefreshing();
            return;
        }
        getSquare(false);
    }

    /**
     * Only stores the keyword and prepares the views; results are not fetched until doSearch runs.
     */
    @Override
    public void setKeyWord(String keyWord) {

        isSearched = false;
        this.mKeyWord = keyWord;

        if (Misc.isEmptyOrNull(keyWord)) {
            freshHistoryList();
        }

        // Old results are removed at once so the previous keyword's items are not shown while the
        // new search runs.
        clearAll();
        // History is written only while the page is visible; deleting before inserting keeps a
        // repeated keyword to one row.
        if (!Misc.isEmptyOrNull(keyWord) && isVisibleToUser()) {
            if (mDBManager == null) {
                mDBManager = TribeSearchHistoryDBManager.getInstance();
            }
            mDBManager.deleteData(keyWord, 2);
            mDBManager.insertData(keyWord, 2);
        }
        switchView();

    }

    /**
     * Does nothing until onCreateView has bound both views.
     */
    public void switchView() {
        if (mContainer != null && mSplashScroll != null) {
            if (Misc.isEmptyOrNull(mKeyWord)) {
                mContainer.setVisibility(View.GONE);
                mSplashScroll.setVisibility(View.VISIBLE);
            } else {
                mContainer.setVisibility(View.VISIBLE);
                mSplashScroll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs the adapter wrapper to exist, because clearing mSources without notifying it would
     * leave the list showing removed rows.
     */
    public void clearAll() {
        if (mLoadMoreWrapper != null) {
            mSources.clear();
            mLoadMoreWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isSearched() {
        return isSearched;
    }

    @Override
    public String markTrackerValue() {
        return "TribeAllSearchResultFragment";
    }

    /**
     * The type is read back in onCreateView and handed to SquareAllSearchAdapter.
     */
    public static TribeAllSearchResultFragment newInstance(String type) {
        TribeAllSearchResultFragment fragment = new TribeAllSearchResultFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The content layout comes from onCreateContentView through the base class, so every
     * findViewById below looks inside fragment_tribe_all_search_result.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mRecyclerView = (LoadRecyclerView) v.findViewById(R.id.recycler_view);
        mEmptyView = (TribeEmptyView) v.findViewById(R.id.list_empty);
        mEmptyLayout = (NestedScrollView) v.findViewById(R.id.empty_layout);
        mDeleteHistory = (IconTextView) v.findViewById(R.id.delete_history);
        mRvHistory = (RecyclerView) v.findViewById(R.id.rv_history);
        mSplashHistory = (LinearLayout) v.findViewById(R.id.splash_history);
        mRvHot = (RecyclerView) v.findViewById(R.id.rv_hot);
        mSplashHot = (LinearLayout) v.findViewById(R.id.splash_hot);
        mSplashScroll = (NestedScrollView) v.findViewById(R.id.splash_scroll);
        mContainer = (ViewGroup) v.findViewById(R.id.container);
        mImgCover = (ImageView) v.findViewById(R.id.img_cover);
        setLoaded(true);
        // Picks the cover image that matches the current dark or light theme preference.
        mImgCover.setImageResource(Config.getInstance().getThemePreference() == AppTheme.DARK ? R.drawable.img_all_search_cover_dark : R.drawable.img_all_search_cover_light);
        // Change animations are turned off on the next line so full notifyDataSetChanged refreshes
        // do not cross-fade each item.
        mRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The list itself receives loadFinish calls, which end its load-more state after each
        // response.
        mLoadFinisCallBack = mRecyclerView;
        mRecyclerView.setOffset(10);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setOnPauseListenerParams(Glide.get(getActivity()), false, true);
        if (getArguments() != null) {
            mType = getArguments().getString("type");
        }
        // The adapter receives the same mSources list that getSquare fills, so notifying it is
        // enough to show new data.
        myTribeSquareAdapter = new SquareAllSearchAdapter(getActivity(), mRecyclerView, mType) {

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }

        };

        myTribeSquareAdapter.updateList(mSources);
        myTribeSquareAdapter.setNeedHideTopicTag(true);
        myTribeSquareAdapter.setIsShowCommonFooterBar(false);
        // The wrapper appends the loading footer; its text is set to refreshing or no-more in
        // getSquare.
        mLoadMoreWrapper = new LoadMoreWrapper<>(myTribeSquareAdapter);
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.default_recycler_loading_footer, mRecyclerView, false);
        mFooterTv = (TextView) footer.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(footer);
        setItemDecoration(mRecyclerView, 8);
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        // Reaching the end of the list asks for the next page; getSquare returns early when the
        // last page is already loaded.
        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {

            @Override
            public void loadMore() {
                // 加载更多
                getSquare(true);
            }
        });
        // Starts the GIF at the new current index and stops the one at the old index; when the new
        // index is 0, index 1 is stopped instead.
        mRecyclerView.setOnCurrentLooperGifListener(new LoadRecyclerView.onCurrentLooperGifListener() {

            @Override
            public void currentLooperGif(int index, int unmInChargeIndex) {
                if (mSources != null && index < mSources.size() && (mSources.get(index) instanceof SourceDao)) {
                    BKGifUtils.onScrollToControlGifPlay(mRecyclerView, true, index);
                    BKGifUtils.onScrollToControlGifPlay(mRecyclerView, false, 0 == index ? 1 : unmInChargeIndex);
                }
            }
        });
        // For a referrer item the card comes from the referred source, otherwise from the source
        // itself.
        mRecyclerView.setOnCurrentCommonCardRefreshListener((index, unmInChargeIndex) -> {
            if (mSources != null && index < mSources.size() && (mSources.get(index) instanceof SourceDao)) {
                SourceDao source = (SourceDao) mSources.get(index);
                BKSiteCommonCardDao bkSiteCommonCard = !source.isReferrer() ? source.getCard() : source.getReferrer().getCard();
                BKCommonCardUtils.onScrollToControlCardRefresh(mRecyclerView, index, bkSiteCommonCard);
            }
        });
        myTribeSquareAdapter.setOnItemClickListener(defaultItemClickListener);
        myTribeSquareAdapter.setOnItemMoreListener(defaultItemMoreClickListener);
        myTribeSquareAdapter.setOnCommentListener(defaultCommentListener);
        myTribeSquareAdapter.setOnDirectReplyListener(defaultDirectReplyListener);
        setICommentFinishable(defaultCommentFinishable);
        // Set-up of the start view: a horizontal history row and a two-column grid of hot
        // keywords.
        splashHistoryAdapter = new SearchHistoryAdapter(getActivity());
        splashHistoryAdapter.setOnItemClickListener(mSplashClickListener);
        mRvHistory.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mRvHistory.setAdapter(splashHistoryAdapter);
        mRvHistory.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL, Misc.dpToPx(10), Misc.getThemeResource(getActivity(), R.attr.background1)));
        // Nested scrolling is turned off so the outer NestedScrollView scrolls the start view as
        // one unit.
        mRvHistory.setNestedScrollingEnabled(false);
        splashHotAdapter = new SearchTribeSplashAdapter(getActivity());
        // A tapped hot keyword goes to the host the same way a tapped history entry does.
        splashHotAdapter.setOnItemClick(new SearchTribeSplashAdapter.splashItemClickListener() {
            @Override
            public void onItemClick(String value) {
                if (callback != null) {
                    callback.setSelectedKeyWord(value);
                }
            }
        });
        mRvHot.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRvHot.setAdapter(splashHotAdapter);
        mRvHot.setNestedScrollingEnabled(false);
        // The trash icon empties all of this page's stored history.
        mDeleteHistory.setOnClickListener(mClearHistoryListener);
        // Loading the history here also starts the hot keyword request through
        // getDefaultSuggestion.
        mDBManager = TribeSearchHistoryDBManager.getInstance();
        freshHistoryList();
        return v;
    }

    /**
     * Shared click handler for history entries; does nothing until a selection callback is set.
     */
    private SearchHistoryAdapter.onItemClickListener mSplashClickListener = new SearchHistoryAdapter.onItemClickListener() {

        @Override
        public void onItemClick(String value) {
            if (callback != null) {
                callback.setSelectedKeyWord(value);
            }
        }
    };
    private View.OnClickListener mClearHistoryListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (mDBManager == null) {
                mDBManager = TribeSearchHistoryDBManager.getInstance();
            }
            // Deletes only category 2 entries, then reloads the row so it hides when empty.
            mDBManager.clearData(2);
            freshHistoryList();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Reloads history from the database with an empty query, then refreshes the hot keywords and
     * the hint.
     */
    private void freshHistoryList() {
        if (splashHistories == null) {
            return;
        }
        if (mDBManager == null) {
            mDBManager = TribeSearchHistoryDBManager.getInstance();
        }
        mDBManager.queryData("", splashHistories, 2);
        refreshHistory(splashHistories);
        getDefaultSuggestion();
    }

    /**
     * Trims history to ten entries and shows the history row only when entries remain.
     */
    private void refreshHistory(ArrayList<String> splashHistories) {
        if (splashHistories == null || splashHistoryAdapter == null) {
            return;
        }
        if (mDBManager == null) {
            mDBManager = TribeSearchHistoryDBManager.getInstance();
        }
        // keep at most 10 history entries
        for (int i = splashHistories.size() - 1; i >= 10; i--) {
            // Removes the last entry from both the database and the list; with 13 entries i runs
            // 12, 11, 10, so three are removed and ten remain.
            mDBManager.deleteData(splashHistories.get(splashHistories.size() - 1), 2);
            splashHistories.remove(splashHistories.size() - 1);
        }
        // The list is reloaded from the database after trimming so it matches what was stored.
        mDBManager.queryData("", splashHistories, 2);
        splashHistoryAdapter.updateListHistrory(splashHistories);
        splashHistoryAdapter.updateListHistrory(splashHistories);
        mSplashHistory.setVisibility(splashHistories.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private SquareAllSearchAdapter myTribeSquareAdapter;

    private IconTextView mDeleteHistory;
    private RecyclerView mRvHistory;
    private LinearLayout mSplashHistory;
    private RecyclerView mRvHot;
    private LinearLayout mSplashHot;
    /**
     * History strings filled by queryData and shown by splashHistoryAdapter.
     */
    private ArrayList<String> splashHistories = new ArrayList<>();
    private NestedScrollView mSplashScroll;
    private ViewGroup mContainer;
    private SearchHistoryAdapter splashHistoryAdapter;
    private SearchTribeSplashAdapter splashHotAdapter;
    /**
     * Reused for each hot keyword request; cancelled before each new execute.
     */
    private SearchKeyTask mSearchKeyTask = new SearchKeyTask();
    private NestedScrollView mEmptyLayout;
    private TribeSearchHistoryDBManager mDBManager;
    private LoadRecyclerView mRecyclerView;
    private String mKeyWord;
    /**
     * Set to true by doSearch and back to false by setKeyWord, so the host can tell whether the
     * current keyword has been searched.
     */
    private boolean isSearched = false;
    /**
     * True only when a response leaves the adapter with no items; it decides between the empty
     * layout and the list.
     */
    private boolean isListEmpty = false;
    private String mType;
    /**
     * Index of the first SourceDao after any header lists, used to start its GIF after the first
     * page loads.
     */
    private int mGifSourceIndex = 0;

    @Override
    protected int[] getRefreshChildren() {

        // Views the base refresh layout treats as its scrollable children.
        return new int[]{R.id.recycler_view, R.id.square_list_empty};
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tribe_all_search_result, container, false);
        return v;
    }

    /**
     * Pull-to-refresh reruns the whole search from page one.
     */
    @Override
    protected void onRefresh() {
        doSearch();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 拉取广场
     */
    private TribeSearchAllTask mTribeSearchAllTask = new TribeSearchAllTask();

    /**
     * Loads one page of results: page one replaces the list, and a load-more request appends the
     * next page.
     */
    private void getSquare(final boolean isLoadMore) {
        if (isLoadMore) {
            // Stops once the last known page is reached; mMaxPage of 0 means no page count is
            // known yet, so the request goes ahead.
            if (mPage >= mMaxPage && mMaxPage > 0) {
                return;
            }
        }
        // For example, with mPage 2 a load-more requests page 3, while a new search always
        // requests page 1.
        if (isLoadMore) {
            mRequestPage = mPage + 1;
        } else {
            mRequestPage = 1;
        }
        if (isAdded()) {
            mFooterTv.setText(getActivity().getResources().getString(R.string.refreshing_text));
        }
        // Results are requested for the current keyword sorted by "ctime_desc"; mPage and mMaxPage
        // are updated only from the response.
        mTribeSearchAllTask.execute(mKeyWord, mRequestPage, mOffset, "ctime_desc", new OnTaskFinishedListener<TribeSearchAllDao>() {

            @Override
            public void onTaskFinished(int taskId, final String msg, final TribeSearchAllDao data) {

                // Replies after the fragment is detached are dropped, since they would touch the
                // activity and views.
                if (isAdded()) {
                    stopRefreshing();
                    // On failure the items already shown stay; the empty view with the error
                    // appears only if the adapter has no items.
                    if (Result.isFail(taskId) || data == null) {
                        Misc.showToast(getActivity(), msg);
                        isListEmpty = myTribeSquareAdapter.getItemCount() > 0 ? false : true;
                        freshEmptyView(3);
                        mEmptyView.setText(taskId, msg);
                        mLoadFinisCallBack.loadFinish(null);
                        return;
                    }
                    // Page one is rebuilt: content items first, then topics and then users are
                    // inserted at the front, so users end up on top.
                    if (!isLoadMore) {
                        mSources.clear();
                        int index = -1;// 没有为不加
                        // index tracks the header position: -1 with no content items, otherwise 0,
                        // plus one for each header list inserted.
                        if (data.getContent_lists() != null && data.getContent_lists().getItems() != null) {
                            mSources.addAll(data.getContent_lists().getItems());
                            mPage = data.getContent_lists().getCur_page();
                            mMaxPage = data.getContent_lists().getTotal_pages();
                            index = 0;
                        } else {
                            index = -1;
                        }

                        if (data.getSub_Topic_lists() != null && !data.getSub_Topic_lists().isEmpty()) {
                            // The topic list is stored as a single list entry, so it takes one row
                            // in front of the items.
                            mSources.add(0, (Serializable) data.getSub_Topic_lists()); // 添加非分页数据
                            index = index + 1;
                        }

                        if (data.getUser_lists() != null && !data.getUser_lists().isEmpty()) {
                            mSources.add(0, (Serializable) data.getUser_lists());
                            index = index + 1;
                        }

                        // For example, with content, topics and users the index is 2; with only
                        // content and topics it is 1.
                        myTribeSquareAdapter.setHeaderPosition(index);
                    } else {
                        // Load-more appends only content items; header lists come only with page
                        // one.
                        if (data.getContent_lists() != null && data.getContent_lists().getItems() != null) {
                            mSources.addAll(data.getContent_lists().getItems());
                            mPage = data.getContent_lists().getCur_page();
                            mMaxPage = data.getContent_lists().getTotal_pages();
                        }
                    }
                    myTribeSquareAdapter.setSearchKey(mKeyWord);
                    myTribeSquareAdapter.notifyDataSetChanged();
                    // Checked after notifying the adapter so header lists also count as content.
                    isListEmpty = myTribeSquareAdapter.getItemCount() > 0 ? false : true;
                    freshEmptyView(6);

                    // When the current page reaches the page count the footer says there is
                    // nothing more; for example, page 3 of 3.
                    if (mPage >= mMaxPage) {
                        // 已经是最后一页
                        mFooterTv.setText(getActivity().getResources().getString(R.string.no_more_text));
                    }
                    mLoadMoreWrapper.notifyDataSetChanged();
                    mLoadFinisCallBack.loadFinish(null);
                    setLoaded(true);
                    // After a new search, if the list is within the first twelve rows it either
                    // starts the top GIF or scrolls back to the top.
                    if (!isLoadMore && mRecyclerView != null && mLinearLayoutManager != null && mLinearLayoutManager.findFirstVisibleItemPosition() <= 11) {
                        // Already at the top: find the first SourceDao after any header lists and
                        // start its GIF.
                        if (mLinearLayoutManager.findFirstVisibleItemPosition() == 0) {
                            if (mSources != null) {
                                // No header lists, so the GIF item is the first row.
                                if (mSources.size() > 0 && (mSources.get(0) instanceof SourceDao)) {
                                    mGifSourceIndex = 0;
                                } else if (mSources.size() > 1 && (mSources.get(0) instanceof ArrayList)) {
                                    if (mSources.size() > 2 && (mSources.get(1) instanceof ArrayList)) {
                                        mGifSourceIndex = 2;
                                    } else {
                                        mGifSourceIndex = 1;
                                    }
                                }
                                // The GIF starts after one second and only if that row really is a
                                // SourceDao.
                                if (mSources.size() > mGifSourceIndex && (mSources.get(mGifSourceIndex) instanceof SourceDao)) {
                                    mRecyclerView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            BKGifUtils.onScrollToControlGifPlay(mRecyclerView, true, mGifSourceIndex);
                                        }
                                    }, 1000);
                                }
                            }
                        } else {
                            // Not at the top: scroll back to row 0 after a short delay and make it
                            // the current index for GIF control.
                            mRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mRecyclerView.smoothScrollToPosition(0);
                                    mRecyclerView.setCurrentIndex(0);
                                }
                            }, 100);
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * Loads the default hot keywords; any earlier request is cancelled first so only the newest
     * reply updates the grid.
     */
    private void getDefaultSuggestion() {
        mSearchKeyTask.cancel();
        // Empty keyword with "0", the request used here for default suggestions.
        mSearchKeyTask.execute("", "0", new OnTaskFinishedListener<SearchKeyTask.SuggestionDao>() {
            @Override
            public void onTaskFinished(int taskId, String msg, SearchKeyTask.SuggestionDao data) {
                if (!isAdded()) {
                    return;
                }
                // On failure the grid is emptied and hidden, and mRecommendList keeps its previous
                // contents.
                if (Result.isFail(taskId) || data == null || data.keyword_lists == null) {
                    splashHotAdapter.updateListHot(new ArrayList<KeyWordDao>());
                    mSplashHot.setVisibility(View.GONE);
                    return;
                }
                // Kept as a field so setHint can use the first keyword when the page becomes
                // visible later.
                mRecommendList = data.keyword_lists;
                splashHotAdapter.updateListHot(mRecommendList);
                mSplashHot.setVisibility(mRecommendList.isEmpty() ? View.GONE : View.VISIBLE);
                setHint();
            }
        }, null);
    }

    /**
     * Recommended keywords from the last successful suggestion request.
     */
    public ArrayList<KeyWordDao> mRecommendList = new ArrayList<>();

    /**
     * type is passed to the empty view only when the list is empty; 3 is used after a failed
     * request and 6 after a successful one.
     */
    private void freshEmptyView(int type) {
        if (mEmptyLayout != null && mEmptyView != null && mRecyclerView != null) {
            // The empty layout and the list are shown one at a time, never together.
            if (isListEmpty) {
                mEmptyView.setType(type, null);
                mEmptyLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mEmptyLayout.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private TribeEmptyView mEmptyView;
    private ImageView mImgCover;

    /**
     * Updates the shown items from app-wide events without reloading the search.
     */
    @Override
    public void otherEvent(RefreshEvent event) {
        // Square events refresh a tribe's status in the list only when they carry a TribeStatusDao
        // and ask for a refresh.
        if ("square".equals(event.getEvent_type()) || "square".equals(event.getOtherEventType())) {
            if (event.getIsNeedRefresh()) {
                Object obj = event.getObject();
                if (obj instanceof TribeStatusDao) {
                    notifyRecommendTribeList((TribeStatusDao) obj);
                }
            }
        } else if ("follow_status".equals(event.getEvent_type()) && event.getIsNeedRefresh()) {
            // Follow status changes update the matching user rows.
            notifyUserFollowStatus(event.getFollowStatusDao());
        }
    }

    public static final String SEARCH = "search";

    /**
     * Tells the host that this page has no child pages.
     */
    @Override
    public boolean hasChildNodes() {
        return false;
    }
}
