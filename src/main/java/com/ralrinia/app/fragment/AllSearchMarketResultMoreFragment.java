/*
 * Shows a paged "see more" list of search results for one keyword and search type, under a detail
 * toolbar. newInstance stores both strings in the arguments; onCreateView reads them back, and
 * initView wires the recycler, its load-more listener and item clicks, then requests page 1. Each
 * response passes from loadData's callback into obtainDataList, which flattens the response groups
 * into the shared mList and tags each item with a view type. The adapter and the click handler
 * both switch on that view type. A refresh clears mList, a load-more appends to it, and checkEmpty
 * shows the no-result view whenever the adapter holds nothing.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.MarketAllSearchResultMoreAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetHomeEarnListTask;
import com.ralrinia.app.protocol.btckan.SearchNewMarketTask;
import com.ralrinia.app.protocol.btckan.common.dao.ActionBean;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.SelectedStrategyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AllSearchMarketResultMoreFragment extends BaseFragment {
    public static final String KEY_WORD = "key_word";
    public static final String SEARCH_TYPE = "search_type";

    private LoadRecyclerView mRv;
    private TribeEmptyView mEmptyView;
    private MarketAllSearchResultMoreAdapter mAdapter;

    /**
     * Page size sent with every request and also given to the task's constructor; mPage starts at
     * 1 and moves by one per load-more.
     */
    private int mPageSize = 20;
    private int mPage = 1;
    private String mKeyWord;
    private String mSearchType;
    private LoadFinishCallBack mLoadFinisCallBack;

    /**
     * Built during field initialisation after mPageSize is already 20, because fields initialise
     * in declaration order; this one task instance serves every page request.
     */
    private SearchNewMarketTask searchNewMarketTask = new SearchNewMarketTask(mPageSize);
    /**
     * Flat list of mixed item types handed to the adapter; it outlives each response and only a
     * refresh clears it.
     */
    private ArrayList<Object> mList = new ArrayList<>();

    /**
     * Either string may be null; onCreateView copies them back unchanged, so they reach every
     * request as given.
     */
    public static AllSearchMarketResultMoreFragment newInstance(String keyWord, String searchType) {
        AllSearchMarketResultMoreFragment fragment = new AllSearchMarketResultMoreFragment();
        Bundle args = new Bundle();
        args.putString(KEY_WORD, keyWord);
        args.putString(SEARCH_TYPE, searchType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_search_market_result_more, container, false);
        mRv = (LoadRecyclerView) view.findViewById(R.id.rv);
        mEmptyView = (TribeEmptyView) view.findViewById(R.id.empty_view);
        if (getArguments() != null) {
            mKeyWord = getArguments().getString(KEY_WORD);
            mSearchType = getArguments().getString(SEARCH_TYPE);
        }
        // The cast needs the host to be an AppCompatActivity, otherwise it throws
        // ClassCastException.
        Misc.initToolbar((AppCompatActivity) getActivity(),
                R.string.public_detail, true, true);
        initView();
        return view;
    }

    public void initView() {
        // The recycler itself is the load-finish callback, so every response, success or failure,
        // ends its loading state through loadFinish.
        mLoadFinisCallBack = mRv;
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MarketAllSearchResultMoreAdapter(getActivity());
        mRv.setAdapter(mAdapter);
        ((SimpleItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);
        mRv.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(true);
            }
        });
        mAdapter.setOnItemClickListener(new MarketAllSearchResultMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int viewType) {
                if (object == null) {
                    return;
                }
                // obtainDataList gives types 1, 5 and 2 to spot, dex and future market entries,
                // all SearchDao, so they share the quote-detail screen keyed by market id.
                if (viewType == 1 || viewType == 2 || viewType == 5) {
                    SearchNewMarketTask.SearchDao dao = (SearchNewMarketTask.SearchDao) object;
                    QuotesDetailActivity.startActivity(getActivity(), dao.getMarket_id());
                } else if (viewType == 3) {
                    SelectedStrategyDao dao = (SelectedStrategyDao) object;
                    // A non-empty link is parsed as JSON into an ActionBean and dispatched; the
                    // plain url opens in the web view only when the link is empty, and with
                    // neither the click does nothing.
                    if (!Misc.isEmptyOrNull(dao.getLink())) {
                        ActionBean actionBean = new Gson().fromJson(dao.getLink(),
                                ActionBean.class);
                        Misc.doActionNewMain(getActivity(),
                                actionBean.type, actionBean.param_id, actionBean.param);
                    } else if (!Misc.isEmptyOrNull(dao.getUrl())) {
                        NewWebViewActivity.startActivity(getActivity(), dao.getUrl(), true);
                    }
                } else if (viewType == 4) {
                    GetHomeEarnListTask.HomeEarnListEntity dao =
                            (GetHomeEarnListTask.HomeEarnListEntity) object;
                    if (!Misc.isEmptyOrNull(dao.getUrl())) {
                        // Type 4 entries open their url with false for the web view flag, where
                        // strategies pass true.
                        NewWebViewActivity.startActivity(getActivity(), dao.getUrl(), false);
                    }

                }
            }
        });
        // First load is a refresh, so it starts at page 1.
        loadData(false);
    }

    /**
     * The page is set before the request: a refresh resets it to 1, a load-more advances it, e.g.
     * from 2 to 3.
     */
    private void loadData(boolean loadMore) {
        if (loadMore) {
            mPage++;
        } else {
            mPage = 1;
        }
        searchNewMarketTask.executeAllSearch(mKeyWord, mPage, mPageSize, mSearchType, "all",
                new OnTaskFinishedListener<SearchNewMarketTask.SuggestionDao>() {
                    @Override
                    public void onTaskFinished(int code, String msg, SearchNewMarketTask.SuggestionDao result) {
                        // Runs before the isAdded check, so the recycler's loading state is closed
                        // even after the fragment has left its activity.
                        mLoadFinisCallBack.loadFinish(null);
                        if (!isAdded())
                            return;
                        if (Result.isFail(code)) {
                            if (loadMore) {
                                // Rolls back the advance so the next scroll asks for the same page
                                // again, e.g. a failed page 3 leaves mPage at 2.
                                mPage--;
                            }
                            checkEmpty();
                            Misc.showToast(getContext(), msg);
                        } else if (result != null) {
                            obtainDataList(result, loadMore);
                        } else {
                            // A success with no body keeps the current list and only re-evaluates
                            // the empty view.
                            checkEmpty();
                        }
                    }
                }, null);
    }


    /**
     * 解析接口数据并添加到list
     */
    private void obtainDataList(SearchNewMarketTask.SuggestionDao result, boolean loadMore) {
        // On a refresh the old items go first, so page 1 replaces the list; on load-more the new
        // groups are appended after everything loaded so far.
        if (!loadMore) {
            mList.clear();
        }
        if (result.getMarkets() != null) {
            for (SearchNewMarketTask.SearchDao entity : result.getMarkets()) {
                // Spot entries are kept only with a non-empty id other than "0" that the local
                // market config database knows; the rest are dropped silently.
                if (!TextUtils.isEmpty(entity.getMarket_id()) && !"0".equals(entity.getMarket_id())
                        && BKMarketConfigDBManager.getInstance().getMarketDao(entity.getMarket_id()) != null) {
                    entity.setViewType(1);
                    if (result.getPreShiftSymbols() != null) {
                        // Publish time and status are copied from every pre-shift trade pair with
                        // the same market id, so if several match, the last one wins.
                        for (TradePair tradePair : result.getPreShiftSymbols()) {
                            if (entity.getMarket_id().equals(tradePair.getMarketId())) {
                                entity.setPublishTime(tradePair.getPublishTime());
                                entity.setPublishStatus(tradePair.getPublishStatus());
                            }
                        }
                    }
                    mList.add(entity);
                }
            }

        }
        if (result.getDexMarkets() != null) {
            for (SearchNewMarketTask.SearchDao entity : result.getDexMarkets()) {
                // Dex entries pass the same filter as spot entries but get view type 5.
                if (!TextUtils.isEmpty(entity.getMarket_id()) && !"0".equals(entity.getMarket_id())
                        && BKMarketConfigDBManager.getInstance().getMarketDao(entity.getMarket_id()) != null) {
                    entity.setViewType(5);
                    if (result.getPreShiftSymbols() != null) {
                        for (TradePair tradePair : result.getPreShiftSymbols()) {
                            if (entity.getMarket_id().equals(tradePair.getMarketId())) {
                                entity.setPublishTime(tradePair.getPublishTime());
                                entity.setPublishStatus(tradePair.getPublishStatus());
                            }
                        }
                    }
                    mList.add(entity);
                }
            }

        }
        if (result.getFutureMarkets() != null) {
            for (SearchNewMarketTask.SearchDao entity : result.getFutureMarkets()) {
                // Future entries skip the id checks and rely on the database lookup alone.
                if (BKMarketConfigDBManager.getInstance().getMarketDao(entity.getMarket_id()) != null) {
                    entity.setViewType(2);
                    mList.add(entity);
                }
            }
        }
        //搜索策略
        if (result.getStrategies() != null) {
            // Strategies and earn entries are added without any filtering.
            for (SelectedStrategyDao entity : result.getStrategies()) {
                entity.setViewType(3);
                mList.add(entity);
            }
        }
        // 查询挖矿
        if (result.getEarns() != null) {
            for (GetHomeEarnListTask.HomeEarnListEntity entity : result.getEarns()) {
                entity.setViewType(4);
                mList.add(entity);
            }
        }
        // The whole accumulated list is handed over, ordered per page as spot, dex, future,
        // strategies, earns; e.g. 3 markets and 2 strategies on page 1 give 5 rows, and page 2's
        // rows follow them.
        mAdapter.updateList(mList);
        mAdapter.notifyDataSetChanged();
        checkEmpty();

    }

    private void checkEmpty() {
        // Emptiness is judged from the adapter's item count, and a missing adapter counts as
        // empty.
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setType(TribeEmptyView.NO_SEARCH_RESULT, "");
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }


    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }
}
