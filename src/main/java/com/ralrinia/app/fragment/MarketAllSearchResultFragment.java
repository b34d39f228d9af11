/*
 * Runs a market search screen: with no keyword it shows a landing area of stored search history
 * and a trending list, and with a keyword it shows combined search results in pinned-header
 * groups. setKeyWord stores the keyword, records it in history when the fragment is visible, and
 * calls switchView to swap between the landing scroll and the results container. doSearch,
 * onRefresh and onResume then either reload the landing data or call getData, whose callback hands
 * the response to obtainDataList to rebuild the groups and the matching title list. Result taps
 * open detail or web screens by view type, and history taps pass the keyword back through the
 * selection callback.
 */
package com.ralrinia.app.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.MarketAllSearchAdapter;
import com.ralrinia.app.adapter.SearchHistoryAdapter;
import com.ralrinia.app.adapter.TopSearchAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.db.TribeSearchHistoryDBManager;
import com.ralrinia.app.event.SearchMarketSelectEvent;
import com.ralrinia.app.expand.CustomLinearLayoutManager;
import com.ralrinia.app.expand.ExpandGroupItemEntity;
import com.ralrinia.app.expand.PinnedHeaderRecyclerView;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.main.trade.AllSearchMarketResultMoreActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetHomeEarnListTask;
import com.ralrinia.app.protocol.btckan.GetMarketTrendingTask;
import com.ralrinia.app.protocol.btckan.SearchNewMarketTask;
import com.ralrinia.app.protocol.btckan.common.dao.ActionBean;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.SelectedStrategyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.IQueryHintCallback;
import com.ralrinia.app.util.ISearchable;
import com.ralrinia.app.util.ISelectedSearchCallback;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全量搜索结果
 */

public class MarketAllSearchResultFragment extends NewBaseFragment implements ISearchable {

    /**
     * Holds the results list; switchView shows it only while a keyword is set and swaps it with
     * mSplashScroll.
     */
    private ViewGroup container;
    private TribeEmptyView emptyView;
    private TextView commitAdjust;
    /**
     * Set by the host; when null, tapping a history entry does nothing.
     */
    private ISelectedSearchCallback callback;
    private IQueryHintCallback hintCallback;

    /**
     * Null or empty means landing mode (history and trending); any other value means results mode.
     */
    private String mKeyWord;
    private PinnedHeaderRecyclerView mRv;
    private CustomLinearLayoutManager mLayoutManager;
    private MarketAllSearchAdapter mAdapter;
    /**
     * One task instance reused for every search request.
     */
    private SearchNewMarketTask searchNewMarketTask = new SearchNewMarketTask(0);
    /**
     * Filled from the history table by freshHistoryList and trimmed to at most 10 entries by
     * refreshHistory.
     */
    private ArrayList<String> splashHistories = new ArrayList<>();
    private RecyclerView mRvHistory;
    private LinearLayout mSplashHistory;
    private IconTextView mDeleteHistory;
    private SearchHistoryAdapter mHistoryAdapter;
    private TribeSearchHistoryDBManager mDBManager;

    private RecyclerView mRvHot;
    private LinearLayout mSplashHot;
    private NestedScrollView mSplashScroll;
    private TopSearchAdapter mTopSearchAdapter;
    /**
     * Per-group child lists, cleared and refilled by obtainDataList; each one is the child list of
     * one fixed group entity below.
     */
    private ArrayList<Object> mSpotList = new ArrayList<>();
    private ArrayList<Object> mFuturesList = new ArrayList<>();
    private ArrayList<Object> mBotLis = new ArrayList<>();
    private ArrayList<Object> mEarnList = new ArrayList<>();
    private ArrayList<Object> mDexMarketList = new ArrayList<>();
    /**
     * Titles of the non-empty groups, in the same order as dataList, so a group's position here is
     * the index passed to the more-results screen.
     */
    private ArrayList<String> mTitleList = new ArrayList<>();

