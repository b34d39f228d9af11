/*
 * Shows one kind of market search result in a paged list: coins, exchanges or exchange markets, as
 * picked by the "type" argument. loadSearchResults sends the keyword and a page number to a shared
 * SearchNewMarketTask. Its callback starts a SearchResultLoader thread, which looks up each hit in
 * BKMarketConfigDBManager and then posts to the UI thread to replace or append adapter items, move
 * pageIndex, update the empty state and report the item count. Reaching the list end by scrolling
 * down loads the next page, and a refresh reloads page one. onCreateView must bind views and build
 * the adapter before any load, refresh, resume or favorite event touches them.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.SearchMarketCoinAdapter;
import com.ralrinia.app.adapter.SearchMarketExCoinAdapter;
import com.ralrinia.app.adapter.SearchMarketExchangeAdapter;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.event.MarketFavoriteEvent;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SearchNewMarketTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.marketconfig.SiteDao;
import com.ralrinia.app.util.SearchInputListener;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketSearchOneResultFragment extends ManualRefreshableFragment implements SearchInputListener
{

    /**
     * These values come from the "type" argument; initViews maps them to an adapter class and
     * loadSearchResults maps them to the query strings "coin", "site" and "market".
     */
    public static final int TYPE_COIN = 1;
    public static final int TYPE_EXCHANGE = 2;
    public static final int TYPE_EX_COIN = 3;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.empty_view)
    TribeEmptyView emptyView;
    @Bind(R.id.commit_adjust)
    TextView commitAdjust;

    /**
     * Read once in initViews from the arguments, defaulting to 1 (coin) when absent.
     */
    private int type;
    /**
     * Sent unchanged with every page request, and handed to the coin and exchange-coin adapters
     * when a reload replaces their items.
     */
    private String keyword;
    /**
     * One task instance serves every page request of this fragment.
     */
    private SearchNewMarketTask searchTask = new SearchNewMarketTask(50);
    /**
     * Number of the last page applied to the adapter; the next scroll load asks for pageIndex + 1,
     * and a reload's results set it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Created in initViews as one of three adapter classes; SearchResultLoader and setSelection
     * branch on its runtime class.
     */
    private RecyclerView.Adapter adapter;
    private ResultCountListener resultListener;

    @Override
    protected String markTrackerValue()
    {
        return MarketSearchOneResultFragment.class.getSimpleName();
    }

    /**
     * Called on the UI thread after each successful load with this fragment's type and the
     * adapter's total item count.
     */
    public interface ResultCountListener
    {
        void onResultCountChanged(int type, int count);
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    /**
     * Does nothing once the fragment is detached; otherwise jumps to the top and fetches page one
     * again.
     */
    @Override
    protected void onRefresh() {
        if(!isAdded()){
            return;
        }
        // Only scrolls when there is an item at position 0 to scroll to.
        if (recyclerView.getAdapter().getItemCount() > 0) {
            recyclerView.scrollToPosition(0);
        }
        loadSearchResults(true);
    }

    /**
     * The empty view and the feedback button are shown together exactly when the adapter holds
     * zero items, and the list is shown in every other case.
     */
    public void updateEmptyState()
    {
        boolean emptyVisible = adapter.getItemCount() == 0;
        emptyView.setVisibility(emptyVisible ? View.VISIBLE : View.GONE);
        commitAdjust.setVisibility(emptyVisible ? View.VISIBLE : View.GONE);
        emptyView.setType(View.GONE, R.string.market_search_no_result_hint);
        recyclerView.setVisibility(emptyVisible ? View.GONE : View.VISIBLE);
    }

    public int getType()
    {
        return type;
    }

    /**
     * Drops the runnable when the fragment has no activity, so results that arrive after detaching
     * are discarded.
     */
    private void postToUi(Runnable runnable)
    {
        FragmentActivity activity = getActivity();
        if (activity != null)
        {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Runs the database lookups off the UI thread. Only the branch that matches the adapter's
     * class runs. Each branch fills two parallel lists in which index i of one matches index i of
     * the other, and hits with no local config are dropped, so a page can add fewer items than the
     * server returned.
     */
    private class SearchResultLoader extends Thread
    {

        private SearchNewMarketTask.SuggestionDao suggestion;
        private boolean reload;

        public SearchResultLoader(SearchNewMarketTask.SuggestionDao suggestion, boolean reload)
        {
            this.suggestion = suggestion;
            this.reload = reload;
        }

        public void setSuggestion(SearchNewMarketTask.SuggestionDao suggestion)
        {
            this.suggestion = suggestion;
        }

        public void setReload(boolean reload)
        {
            this.reload = reload;
        }

        @Override
        public void run()
        {
            if (adapter instanceof SearchMarketCoinAdapter)
            {
                final List configs = new ArrayList<>();
                final List tickers = new ArrayList<>();
                // A null list is read as empty, so the UI post still runs and the refresh
                // indicator still stops.
                for (SearchNewMarketTask.SearchDao dao : suggestion.coins == null ? new ArrayList<SearchNewMarketTask.SearchDao>() : suggestion.coins)
                {
                    // Hits with an empty market id or the id "0" are skipped without a database
                    // lookup.
                    if (!TextUtils.isEmpty(dao.getMarket_id())
                        && !"0".equals(dao.getMarket_id()))
                    {
                        MarketPairConfig config = BKMarketConfigDBManager.getInstance().getMarketPairConfig(dao.getMarket_id());
                        if (config != null)
                        {
                            configs.add(config);
                            tickers.add(dao.getTicker());
                        }
                        
                    }
                }

                // The adapter is changed only inside this posted runnable, on the UI thread,
                // together with stopRefreshing.
                postToUi(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        stopRefreshing();
                        SearchMarketCoinAdapter coinAdapter = (SearchMarketCoinAdapter)adapter;
                        if (reload)
                        {
                            coinAdapter.setSearchKeyword(keyword);
                            coinAdapter.setItems(configs, tickers);
                            // For example, a reload sets pageIndex to 1, scrolling to the end then
                            // requests page 2, and once those items arrive pageIndex becomes 2.
                            pageIndex = 1;
                        }
                        else
                        {
                            coinAdapter.addItems(configs, tickers);
                            pageIndex++;
                        }

                        updateEmptyState();
                    }
                });
            }
            else if (adapter instanceof SearchMarketExchangeAdapter)
            {
                final SearchMarketExchangeAdapter exchangeAdapter = (SearchMarketExchangeAdapter)adapter;
                final List siteDaos = new ArrayList<>();
                final List tickers = new ArrayList<>();
                // Sites are looked up by key, and the key itself goes into the parallel list in
                // place of a ticker.
                for (SearchNewMarketTask.SearchDao dao : suggestion.sites == null ? new ArrayList<SearchNewMarketTask.SearchDao>() : suggestion.sites)
                {
                    SiteDao site = BKMarketConfigDBManager.getInstance().getSite(dao.getKey());
                    if (site != null)
                    {
                        siteDaos.add(site);
                        tickers.add(dao.getKey());
                    }
                }

                postToUi(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        stopRefreshing();
                        if (reload)
                        {
                            exchangeAdapter.setItems(siteDaos, tickers);
                            pageIndex = 1;
                        }
                        else
                        {
                            exchangeAdapter.addItems(siteDaos, tickers);
                            pageIndex++;
                        }

                        updateEmptyState();
                    }
                });
            }
            else if (adapter instanceof SearchMarketExCoinAdapter)
            {
                final List configs = new ArrayList<>();
                final List tickers = new ArrayList<>();
                // Exchange markets are looked up by key, with no empty or "0" filter as coins
                // have.
                for (SearchNewMarketTask.SearchDao dao : suggestion.markets == null ? new ArrayList<SearchNewMarketTask.SearchDao>() : suggestion.markets)
                {

                        MarketPairConfig config = BKMarketConfigDBManager.getInstance().getMarketPairConfig(dao.getKey());
                        if (config != null)
                        {
                            configs.add(config);
                            tickers.add(dao.getTicker());
                        }


                }

                postToUi(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        stopRefreshing();
                        SearchMarketExCoinAdapter exCoinAdapter = (SearchMarketExCoinAdapter)adapter;
                        if (reload)
                        {
                            exCoinAdapter.setSearchKeyword(keyword);
                            exCoinAdapter.setItems(configs, tickers);
                            pageIndex = 1;
                        }
                        else
                        {
                            exCoinAdapter.addItems(configs, tickers);
                            pageIndex++;
                        }
                        updateEmptyState();
                    }
                });
            }

            // This post is queued after the adapter update, so it runs after it on the UI thread
            // and reads the new count.
            if (resultListener != null)
            {
                postToUi(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The count is the adapter total, not the page size: 20 items from page 1
                        // plus 10 from page 2 report 30.
                        resultListener.onResultCountChanged(type, adapter.getItemCount());
                    }
                });

            }
        }

    }

    /**
     * A reload always asks for page 1; otherwise it asks for pageIndex + 1, so with pageIndex 3 it
     * requests page 4.
     */
    public void loadSearchResults (final boolean reload)
    {
        String typeStr = null;
        switch (type)
        {
            case TYPE_COIN:
                typeStr = "coin";
                break;
            case TYPE_EXCHANGE:
                typeStr = "site";
                break;
            case TYPE_EX_COIN:
                typeStr = "market";
                break;
        }

        searchTask.execute(keyword, reload ? 1 : pageIndex + 1, typeStr, new OnTaskFinishedListener<SearchNewMarketTask.SuggestionDao>() {
            @Override
            public void onTaskFinished(int status, String msg, SearchNewMarketTask.SuggestionDao searchResult) {
                // A late callback is ignored once the fragment is no longer added, because its
                // views and context may be gone.
                if(!isAdded()){
                    return;
                }
                // On failure no loader starts, so the items stay as they were and the count
                // listener is not called.
                if (Result.isFail(status))
                {
                    stopRefreshing();
                    updateEmptyState();
                    UiUtils.showMessage(getContext(), msg);
                    return;
                }

                // The check uses pageIndex from before this response is applied. With pageIndex 2
                // and all three lists empty, the toast shows; with pageIndex 1, a request for page
                // 2 that comes back empty shows none.
                if (pageIndex > 1 && (searchResult.sites == null || searchResult.sites.isEmpty())
                        && (searchResult.markets == null || searchResult.markets.isEmpty())
                        && (searchResult.coins == null || searchResult.coins.isEmpty()))
                {
                    // Inside NewTabActivity the toast appears only when the visible tab is a
                    // result fragment of the same type, so background tabs stay quiet; other hosts
                    // always show it.
                    FragmentActivity activity = getActivity();
                    if (activity instanceof NewTabActivity)
                    {
                        Fragment currentFragment = ((NewTabActivity)activity).getCurrentFragment();
                        if (currentFragment instanceof MarketSearchOneResultFragment && ((MarketSearchOneResultFragment)currentFragment).getType() == type)
                        {
                            UiUtils.showToast(getContext(), R.string.no_more_text);
                        }
                    }
                    else
                    {
                        UiUtils.showToast(getContext(), R.string.no_more_text);
                    }
                }

                // The loader still runs for an empty page, so stopRefreshing and the count callback
                // always happen.
                new SearchResultLoader(searchResult, reload).start();

            }
        }, null);
    }
    
    public void setResultListener(ResultCountListener listener)
    {
        resultListener = listener;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.recycler_view, R.id.empty_view};
    }

    public boolean isHeaderEnabled() {
        return false;
    }

    public boolean isFooterEnabled() {
        return false;
    }

    @Override
    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                                Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_market_search_list,
                container, false);
        return fragmentView;
    }

    /**
     * Needs the bound views and non-null arguments, so it runs only after ButterKnife.bind in
     * onCreateView.
     */
    protected void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        Bundle arguments = getArguments();
        type = arguments.getInt("type", 1);
        switch (type)
        {
            case TYPE_COIN:
                adapter = new SearchMarketCoinAdapter(recyclerView.getContext());
                break;
            case TYPE_EXCHANGE:
                adapter = new SearchMarketExchangeAdapter();
                break;
            case TYPE_EX_COIN:
                adapter = new SearchMarketExCoinAdapter(recyclerView.getContext());
                break;
        }

        recyclerView.setAdapter(adapter);
        // The next page loads only when scrolling settles, the last item is fully visible and the
        // latest scroll step moved down. Settling at the bottom after an upward drag therefore
        // loads nothing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // load the next page once the list has been scrolled down to its last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1
                        && scrolledDown) {

                    loadSearchResults(false);

                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each step overwrites the flag, so only the direction of the most recent step
                // counts, and a zero step clears it.
                if (dy > 0) {
                    scrolledDown = true;
                } else {
                    scrolledDown = false;
                }

            }
        });


        // A logged-in user is sent to the feedback URL from Config; anyone else is sent to login
        // first.
        commitAdjust.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if(Config.getInstance().getUserIsLogin()){
                    UiUtils.openUrl(getContext(), Config.getInstance().getQuote_Feedback_Url());
                }else {
                    UiUtils.startLogin(getActivity());
                }
            }
        });
        // Sets the empty-state visibility for the new adapter's current count before any search
        // has run.
        updateEmptyState();
    }

    /**
     * The EventBus registration is guarded so that a second view creation does not register the
     * same subscriber twice.
     */
    @Override
    @androidx.annotation.Nullable
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        initViews();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }



    /**
     * Pairs with the registration in onCreateView, so favorite events stop arriving once the view
     * is gone.
     */
    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Rebinds every row on each resume, which needs the adapter built in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    /**
     * Delivered on the main thread. Events with no id or the id "0" are ignored, and only "coin"
     * or "market" events update favorites, by id, in whichever coin adapter is active. The
     * exchange adapter is never touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSelection(MarketFavoriteEvent event) {
        if (null == event || TextUtils.isEmpty(event.getId()) || "0".equals(event.getId())) {
            return;
        }
        if ("coin".equals(event.getType()) || "market".equals(event.getType())) {
            if (adapter instanceof SearchMarketCoinAdapter) {
                ((SearchMarketCoinAdapter) adapter).updateFavorite(event.getId(), event.isFavorite());
            } else if (adapter instanceof SearchMarketExCoinAdapter) {
                ((SearchMarketExCoinAdapter) adapter).updateFavorite(event.getId(), event.isFavorite());
            }

        }
    }
}
