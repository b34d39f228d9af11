/*
 * Shows search results for one keyword in two stacked lists inside a NestedScrollView. The upper
 * list's adapter depends on the "type" argument (coins, sites or markets), and the lower ticker
 * list comes from the exchange search. onRefresh starts both queries, and each callback resolves
 * the returned ids against BKMarketConfigDBManager; the market search does this on a ResultThread
 * that posts back through runOnUi. The two lists page independently with marketPage and
 * exchangePage, which reset to 1 on a fresh search and advance on each appended page.
 * updateVisibility recomputes which sections and the empty state show after every change, and
 * EventBus favorite events update the upper list in place.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.SearchMarketCoinAdapter;
import com.ralrinia.app.adapter.SearchMarketExCoinAdapter;
import com.ralrinia.app.adapter.SearchMarketExchangeAdapter;
import com.ralrinia.app.adapter.SearchMarketExchangeTradeAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.event.MarketFavoriteEvent;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.GetMarketIndexTask;
import com.ralrinia.app.protocol.btckan.SearchNewMarketExchangeTask;
import com.ralrinia.app.protocol.btckan.SearchNewMarketTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.marketconfig.SiteDao;
import com.ralrinia.app.util.SearchInputListener;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketSearchExchangeResultFragment extends ManualRefreshableFragment implements SearchInputListener {

    /**
     * One of TYPE_COIN, TYPE_EXCHANGE or TYPE_MARKET, read from the arguments in initViews. It
     * picks the upper list's adapter and the query type sent to the search task.
     */
    private int resultType;
    /**
     * Search text set through setKeyword and sent with every request of both tasks, so it must be
     * set before a load starts.
     */
    private String keyword;
    @Bind(R.id.scroll_view)
    NestedScrollView scrollView;
    @Bind(R.id.head_line)
    View headLine; @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.empty_view)
    TribeEmptyView emptyView;
    @Bind(R.id.commit_adjust) TextView commitAdjust;
    @Bind(R.id.search_exchange_hint_title) TextView searchExchangeHintTitle;

    @Bind(R.id.load_more_layout)
    View loadMoreLayout;

    @Bind(R.id.head_layout)
    View headLayout;

    @Bind(R.id.ticker_list)
    RecyclerView rvTickerList;


    /**
     * Told the combined row count of both lists after each market search update. Only ResultThread
     * reports to it; the exchange callback does not.
     */
    private MarketSearchOneResultFragment.ResultCountListener resultListener;

    /**
     * Upper list adapter. Its concrete class, fixed in initViews, decides which part of a search
     * response ResultThread reads and whether favorite events apply.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Lower ticker list adapter, filled only from the exchange search.
     */
    private SearchMarketExchangeTradeAdapter tradeAdapter;


    /**
     * Values of the "type" argument. Each maps to a query type string in loadSearchResults and to
     * an adapter class in initViews.
     */
    public static final int TYPE_COIN = 1;
    public static final int TYPE_EXCHANGE = 2;
    public static final int TYPE_MARKET = 3;
    private SearchNewMarketTask newMarketTask = new SearchNewMarketTask(50);
    private SearchNewMarketExchangeTask newExchangeTask = new SearchNewMarketExchangeTask(50);

    /**
     * Pages already shown in each list. A load-more request asks for page 1 + this value: after a
     * search (page 1) the next request is page 2, a successful append raises the counter to 2, and
     * the following request is page 3.
     */
    private int marketPage = 1;
    private int exchangePage = 1;

    @Override
    protected void onRefresh() {
        // Nothing to do once the fragment is no longer added to its activity.
        if(!isAdded())return;
        // scroll to top and request data
        if(recyclerView.getAdapter().getItemCount()>0)recyclerView.scrollToPosition(0);
        // Both searches restart from page 1 and run independently. Either callback may finish
        // first, and each calls updateVisibility itself.
        loadSearchResults(true);
        loadExchangeResults(true);
    }

    public boolean isCacheEnabled() {
        return false;
    }

    public void loadSearchResults(final boolean isSearch) {
        // Stays null for any resultType outside the three constants.
        String type=null;
        // type parameter: coin, site, market
        switch (resultType){
            case MarketSearchExchangeResultFragment.TYPE_COIN:
                type = "coin";
                break;
            case MarketSearchExchangeResultFragment.TYPE_EXCHANGE:
                type = "site";
                break;
            case MarketSearchExchangeResultFragment.TYPE_MARKET:
                type = "market";
                break;
        }
        // A search always requests page 1; load more requests the page after marketPage.
        newMarketTask.execute(keyword,isSearch?1:(1+marketPage), type, new OnTaskFinishedListener<SearchNewMarketTask.SuggestionDao>() {
            @Override
            public void onTaskFinished(int status, String message, SearchNewMarketTask.SuggestionDao data) {
                if(!isAdded())return;
                // On failure the spinner stops and visibility is recomputed from what the adapters
                // already hold, so earlier results stay on screen.
                if (Result.isFail(status)) {
                    stopRefreshing();
                    updateVisibility();
                    UiUtils.showMessage(getContext(), message);
                    return;
                }
                // The no-more hint appears only while marketPage is above 1, and only when sites,
                // markets and coins all come back null or empty.
                if(marketPage > 1){
                    if((data.sites == null || data.sites.isEmpty()) &&
                            (data.markets == null || data.markets.isEmpty())
                            && (data.coins == null || data.coins.isEmpty())){
                        UiUtils.showMessageRes(getContext(), R.string.no_more_text);
                    }
                }
                // load the result configs in a new thread
                ResultThread resultThread = new ResultThread(data, isSearch);
                // isSearch becomes the thread's append flag: true replaces the upper list and
                // false adds to it.
                resultThread.start();

            }
        }, null);

    }

    public void loadExchangeResults(final boolean isSearch) {
        // Same paging scheme as the market search but counted by exchangePage: a search asks for
        // page 1, and a later page asks for exchangePage + 1.
        newExchangeTask.execute(keyword, isSearch?1:(1+exchangePage), new OnTaskFinishedListener<SearchNewMarketExchangeTask.SuggestionDao>() {
            @Override
            public void onTaskFinished(int status, String message, SearchNewMarketExchangeTask.SuggestionDao data) {
                if(!isAdded())return;
                if (Result.isFail(status)) {
                    stopRefreshing();
                    updateVisibility();
                    UiUtils.showMessage(getContext(), message);
                    return;
                }
                if(exchangePage > 1){
                    if(data.list == null || data.list.isEmpty()){
                        UiUtils.showMessageRes(getContext(), R.string.no_more_text);
                    }
                }

                // The two lists are filled in step, so the config at index i belongs to the ticker
                // at index i in the trade adapter.
                List<MarketDao> marketPairConfigs = new ArrayList<>();
                List<GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean> tickerDaos = new ArrayList<>();
                for (SearchNewMarketTask.SearchDao dao : data.list == null ? new ArrayList<SearchNewMarketTask.SearchDao>() : data.list){
                    // Rows are dropped if they have no usable market id, no locally stored config
                    // or no ticker, so a page can yield fewer rows than the response holds.
                    if(TextUtils.isEmpty(dao.getMarket_id()) || "0".equals(dao.getMarket_id()))continue;
                    MarketDao config = BKMarketConfigDBManager.getInstance().getMarketDao(dao.getMarket_id());
                    if(config == null || dao.getTicker() == null)continue;
                    marketPairConfigs.add(config);
                    tickerDaos.add(dao.getTicker());
                }

                // A search replaces the ticker list, shows the response title (or "--" when it is
                // empty) and jumps to the top. A later page is appended and exchangePage advances.
                if(isSearch){
                    exchangePage = 1;
                    searchExchangeHintTitle.setText(TextUtils.isEmpty(data.title) ? "--":data.title);
                    tradeAdapter.setData(marketPairConfigs,tickerDaos);
                    scrollView.fullScroll(View.FOCUS_UP);
                }else{
                    exchangePage++;
                    tradeAdapter.addData(marketPairConfigs,tickerDaos);
                }
                updateVisibility();
            }
        },null);
    }


    public void setResultListener(MarketSearchOneResultFragment.ResultCountListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    @Override
    @Nullable
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Binding needs the view returned by the base class, and initViews uses the bound fields,
        // so these calls must stay in this order.
        View viewContent = super.onCreateView(inflater,container,savedInstanceState);
        ButterKnife.bind(this,viewContent);
        initViews();
        // EventBus rejects registering the same subscriber twice, so the check keeps a recreated
        // view from failing here.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        return viewContent;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before unbinding stops favorite events from reaching adapters whose views
        // are about to be released.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
        // Nulls every bound view field through the ViewBinder.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row of the upper list from the adapter's current data each time the
        // fragment resumes.
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSelection(MarketFavoriteEvent event) {
        if(event == null || TextUtils.isEmpty(event.getId()) || "0".equals(event.getId())){
            return;
        }
        if(!"coin".equals(event.getType()) && !"market".equals(event.getType()))return;

        if(adapter instanceof SearchMarketCoinAdapter){
            ((SearchMarketCoinAdapter)adapter).updateFavorite(event.getId(), event.isFavorite());
        }else if(adapter instanceof SearchMarketExCoinAdapter){
            ((SearchMarketExCoinAdapter)adapter).updateFavorite(event.getId(), event.isFavorite());
        }
    }

    @Override
    protected int[] getRefreshChildren() {
        // Returned to the base class as the refreshable child views: the upper list and the empty
        // view.
        return new int[]{R.id.recycler_view, R.id.empty_view};
    }

    protected void initViews() {
        // With nested scrolling off, both lists move with the outer NestedScrollView, whose scroll
        // position drives the bottom check below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.setNestedScrollingEnabled(false);
            rvTickerList.setNestedScrollingEnabled(false);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // getArguments must be non-null here; without a "type" entry the coin adapter is used.
        resultType = getArguments().getInt("type", TYPE_COIN);
        switch (resultType){
            case TYPE_COIN:
                adapter = new SearchMarketCoinAdapter(recyclerView.getContext());
                break;
            case TYPE_EXCHANGE:
                adapter = new SearchMarketExchangeAdapter();
                break;
            case TYPE_MARKET:
                adapter = new SearchMarketExCoinAdapter(recyclerView.getContext());
                break;
        }
        recyclerView.setAdapter(adapter);

        tradeAdapter = new SearchMarketExchangeTradeAdapter();
        rvTickerList.setLayoutManager(new LinearLayoutManager(rvTickerList.getContext()));
        rvTickerList.setAdapter(tradeAdapter);

        // Loads the next page of the upper list only; the ticker list pages by scrolling.
        loadMoreLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                loadSearchResults(false);
            }
        });

        searchExchangeHintTitle.setText("--");
        // The listener fires when scrollY equals the content height minus the viewport height,
        // which is the bottom. For example, with content of 2400 px and a viewport of 1600 px that
        // is scrollY 800. Every scroll event that lands exactly there requests another exchange
        // page.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener(){

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // load the next page of exchange results once scrolled to the bottom
                if (scrollY == ( v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    loadExchangeResults(false);
                }
            }
        });

        commitAdjust.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Logged-in users go to the quote feedback URL; others are sent to the login page.
                if(Config.getInstance().getUserIsLogin()){
                    UiUtils.openUrl(getContext(), Config.getInstance().getQuote_Feedback_Url());
                } else {
                    UiUtils.openLoginPage(getActivity());
                }
            }
        });
        // Sets the initial section visibility from the adapters' current counts.
        updateVisibility();

    }
    public void updateVisibility(){
        // Empty means both lists have no rows; the empty view and the commitAdjust link show only
        // then.
        boolean isEmpty ;
        if(adapter.getItemCount() == 0 && tradeAdapter.getItemCount() == 0){
            isEmpty = true;
        }else isEmpty = false;

        // The upper section's header, list and load-more row show or hide together.
        if(adapter.getItemCount() == 0){
            headLine.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            loadMoreLayout.setVisibility(View.GONE);
        }else{
            headLine.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            loadMoreLayout.setVisibility(View.VISIBLE);
        }

        if(tradeAdapter.getItemCount() == 0){
            rvTickerList.setVisibility(View.GONE);
            headLayout.setVisibility(View.GONE);
        }else {
            rvTickerList.setVisibility(View.VISIBLE);
            headLayout.setVisibility(View.GONE);
        }
        emptyView.setVisibility(isEmpty ?View.VISIBLE:View.GONE);
        commitAdjust.setVisibility(isEmpty ?View.VISIBLE:View.GONE);

        emptyView.setType(View.GONE, R.string.market_search_no_result_hint);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market_search_exchange_list, container, false);
    }

    public boolean isAutoLoad() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return "MarketSearchExchangeResultFragment";
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    /**
     * Posts work to the main thread. The work is dropped if the activity is already gone, or if
     * the fragment is detached or its view destroyed by the time the work runs, so a late
     * ResultThread never touches unbound views.
     */
    private void runOnUi(final Runnable task) {
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && getView() != null) task.run();
            }
        });
    }

    /**
     * Resolves one market search response against the local config store off the main thread, then
     * posts the adapter update. run branches on the adapter class, so it reads only the part of
     * the response that matches resultType: coins, sites or markets.
     */
    private class ResultThread extends Thread {

        private SearchNewMarketTask.SuggestionDao suggestion;
        /**
         * True for a fresh search, where the adapter's items are replaced and marketPage resets to
         * 1. False appends a page and advances marketPage.
         */
        private boolean append;

        public ResultThread(SearchNewMarketTask.SuggestionDao suggestion, boolean append) {
            this.suggestion = suggestion;
            this.append = append;
        }

        public void setSuggestion(SearchNewMarketTask.SuggestionDao suggestion) {
            this.suggestion = suggestion;
        }

        public void setAppend(boolean append) {
            this.append = append;
        }

        @Override
        public void run() {
            if(adapter instanceof SearchMarketCoinAdapter){
                final List<MarketPairConfig> marketPairConfigs = new ArrayList<>();
                final List<GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean> tickerDaos = new ArrayList<>();
                for (SearchNewMarketTask.SearchDao dao : suggestion.coins == null ? new ArrayList<SearchNewMarketTask.SearchDao>() : suggestion.coins){
                    // Coins are matched by market id, skipping empty and "0" ids and configs
                    // missing locally. The ticker is added alongside each config so the two lists
                    // stay aligned.
                    if(TextUtils.isEmpty(dao.getMarket_id())|| "0".equals(dao.getMarket_id()))continue;
                    MarketPairConfig config = BKMarketConfigDBManager.getInstance().getMarketPairConfig(dao.getMarket_id());
                    if(config == null)continue;
                    marketPairConfigs.add(config);
                    tickerDaos.add(dao.getTicker());
                }
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        stopRefreshing();
                        SearchMarketCoinAdapter coinAdapter = (SearchMarketCoinAdapter) adapter;
                        if(append){
                            marketPage = 1;
                            coinAdapter.setSearchKeyword(keyword);
                            coinAdapter.setItems(marketPairConfigs,tickerDaos);
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                        else{
                            coinAdapter.addItems(marketPairConfigs,tickerDaos);
                            marketPage++;
                        }
                        updateVisibility();
                    }
                });
            }else if(adapter instanceof SearchMarketExchangeAdapter){
                final SearchMarketExchangeAdapter exchangeAdapter = (SearchMarketExchangeAdapter) adapter;
                final List<SiteDao> siteDaos = new ArrayList<>();
                final List<String> sites = new ArrayList<>();
                // Sites are matched by key. The key list is kept parallel to the SiteDao list for
                // the adapter.
                for (SearchNewMarketTask.SearchDao site : suggestion.sites == null ? new ArrayList<SearchNewMarketTask.SearchDao>() : suggestion.sites){
                    SiteDao siteDao = BKMarketConfigDBManager.getInstance().getSite(site.getKey());
                    if(siteDao != null){
                        siteDaos.add(siteDao);
                        sites.add(site.getKey());
                    }
                }
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        stopRefreshing();
                        if(append){
                            marketPage = 1;
                            exchangeAdapter.setItems(siteDaos, sites);
                            scrollView.fullScroll(View.FOCUS_UP);
                        }else{
                            exchangeAdapter.addItems(siteDaos, sites);
                            marketPage++;
                        }
                        updateVisibility();
                    }
                });
            }else if(adapter instanceof SearchMarketExCoinAdapter){
                final List<MarketPairConfig> marketPairConfigs = new ArrayList<>();
                final List<GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean> tickerDaos = new ArrayList<>();
                for (SearchNewMarketTask.SearchDao dao : suggestion.markets == null ? new ArrayList<SearchNewMarketTask.SearchDao>() : suggestion.markets){
                    // Markets are looked up by key rather than by market id.
                    MarketPairConfig config = BKMarketConfigDBManager.getInstance().getMarketPairConfig(dao.getKey());
                    if(config == null)continue;
                    marketPairConfigs.add(config);
                    tickerDaos.add(dao.getTicker());
                }
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        stopRefreshing();
                        SearchMarketExCoinAdapter exCoinAdapter = (SearchMarketExCoinAdapter) adapter;
                        if(append){
                            marketPage = 1;
                            exCoinAdapter.setSearchKeyword(keyword);
                            exCoinAdapter.setItems(marketPairConfigs,tickerDaos);
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                        else{
                            exCoinAdapter.addItems(marketPairConfigs,tickerDaos);
                            marketPage++;
                        }
                        updateVisibility();
                    }
                });
            }
            // This is posted after the adapter update, so on the main thread's queue it runs later
            // and the count includes the new rows. It also adds whatever rows the ticker list
            // holds at that moment from the exchange search.
            if(resultListener != null){
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        resultListener.onResultCountChanged(resultType,adapter.getItemCount() + tradeAdapter.getItemCount());
                    }
                });
            }
        }
    }
}
