/*
 * Shows market search results for a keyword in three capped sections: coins, exchanges and coin
 * translations. A refresh sends the keyword through SearchNewMarketTask, and on success a
 * SearchResultBuilder thread resolves each returned id to local configuration from
 * BKMarketConfigDBManager. That thread then posts to the UI thread to fill the three adapters and
 * update the empty state. Section clicks go to a SearchResultListener, favorite changes arrive as
 * MarketFavoriteEvent while the view exists, and the feedback link opens a URL or the login
 * screen. The adapters exist only after onCreateView has run initViews.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.SearchMarketCoinAdapter;
import com.ralrinia.app.adapter.SearchMarketExCoinAdapter;
import com.ralrinia.app.adapter.SearchMarketExchangeAdapter;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.event.MarketFavoriteEvent;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetMarketIndexTask;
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

public class MarketSearchResultFragment extends ManualRefreshableFragment implements SearchInputListener {

    /**
     * Upper bound on rows per section; a longer result list is cut to its first five entries when
     * handed to the adapters.
     */
    private static final int MAX_ITEMS = 5;
    @Bind(R.id.contact)
    ViewGroup contact;
    @Bind(R.id.scroll_view)
    NestedScrollView scrollView;
    @Bind(R.id.empty_view)
    TribeEmptyView emptyView;
    @Bind(R.id.commit_adjust)
    TextView commitAdjust;
    @Bind(R.id.coins_list)
    RecyclerView coinsList;
    @Bind(R.id.search_coin_layout)
    ViewGroup searchCoinLayout;
    @Bind(R.id.exchanges_list)
    RecyclerView exchangesList;
    @Bind(R.id.search_exchanges_layout)
    ViewGroup searchExchangesLayout;
    @Bind(R.id.coin_translation_list)
    RecyclerView coinTranslationList;
    @Bind(R.id.search_coin_translation_layout)
    ViewGroup searchCoinTranslationLayout;
    /**
     * Search text from setKeyword; onRefresh sends it to the task and the UI post hands it to the
     * coin adapters, so a refresh before setKeyword passes null.
     */
    private String keyword;
    /**
     * Receives section clicks; it may stay null, in which case those clicks do nothing.
     */
    private SearchResultListener listener;
    private SearchMarketCoinAdapter coinAdapter;
    private SearchMarketExchangeAdapter exchangeAdapter;
    private SearchMarketExCoinAdapter coinTranslationAdapter;
    /**
     * One task instance serves every refresh of this fragment.
     */
    private SearchNewMarketTask searchTask = new SearchNewMarketTask(0);

    @Override
    protected void onRefresh() {
        // A refresh requested while the fragment is not attached is skipped entirely.
        if (!isAdded()) {
            return;
        }
        // Scroll back to the top so the new results start from their first row.
        scrollView.scrollTo(0, 0);
        searchTask.execute(keyword, 1, null, new OnTaskFinishedListener<SearchNewMarketTask.SuggestionDao>() {
            @Override
            public void onTaskFinished(int code, String message, SearchNewMarketTask.SuggestionDao result) {
                // The callback can arrive after the fragment left its activity; nothing is updated
                // then, not even the refresh indicator.
                if (!isAdded()) {
                    return;
                }
                // On failure the previous results stay in the adapters, so updateEmptyState shows
                // them or the no-result hint, and the server message is toasted.
                if (Result.isFail(code)) {
                    stopRefreshing();
                    updateEmptyState();
                    UiUtils.showToast(getContext(), message);
                    return;
                } else {
                    // The config lookups run on a new thread rather than in this callback, and
                    // that thread posts the finished lists back to the UI thread.
                    new SearchResultBuilder(result).start();
                }

            }
        }, null);
    }

    public void reloadData() {
        refresh();
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.scroll_view};
    }

    protected int[] getClickableIds() {
        return new int[]{R.id.coins, R.id.coins_more, R.id.exchanges, R.id.exchanges_more, R.id.coin_translation, R.id.coin_translation_more};
    }

    public boolean shouldKeepState() {
        return false;
    }

    public boolean shouldShowLoading() {
        return false;
    }


    /**
     * Chooses between the results container and the empty view. With all three adapters empty, as
     * for a keyword with no hits, the contact group is hidden and the empty view plus the feedback
     * link are shown. Otherwise each section is shown only when its own adapter has rows.
     * initViews must have created the adapters first.
     */
    public void updateEmptyState() {
        boolean coinEmpty = coinAdapter.isEmpty();
        boolean exchangeEmpty = exchangeAdapter.isEmpty();
        boolean coinTranslationEmpty = coinTranslationAdapter.isEmpty();
        if (coinEmpty && exchangeEmpty&&coinTranslationEmpty) {
            contact.setVisibility(View.GONE);
            commitAdjust.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setType(View.GONE, R.string.market_search_no_result_hint);
        } else {
            contact.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            commitAdjust.setVisibility(View.GONE);
            searchCoinLayout.setVisibility(coinEmpty ? View.GONE : View.VISIBLE);
            searchExchangesLayout.setVisibility(exchangeEmpty ? View.GONE : View.VISIBLE);
            searchCoinTranslationLayout.setVisibility(coinTranslationEmpty ? View.GONE : View.VISIBLE);
        }
    }

    public void setListener(SearchResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected String markTrackerValue() {
        return "MarketSearchResultFragment";
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    @androidx.annotation.Nullable
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, root);
        initViews();
        // EventBus rejects a second register of the same subscriber, and the view can be created
        // again for the same fragment, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // Favorite events stop when the view is destroyed and resume when onCreateView registers
        // again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the rows of the two coin adapters on every resume; the exchange adapter is not
        // redrawn here.
        coinAdapter.notifyDataSetChanged();
        coinTranslationAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.coins, R.id.coin_translation_more, R.id.exchanges, R.id.coins_more, R.id.exchanges_more,R.id.coin_translation})
    public void onViewClicked(View view) {
        // Each section has a header id and a more id that map to the same listener call; any other
        // id passes through the switch without effect.
        switch (view.getId()) {
            case R.id.coins:
            case R.id.coins_more: {
                if (listener != null) {
                    listener.onCoinsClicked();
                }
                break;
            }
            case R.id.exchanges:
            case R.id.exchanges_more: {
                if (listener != null) {
                    listener.onExchangesClicked();
                }
                break;
            }
            case R.id.coin_translation:
            case R.id.coin_translation_more: {
                if (listener != null) {
                    listener.onCoinTranslationClicked();
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSelection(MarketFavoriteEvent event) {
        // Events with no id, or with the id "0", name no item to update and are ignored.
        if (event == null || TextUtils.isEmpty(event.getId()) || "0".equals(event.getId())) {
            return;
        }
        String type = event.getType();
        // Both "market" and "coin" events update the coin and coin translation adapters in the
        // same way; any other type leaves all adapters unchanged.
        switch (type) {
            case "market": {
                coinAdapter.updateFavorite(event.getId(), event.getState());
                coinTranslationAdapter.updateFavorite(event.getId(), event.getState());
                break;
            }
            case "coin": {
                coinAdapter.updateFavorite(event.getId(), event.getState());
                coinTranslationAdapter.updateFavorite(event.getId(), event.getState());
                break;
            }
        }
    }

    protected void initViews() {
        // Every list uses a vertical LinearLayoutManager. Each adapter is kept in a field because
        // updateEmptyState, onResume and the event handler read it.
        coinsList.setLayoutManager(new LinearLayoutManager(coinsList.getContext()));
        coinAdapter = new SearchMarketCoinAdapter(coinsList.getContext());
        coinsList.setAdapter(coinAdapter);
        exchangesList.setLayoutManager(new LinearLayoutManager(exchangesList.getContext()));
        exchangeAdapter = new SearchMarketExchangeAdapter();
        exchangesList.setAdapter(exchangeAdapter);
        coinTranslationList.setLayoutManager(new LinearLayoutManager(coinTranslationList.getContext()));
        coinTranslationAdapter = new SearchMarketExCoinAdapter(coinTranslationList.getContext());
        coinTranslationList.setAdapter(coinTranslationAdapter);
        // The results container starts hidden until updateEmptyState first decides what to show.
        contact.setVisibility(View.GONE);
        commitAdjust.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Feedback needs a logged-in user: with one, the feedback URL from Config opens;
                // without one, the login screen starts instead.
                if (Config.getInstance().getUserIsLogin()) {
                    UiUtils.openUrl(getContext(), Config.getInstance().getQuote_Feedback_Url());
                } else {
                    UiUtils.startLogin(getActivity());
                }
            }
        });

    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market_search_result, container, false);
    }

    public interface SearchResultListener {
        void onExchangesClicked();

        void onCoinTranslationClicked();

        void onCoinsClicked();
    }

    /**
     * Runs the database lookups for one search result off the UI thread and delivers the three
     * section lists back through the activity.
     */
    private class SearchResultBuilder extends Thread {
        private SearchNewMarketTask.SuggestionDao suggestions;

        public SearchResultBuilder(SearchNewMarketTask.SuggestionDao suggestions) {
            this.suggestions = suggestions;
        }

        public void setSuggestions(SearchNewMarketTask.SuggestionDao suggestions) {
            this.suggestions = suggestions;
        }

        @Override
        public void run() {
            final List<MarketPairConfig> marketConfig = new ArrayList<>();
            final List<GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean> kind = new ArrayList<>();
            // A null coins, sites or markets list is treated as empty, so a partial response still
            // fills the other sections.
            for (SearchNewMarketTask.SearchDao coin : suggestions.coins == null ? new ArrayList<SearchNewMarketTask.SearchDao>() : suggestions.coins) {
                // Coins without a market id, or with id "0", are skipped before any lookup.
                if (TextUtils.isEmpty(coin.getMarket_id()) || "0".equals(coin.getMarket_id())) {
                    continue;
                }

                final MarketPairConfig config = BKMarketConfigDBManager.getInstance().getMarketPairConfig(coin.getMarket_id());
                // Ids that do not resolve in BKMarketConfigDBManager are dropped without notice, so a
                // section can show fewer rows than the server sent.
                if (config != null) {
                    marketConfig.add(config);
                    // marketConfig and kind grow together, so the config at index i pairs with the
                    // ticker at index i when both are handed to setItems.
                    kind.add(coin.getTicker());
                }
            }
            final List<SiteDao> exchanges = new ArrayList<>();
            final List<String> exchangesKey = new ArrayList<>();
            for (SearchNewMarketTask.SearchDao exchange : suggestions.sites == null ? new ArrayList<SearchNewMarketTask.SearchDao>() : suggestions.sites) {
                // Exchanges are looked up by key, and the key is kept in a parallel list beside
                // each site that was found.
                final SiteDao site = BKMarketConfigDBManager.getInstance().getSite(exchange.getKey());
                if (site != null) {
                    exchanges.add(site);
                    exchangesKey.add(exchange.getKey());
                }
            }

            final List<MarketPairConfig> coinTranslation = new ArrayList<>();
            final List<GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean> coinTranslationTicker = new ArrayList<>();

            for (SearchNewMarketTask.SearchDao coinT: suggestions.markets == null ? new ArrayList<SearchNewMarketTask.SearchDao>() : suggestions.markets) {
                // Coin translation rows resolve their key as a market pair id, the same lookup the
                // coin loop uses for market_id.
                final MarketPairConfig marketPair = BKMarketConfigDBManager.getInstance().getMarketPairConfig(coinT.getKey());
                if (marketPair != null) {
                    coinTranslation.add(marketPair);
                    coinTranslationTicker.add(coinT.getTicker());
                }
            }

            // The fragment may have been detached while the results were being built
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Adapter and view updates must run on the main thread, so the results are posted
            // there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopRefreshing();
                    coinAdapter.setSearchKeyword(keyword);
                    // Each pair of lists has equal length, so capping both at MAX_ITEMS keeps them
                    // aligned. For example, 8 configs and 8 tickers both become subList(0, 5), the
                    // first five pairs, while 3 and 3 pass through whole.
                    coinAdapter.setItems(marketConfig.size() > MAX_ITEMS ? marketConfig.subList(0, MAX_ITEMS) : marketConfig, kind.size() > MAX_ITEMS ? kind.subList(0, MAX_ITEMS) : kind);
                    exchangeAdapter.setItems(exchanges.size() > MAX_ITEMS ? exchanges.subList(0, MAX_ITEMS) : exchanges, exchangesKey.size() > MAX_ITEMS ? exchangesKey.subList(0, MAX_ITEMS) : exchangesKey);
                    coinTranslationAdapter.setSearchKeyword(keyword);
                    coinTranslationAdapter.setItems(coinTranslation.size() > MAX_ITEMS ? coinTranslation.subList(0, MAX_ITEMS) : coinTranslation, coinTranslationTicker.size() > MAX_ITEMS ? coinTranslationTicker.subList(0, MAX_ITEMS):coinTranslationTicker);
                    // Runs after all three adapters have their new rows, so section visibility
                    // matches this result.
                    updateEmptyState();
                }
            });
        }
    }
}