    /**
     * mPage is reset to 1 on each search; mPageSize is sent as the page size and no code in this
     * class changes it from 0.
     */
    private int mPage = 1;
    private int mPageSize = 0;



    public void setISelectedSearchCallback(ISelectedSearchCallback callback) {
        this.callback = callback;
    }

    public void setIQueryHintCallback(IQueryHintCallback hintCallback) {
        this.hintCallback = hintCallback;
    }

    /**
     * Each time the fragment becomes visible it pushes the market search hint to the host, so the
     * shared search box shows the hint for this page.
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        if (isVisibleToUser && hintCallback != null) {
            hintCallback.hintCallback(getActivity().getResources().getString(R.string.public_search_market_hint), 0);
        }
    }

    @Override
    public boolean hasChildNodes() {
        return false;
    }

    @Override
    public boolean isSearched() {
        return false;
    }

    @Override
    public String markTrackerValue() {
        return "MarketAllSearchResultFragment";
    }

    /**
     * The base class builds the view; fields are bound only when it returns one, and every later
     * use depends on these lookups.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            this.container = view.findViewById(R.id.container);
            emptyView = view.findViewById(R.id.empty_view);
            commitAdjust = view.findViewById(R.id.commit_adjust);
            mRv = view.findViewById(R.id.recycler_view);
            mDeleteHistory = view.findViewById(R.id.delete_history);
            mRvHistory = view.findViewById(R.id.rv_history);
            mSplashHistory = view.findViewById(R.id.splash_history);
            mRvHot = view.findViewById(R.id.rv_hot);
            mSplashHot = view.findViewById(R.id.splash_hot);
            mSplashScroll = view.findViewById(R.id.splash_scroll);
        }


        // EventBus throws if a subscriber registers twice, so registration is guarded;
        // onDestroyView undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Applies the current keyword to visibility, covering a keyword set before the view
        // existed.
        switchView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base teardown so no event reaches a fragment whose views are
        // gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market_all_search_result, container, false);

    }


    @Override
    protected int[] getRefreshChildren() {
        return new int[]{};
    }

    /**
     * Skips work when detached. With no keyword it reloads history and trending and stops the
     * refresh indicator at once; with a keyword the indicator is stopped later in the getData
     * callback.
     */
    @Override
    protected void onRefresh() {
        if (!isAdded()) return;
        if (Misc.isEmptyOrNull(mKeyWord)) {
            freshHistoryList();
            stopRefreshing();
        } else {
            getData();
        }
    }

