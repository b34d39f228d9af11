/*
 * Provides a picker that searches either coins or sites from the cached market configuration and
 * returns the chosen name as the activity result. The select_type extra picks the mode, and
 * onCreate lists every item. onQueryTextChange then narrows the list to entries containing every
 * space-separated word of the query. Tapping a row sends back "result" with RESULT_OK and
 * finishes. The search field also keeps a short history: each text change restarts a one-second
 * delayed message, the handler appends the pending query when it fires, and onDestroy saves the
 * list to Config. searchHistory and historyAdapter stay null until onCreateOptionsMenu runs.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.CoinAssetSearchAdapter;
import com.ralrinia.app.adapter.FilterAdapter;
import com.ralrinia.app.protocol.marketconfig.Coin;
import com.ralrinia.app.protocol.marketconfig.MarketConfigCache;
import com.ralrinia.app.protocol.marketconfig.MarketConfigs;
import com.ralrinia.app.protocol.marketconfig.Site;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.IconDrawable;

import java.util.ArrayList;
import java.util.List;

public class CoinAssetSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {
    /**
     * This message id is used only for the delayed history update, so removeMessages can cancel
     * exactly that pending update.
     */
    private final static int MSG_SEARCH_HISTORY = 1;

    /**
     * TYPE_COIN and TYPE_SITE are the only select_type values that onCreate accepts, and both
     * switch statements branch on them.
     */
    public final static int TYPE_COIN = 1;
    public final static int TYPE_SITE = 2;

    private ListView resultList;
    private Toolbar toolbar;
    @Bind(R.id.hint)
    TextView hint;

    private CoinAssetSearchAdapter adapter;

    private MarketConfigs marketConfigs;
    private List<Coin> coins = new ArrayList<>();
    private List<Site> sites = new ArrayList<>();
    private List<Coin> filteredCoins = new ArrayList<>();
    private List<Site> filteredSites = new ArrayList<>();
    /**
     * The value stays -1 when there is no intent. In that case neither switch case matches.
     */
    private int searchType = -1;


    private AutoCompleteTextView searchInput;
    private List<String> searchHistory;
    /**
     * Holds the latest text from afterTextChanged. The handler reads it only when the delayed
     * message fires.
     */
    private String pendingQuery;
    private FilterAdapter historyAdapter;

    /**
     * A query is added only if it is non-blank and not already present; exact string match decides
     * duplicates. With 5 entries, the first is removed before the add, so the list holds at most
     * 5. With 4 entries, nothing is removed and the list grows to 5. The adapter is refreshed
     * either way.
     */
    private Handler historyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SEARCH_HISTORY) {
                if (searchHistory != null && !searchHistory.contains(pendingQuery)
                        && pendingQuery.trim().length() != 0) {
                    if (searchHistory.size() > 4) {
                        searchHistory.remove(0);
                    }

                    searchHistory.add(pendingQuery);
                }

                if (historyAdapter != null) {
                    historyAdapter.setData(searchHistory);
                }
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // The default is -1 when the extra is absent, which counts as an invalid type.
            searchType = intent.getIntExtra("select_type", -1);
            if(searchType != TYPE_COIN && searchType != TYPE_SITE){
                // finish() does not end onCreate, so the setup below still runs. For an unknown
                // type, neither switch case matches and adapter remains null.
                finish();
            }
        }

        setContentView(R.layout.activity_coin_asset_search);
        ButterKnife.bind(this);
        // If the cache returns null, coins and sites keep the empty lists from their field
        // initializers.
        marketConfigs = MarketConfigCache.getInstance().getMarketConfigs();


        resultList = (ListView) findViewById(R.id.coin_asset_market_list);
        toolbar = UiUtils.setupToolbar(this, R.string.title_activity_market_search, true);


        if (marketConfigs != null) {
            coins = marketConfigs.getCoins();
            sites = marketConfigs.getSites();
            // Null lists from the config are replaced with empty ones, so later size() and get()
            // calls do not need null checks.
            if(coins == null){
                coins = new ArrayList<>();
            }
            if(sites == null){
                sites = new ArrayList<>();
            }
        }

        switch (searchType){
            case TYPE_COIN:
                adapter = new CoinAssetSearchAdapter(this, coins, searchType);
                break;
            case TYPE_SITE:
                adapter = new CoinAssetSearchAdapter(this, sites, searchType);
                break;
        }

        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // No result is set before finishing, so the caller receives RESULT_CANCELED.
        UiUtils.hideKeyboard(this);
        finish();
    }

    /**
     * The caller reads the picked name under the "result" key.
     */
    private void returnResult(String market) {
        Intent intent = new Intent();
        intent.putExtra("result", market);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.market_search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchMenuItem.setIcon(new IconDrawable(this, BtckanIcons.bk_search)
                .colorRes(UiUtils.resolveThemeColor(this, R.attr.toolbar_icon_color))
                .actionBarSize());

        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setIconified(false);
        searchView.setFocusable(true);
        // The SearchView's text field is cast to AutoCompleteTextView so the history list can
        // appear as drop-down suggestions.
        searchInput = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        if (searchInput != null) {
            searchInput.setThreshold(0);
            searchHistory = Config.getInstance().getSearchHistory();
            // Saved history is padded with empty strings up to 4 entries. For example, a saved
            // list of one query gains three "" entries. The blanks count toward the size cap, so
            // after enough new queries they are pushed out from index 0.
            if (searchHistory.size() < 4) {
                while (searchHistory.size() < 4) {
                    searchHistory.add("");
                }
            }

            historyAdapter = new FilterAdapter(this, searchHistory);
            searchInput.setAdapter(historyAdapter);
            searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // setQuery with submit true puts the chosen history text into the field. It
                    // also triggers onQueryTextChange, which filters the list.
                    searchView.setQuery(historyAdapter.getData().get(position), true);
                }
            });

            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (historyHandler != null) {
                        // Cancelling the pending message before scheduling a new one means only
                        // text left unchanged for one second is recorded. For example, typing B,
                        // BT, BTC quickly records only BTC.
                        historyHandler.removeMessages(MSG_SEARCH_HISTORY);
                    }
                    pendingQuery = s.toString();
                    historyHandler.sendEmptyMessageDelayed(MSG_SEARCH_HISTORY, 1000);
                }
            });

            historyAdapter.setData(searchHistory);
        }

        ImageView searchImage = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        IconDrawable searchIMG = new IconDrawable(this, BtckanIcons.bk_new_search)
                .colorRes(UiUtils.resolveThemeColor(this, R.attr.text_secondary))
                .sizeDp(22);
        if (searchImage != null) {
            searchImage.setImageDrawable(searchIMG);
        }

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets SearchView run its default submit handling. Filtering has already
        // happened in onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Without a market configuration, the query is ignored and the list stays as it is.
        if(marketConfigs != null){
            // A blank query restores the full list and hides the no-results hint.
            if(UiUtils.isBlank(query)){
                hint.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);

                switch (searchType) {
                    case TYPE_COIN:
                        showCoins(coins);
                        break;
                    case TYPE_SITE:
                        showSites(sites);
                        break;
                }
            } else {
                // The query is upper-cased, and each searched field is upper-cased in the filter,
                // so matching ignores case.
                query = query.toUpperCase();
                switch (searchType){
                    case TYPE_COIN:
                        filterCoins(query);
                        break;
                    case TYPE_SITE:
                        filterSites(query);
                        break;
                }
            }
        }

        return true;
    }

    /**
     * An entry matches only if every space-separated word occurs somewhere in its combined text.
     * For example, the query "BIT CASH" matches a coin titled "Bitcoin Cash", because both words
     * occur in "BITCOIN CASH". Results go into filteredCoins, which is reused between calls and
     * emptied first.
     */
    private void filterCoins(String query){
        if (filteredCoins == null || filteredCoins.size() != 0) {
            filteredCoins.clear();
        }

        int count = coins.size();
        for (int i = 0; i <count ; ++i) {
            Coin market = coins.get(i);
            // The three fields are joined with spaces, so each word can match the name, the title
            // or coin_name_other.
            String searchWhere = market.name.toUpperCase() + " " + market.title.toUpperCase() + " " +market.coin_name_other.toUpperCase();
            String[] splitWords = query.split(" ");// 空格分隔
            if (null != splitWords && splitWords.length > 0) {
                boolean isSatisfied = false;
                for (int j = 0; j < splitWords.length; j++) {
                    if (!searchWhere.contains(splitWords[j].trim().toUpperCase())) {
                        isSatisfied = false;
                        break;
                    } else {
                        isSatisfied = true;
                    }
                }
                if (isSatisfied) {
                    filteredCoins.add(market);
                }
            } else {
                if (searchWhere.contains(query.toUpperCase())) {
                    filteredCoins.add(market);
                }
            }
        }

        // An empty result hides the list and shows the hint.
        if (filteredCoins.size() != 0) {
            hint.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
            showCoins(filteredCoins);
        } else {
            hint.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        }
    }

    /**
     * Works like filterCoins but matches words against a site's title and url.
     */
    private void filterSites(String query){
        if (filteredSites == null || filteredSites.size() != 0) {
            filteredSites.clear();
        }

        int count = sites.size();
        for(int i = 0; i< count; i++){
            Site site = sites.get(i);
            String searchWhere = site.title.toUpperCase()+" "+ site.url.toUpperCase();
            String[] splitWords = query.split(" ");
            if(splitWords != null && splitWords.length > 0){
                boolean isSatisfied = false;
                for(int j = 0; j < splitWords.length; j++){
                    if (!searchWhere.contains(splitWords[j].trim().toUpperCase())) {
                        isSatisfied = false;
                        break;
                    } else {
                        isSatisfied = true;
                    }
                }
                if (isSatisfied) {
                    filteredSites.add(site);
                }
            } else {
                if (searchWhere.contains(query.toUpperCase())) {
                    filteredSites.add(site);
                }
            }
        }

        if (filteredSites.size() != 0) {
            hint.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
            showSites(filteredSites);
        } else {
            hint.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        }
    }

    /**
     * A new adapter is built for the given list each time. Afterwards, positions in onItemClick
     * refer to the list currently shown.
     */
    private void showCoins(List<Coin> coins){
        adapter = new CoinAssetSearchAdapter(this,coins, searchType);
        resultList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void showSites(List<Site> sites){
        adapter = new CoinAssetSearchAdapter(this,sites, searchType);
        resultList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.SEARCH_MARKET, getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A change still inside the one-second window is dropped here, before the history is
        // saved.
        historyHandler.removeMessages(MSG_SEARCH_HISTORY);
        Config.getInstance().saveSearchHistory(searchHistory);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // adapter holds whichever list was last shown, so the position maps to the filtered entry.
        // The result is a coin's name or a site's title.
        if (marketConfigs != null) {
            if(searchType == TYPE_COIN){
                Coin coin = (Coin) adapter.getItem(position);
                returnResult(coin.name);
            } else if(searchType == TYPE_SITE){
                Site site = (Site) adapter.getItem(position);
                returnResult(site.title);
            }
        }
    }
}