    /**
     * Creates the adapters, layout managers and listeners; mLayoutManager is created here, and
     * getData returns early until it exists.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initEvent() {
        mLayoutManager = new CustomLinearLayoutManager(getActivity());
        mRv.setLayoutManager(mLayoutManager);
        mAdapter = new MarketAllSearchAdapter(getActivity());
        mRv.setAdapter(mAdapter);
        // Dispatches on the view type that obtainDataList assigned: 1 (spot), 2 (futures) and 5
        // (web3) are SearchDao items that open the quote detail by market id; 3 is a strategy
        // whose JSON link, parsed into an ActionBean, takes precedence over its plain URL; 4 is an
        // earn item opened by URL.
        mAdapter.setOnItemClickListener(new MarketAllSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int type) {
                if (item == null) return;
                if (type == 1 || type == 2) {
                    SearchNewMarketTask.SearchDao searchDao= (SearchNewMarketTask.SearchDao) item;
                    QuotesDetailActivity.startActivity(getActivity(), searchDao.getMarket_id());
                } else if (type == 3) {
                    SelectedStrategyDao selectedStrategyDao= (SelectedStrategyDao) item;
                    if (!Misc.isEmptyOrNull(selectedStrategyDao.getLink())) {
                        ActionBean actionBean = new Gson().fromJson(selectedStrategyDao.getLink(), ActionBean.class);
                        Misc.doActionNewMain(getActivity(), actionBean.type, actionBean.param_id, actionBean.param);
                    } else if (!Misc.isEmptyOrNull(selectedStrategyDao.getUrl())) {
                        NewWebViewActivity.startActivity(getActivity(), selectedStrategyDao.getUrl(), true);
                    }
                } else if (type == 4) {
                    GetHomeEarnListTask.HomeEarnListEntity homeEarnListEntity= (GetHomeEarnListTask.HomeEarnListEntity) item;
                    if (!Misc.isEmptyOrNull(homeEarnListEntity.getUrl())) {
                        NewWebViewActivity.startActivity(getActivity(), homeEarnListEntity.getUrl(), false);
                    }
                } else if (type == 5) {
                    SearchNewMarketTask.SearchDao searchDao= (SearchNewMarketTask.SearchDao) item;
                    QuotesDetailActivity.startActivity(getActivity(), searchDao.getMarket_id());
                }
            }

            // Finds the tapped group's title in mTitleList; for example, with only spot and
            // futures groups present, tapping the futures header opens the more-results screen at
            // index 1.
            @Override
            public void onHeaderClick(ExpandGroupItemEntity itemEntity) {
                if(mTitleList!=null&&mTitleList.size()>0){
                    int index = mTitleList.indexOf(itemEntity.getParent());
                    if (index >= 0) {
                        AllSearchMarketResultMoreActivity.startActivity(getActivity(), mTitleList, index, mKeyWord);
                    }
                }
            }
        });

        commitAdjust.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Logged-in users go to the quote feedback page; others are sent to login first.
                if (Config.getInstance().getUserIsLogin()) {
                    Misc.doTribeActionByURL(getContext(), Config.getInstance().getQuote_Feedback_Url());

                } else {
                    Misc.goLoginScreen(getActivity());
                }
            }
        });

        // Tapping a history entry returns its keyword to the host rather than searching here.
        mHistoryAdapter = new SearchHistoryAdapter(getActivity());
        mHistoryAdapter.setOnItemClickListener(keyWord -> {
            if (callback != null) {
                callback.setSelectedKeyWord(keyWord);
            }
        });
        mRvHistory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRvHistory.setAdapter(mHistoryAdapter);
        // Horizontal chips separated by a 10 dp divider; nested scrolling is off so the outer
        // NestedScrollView handles scrolling.
        mRvHistory.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL, Misc.dpToPx(10), Misc.getThemeResource(getActivity(), R.attr.background1)));
        mRvHistory.setNestedScrollingEnabled(false);

        mTopSearchAdapter = new TopSearchAdapter(getActivity());
        mTopSearchAdapter.setOnItemClickListener(new TopSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GetMarketTrendingTask.MarketTrendingDao.TickerBean item) {
                QuotesDetailActivity.startActivity(getActivity(), item.getId());
            }
        });
        mRvHot.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRvHot.setAdapter(mTopSearchAdapter);

        mDeleteHistory.setOnClickListener(mClearHistoryListener);
        // Fetched last; other methods also fetch it when null because they can run before
        // initEvent.
        mDBManager = TribeSearchHistoryDBManager.getInstance();
    }

    /**
     * Clears the history entries of type 1 and then reloads the landing area, which also refetches
     * the trending list.
     */
    private View.OnClickListener mClearHistoryListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (mDBManager == null)
                mDBManager = TribeSearchHistoryDBManager.getInstance();
            mDBManager.clearData(1);
            freshHistoryList();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * Sends a single request for page 1 with the default market group and the "all" scope. Every
     * callback path stops refreshing and re-enables list scrolling. A detached fragment returns
     * straight after that; a failure or a null body shows the empty state, and a failure also
     * shows the server message.
     */
    private void getData() {
        if (mLayoutManager == null) return;
        mPage = 1;

        searchNewMarketTask.executeAllSearch(mKeyWord, 1, mPageSize, "group_market_default", "all", new OnTaskFinishedListener<SearchNewMarketTask.SuggestionDao>() {
            @Override
            public void onTaskFinished(int respCode, String msg, SearchNewMarketTask.SuggestionDao suggestionDao) {
                stopRefreshing();
                if (!isAdded()) {
                    mLayoutManager.setScrollEnabled(true);
                    return;
                }
                if (Result.isFail(respCode)) {
                    stopRefreshing();
                    checkEmpty();
                    mLayoutManager.setScrollEnabled(true);
                    Misc.showToast(getContext(), msg);
                } else if (suggestionDao == null) {
                    checkEmpty();
                    mLayoutManager.setScrollEnabled(true);
                } else {
                    obtainDataList(suggestionDao);

                }
            }
        }, null);
    }

    /**
     * The result list and the five group entities are reused across searches: obtainDataList
     * clears and refills them, so the adapter receives the same list object each time.
     */
    final List<ExpandGroupItemEntity<String, Object>> dataList = new ArrayList<>();
    ExpandGroupItemEntity<String, Object> groupItem1 = new ExpandGroupItemEntity<>();
    ExpandGroupItemEntity<String, Object> groupItem2 = new ExpandGroupItemEntity<>();
    ExpandGroupItemEntity<String, Object> groupItem3 = new ExpandGroupItemEntity<>();
    ExpandGroupItemEntity<String, Object> groupItem4 = new ExpandGroupItemEntity<>();
    ExpandGroupItemEntity<String, Object> groupItem5 = new ExpandGroupItemEntity<>();

    /**
     * Builds groups in display order: spot, web3, futures, bots, earns. Spot and web3 entries are
     * dropped when the market id is empty, "0" or missing from the local market config; futures
     * entries only when missing from the config. For example, markets [A valid, B with id "0"] and
     * futures [C valid] give dataList [spot(A), futures(C)] and titles [spot, futures].
     */
    private void obtainDataList(SearchNewMarketTask.SuggestionDao suggestion) {
        dataList.clear();
        mSpotList.clear();
        mDexMarketList.clear();
        mFuturesList.clear();
        mBotLis.clear();
        mEarnList.clear();
        mTitleList.clear();
        if (suggestion.getMarkets() != null) {
            for (SearchNewMarketTask.SearchDao search : suggestion.getMarkets()) {
                if (TextUtils.isEmpty(search.getMarket_id()) || "0".equals(search.getMarket_id())
                        || BKMarketConfigDBManager.getInstance().getMarketDao(search.getMarket_id()) == null) {
                    continue;
                }
                // The view type set here is the type the item click handler switches on.
                search.setViewType(1);
                // Copies the publish time and status of a matching pre-shift pair onto the entry,
                // so the adapter can show those states for the market.
                if (suggestion.getPreShiftSymbols() != null) {
                    for (TradePair tradePair : suggestion.getPreShiftSymbols()) {
                        if (search.getMarket_id().equals(tradePair.getMarketId())) {
                            search.setPublishTime(tradePair.getPublishTime());
                            search.setPublishStatus(tradePair.getPublishStatus());
                        }
                    }
                }
                mSpotList.add(search);
            }
            // A group is added only when it has children, which keeps dataList and mTitleList the
            // same length and order.
            if (mSpotList != null && mSpotList.size() > 0) {
                groupItem1.setExpand(true);
                groupItem1.setParent(getActivity().getResources().getString(R.string.market_goods));
                groupItem1.setParentTag(1);
                groupItem1.setChildList(mSpotList);
                dataList.add(groupItem1);
                mTitleList.add(getActivity().getResources().getString(R.string.market_goods));
            }
        }
        if (suggestion.getDexMarkets() != null) {
            for (SearchNewMarketTask.SearchDao search : suggestion.getDexMarkets()) {
                if (TextUtils.isEmpty(search.getMarket_id()) || "0".equals(search.getMarket_id())
                        || BKMarketConfigDBManager.getInstance().getMarketDao(search.getMarket_id()) == null) {
                    continue;
                }
                search.setViewType(5);
                if (suggestion.getPreShiftSymbols() != null) {
                    for (TradePair tradePair : suggestion.getPreShiftSymbols()) {
                        if (search.getMarket_id().equals(tradePair.getMarketId())) {
                            search.setPublishTime(tradePair.getPublishTime());
                            search.setPublishStatus(tradePair.getPublishStatus());
                        }
                    }
                }
                mDexMarketList.add(search);
            }
            if (mDexMarketList != null && mDexMarketList.size() > 0) {
                groupItem5.setExpand(true);
                groupItem5.setParent(getActivity().getResources().getString(R.string.search_web3));
                groupItem5.setParentTag(5);
                groupItem5.setChildList(mDexMarketList);
                dataList.add(groupItem5);
                mTitleList.add(getActivity().getResources().getString(R.string.search_web3));
            }
        }
        if (suggestion.getFutureMarkets() != null) {
            for (SearchNewMarketTask.SearchDao search : suggestion.getFutureMarkets()) {
                if (BKMarketConfigDBManager.getInstance().getMarketDao(search.getMarket_id()) != null) {
                    search.setViewType(2);
                    mFuturesList.add(search);
                }
            }
            if (mFuturesList != null && mFuturesList.size() > 0) {
                groupItem2.setExpand(true);
                groupItem2.setParent(getActivity().getResources().getString(R.string.futures_futures));
                groupItem2.setParentTag(2);
                groupItem2.setChildList(mFuturesList);
                dataList.add(groupItem2);
                mTitleList.add(getActivity().getResources().getString(R.string.futures_futures));
            }

        }
        // Strategies and earns are added without filtering.
        if (suggestion.getStrategies() != null) {
            for (SelectedStrategyDao selected : suggestion.getStrategies()) {
                selected.setViewType(3);
                mBotLis.add(selected);
            }
            if (mBotLis != null && mBotLis.size() > 0) {
                groupItem3.setExpand(true);
                groupItem3.setParentTag(3);
                groupItem3.setParent(getActivity().getResources().getString(R.string.exchange_bot));
                groupItem3.setChildList(mBotLis);
                dataList.add(groupItem3);
                mTitleList.add(getActivity().getResources().getString(R.string.exchange_bot));
            }

        }
        if (suggestion.getEarns() != null) {
            for (GetHomeEarnListTask.HomeEarnListEntity selected : suggestion.getEarns()) {
                selected.setViewType(4);
                mEarnList.add(selected);
            }
            if (mEarnList != null && mEarnList.size() > 0) {
                groupItem4.setExpand(true);
                groupItem4.setParentTag(4);
                groupItem4.setParent(getActivity().getResources().getString(R.string.earns));
                groupItem4.setChildList(mEarnList);
                dataList.add(groupItem4);
                mTitleList.add(getActivity().getResources().getString(R.string.earns));
            }
        }

        // With no groups added, checkEmpty shows the empty view and the feedback button.
        mAdapter.setData(dataList);
        checkEmpty();
        mLayoutManager.setScrollEnabled(true);
    }

    /**
     * Loads stored history of type 1 with an empty filter into splashHistories, redraws the chips,
     * then fetches the trending list.
     */
    private void freshHistoryList() {
        if (splashHistories == null) return;
        if (mDBManager == null)
            mDBManager = TribeSearchHistoryDBManager.getInstance();
        mDBManager.queryData("", splashHistories, 1);
        refreshHistory(splashHistories);

        getDefaultSuggestion();
    }


    /**
     * Caps history at 10 by removing the last entry from both the list and the database while the
     * size is over 10; for example, 13 entries give three iterations (i = 12, 11, 10) and leave
     * 10. The section is hidden when no entries remain.
     */
    private void refreshHistory(ArrayList<String> list) {
        if (list == null || mHistoryAdapter == null) return;
        if (mDBManager == null)
            mDBManager = TribeSearchHistoryDBManager.getInstance();

        for (int i = list.size() - 1; i >= 10; i--) {
            mDBManager.deleteData(list.get(list.size() - 1), 1);
            list.remove(list.size() - 1);
        }
        mDBManager.queryData("", list, 1);

        mHistoryAdapter.updateListHistrory(list);
        mSplashHistory.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Loads the top-search list. Any failure, null body or null list clears the adapter and hides
     * the section; otherwise the section is shown only when the list is non-empty.
     */
    private void getDefaultSuggestion() {
        GetMarketTrendingTask.execute("top_search", new OnTaskFinishedListener<GetMarketTrendingTask.MarketTrendingDao>() {
            @Override
            public void onTaskFinished(int respCode, String msg, GetMarketTrendingTask.MarketTrendingDao result) {
                if (!isAdded()) return;
                if (Result.isFail(respCode) || result == null || result.getList() == null) {
                    mTopSearchAdapter.updateList(new ArrayList<>());
                    mSplashHot.setVisibility(View.GONE);
                    return;
                }

                // 同步预上架交易对的上架时间与状态
                for (GetMarketTrendingTask.MarketTrendingDao.TickerBean tickerBean : result.getList()) {
                    if (result.getPreShiftSymbols() != null) {
                        for (TradePair tradePair : result.getPreShiftSymbols()) {
                            if (tickerBean.getId().equals(tradePair.getMarketId())) {
                                tickerBean.setPublishTime(tradePair.getPublishTime());
                                tickerBean.setPublishStatus(tradePair.getPublishStatus());
                            }
                        }
                    }
                }
                mTopSearchAdapter.updateList(result.getList());
                mSplashHot.setVisibility(result.getList().isEmpty() ? View.GONE : View.VISIBLE);
            }
        }, null);
    }

    /**
     * Same branching as onRefresh: an empty keyword reloads the landing area, otherwise the search
     * runs.
     */
    @Override
    public void doSearch() {
        if (Misc.isEmptyOrNull(mKeyWord)) {
            freshHistoryList();
            stopRefreshing();
            return;
        }
        getData();
    }

    /**
     * Does not search by itself; the host calls doSearch afterwards. Old results are always
     * cleared so stale groups never show under a new keyword. When visible, the keyword is deleted
     * and reinserted so it is stored only once in history.
     */
    @Override
    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
        if (Misc.isEmptyOrNull(mKeyWord))
            freshHistoryList();
        clearAll();
        if (!Misc.isEmptyOrNull(keyWord) && isVisibleToUser()) {
            if (mDBManager == null)
                mDBManager = TribeSearchHistoryDBManager.getInstance();
            mDBManager.deleteData(keyWord, 1);
            mDBManager.insertData(keyWord, 1);
        }
        switchView();
    }

    /**
     * Can be called before the views exist, so it returns quietly until they are bound.
     */
    public void switchView() {
        if (container == null || mSplashScroll == null) return;
        if (Misc.isEmptyOrNull(mKeyWord)) {
            container.setVisibility(View.GONE);
            mSplashScroll.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
            mSplashScroll.setVisibility(View.GONE);
        }
    }

    public void clearAll() {
        if (mAdapter != null) {
            mAdapter.clearAll();
        }
    }

    /**
     * The empty view and the feedback button are shown and hidden together, based on whether the
     * adapter holds any groups.
     */
    public void checkEmpty() {
        if (mAdapter != null && mAdapter.getData() != null && !mAdapter.getData().isEmpty()) {
            emptyView.setVisibility(View.GONE);
            commitAdjust.setVisibility(View.GONE);
        } else {
            commitAdjust.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setType(TribeEmptyView.NO_SEARCH_RESULT, "");

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void setSelection(SearchMarketSelectEvent model) {
        if (model == null || TextUtils.isEmpty(model.getId())
                || "0".equals(model.getId())) {
            return;
        }
    }

    /**
     * Each resume reruns onRefresh, so returning to the screen reloads the landing data or repeats
     * the current search.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }
}
