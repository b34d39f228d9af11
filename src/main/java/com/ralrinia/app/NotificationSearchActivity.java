/*
 * Lets the user pick a market for a notification and returns it to the caller as the
 * "market_config" extra with RESULT_OK. Launch extras decide which markets are loaded: either all
 * sorted markets or only those sharing the coin of the market given by "market_id". The list fills
 * when MarketConfigCache calls back. The toolbar SearchView then filters and ranks that same set
 * by a keyword weight. Typed queries are saved in a short history after a one second pause, and
 * the history is persisted in onDestroy.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.app.SearchManager;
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

import com.ralrinia.app.adapter.FilterAdapter;
import com.ralrinia.app.adapter.NotificationMarketSearchAdapter;
import com.ralrinia.app.protocol.marketconfig.MarketConfig;
import com.ralrinia.app.protocol.marketconfig.MarketConfigCache;
import com.ralrinia.app.protocol.marketconfig.MarketConfigs;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.IconDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {

    /**
     * Compared against the "market_type" extra; only MARKET_ONE is tested, so any other value,
     * including null, takes the same-coin branch in onComplete.
     */
    public static final String MARKET_TWO = "market_two";
    public static final String MARKET_ONE = "market_one";
    private NotificationMarketSearchAdapter adapter;
    private MarketConfigs marketConfigs;
    public static int DEFAULT_SELECT_MODE = 0;
    private int selectMode;
    private List<MarketConfig> marketList;
    private String marketId;
    private String marketType;
    private ListView listView;
    private Toolbar toolbar;
    private String currentCoin;
    private Map<CoinType, List<MarketConfig>> marketsByCoin = new HashMap<>();
    /**
     * Overwritten from the "show_all" extra in onCreate; it matters only when the market type is
     * MARKET_ONE.
     */
    private Boolean showAll = true;

    @Bind(R.id.hint)
    TextView hint;

    /**
     * Puts only select_mode and market_id, so an activity started here has a null market_type and
     * lists only markets of the same coin as marketId; the pick comes back through
     * onActivityResult with requestCode.
     */
    public static void start(Activity activity, int selectMode, String marketId, int requestCode) {
        Intent intent = new Intent(activity, NotificationSearchActivity.class);
        intent.putExtra("select_mode", selectMode);
        intent.putExtra("market_id", marketId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_search);
        ButterKnife.bind(this);

        selectMode = getIntent().getIntExtra("select_mode", DEFAULT_SELECT_MODE);
        marketId = getIntent().getStringExtra("market_id");
        marketType = getIntent().getStringExtra("market_type");
        showAll = getIntent().getBooleanExtra("show_all",true);
        listView = (ListView) findViewById(R.id.notification_market_list);

        toolbar = UiUtils.setupToolbar(this, R.string.title_activity_market_search, true);

        // This one list backs every adapter built here; onComplete and showMarkets clear and
        // refill it in place, and onItemClick indexes into it, so click positions match the rows
        // shown.
        marketList = new ArrayList<>();
        adapter = new NotificationMarketSearchAdapter(this, marketList, marketId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Fills the list when the cache delivers configs; until then marketConfigs is null and
        // typing in the search box changes nothing.
        MarketConfigCache.getInstance().setCompleteListener(new MarketConfigCache.GetCashCompleteListener() {
            @Override
            public void onComplete(MarketConfigs marketConfigsReq) {
                marketConfigs = marketConfigsReq;
                if(marketList != null){
                    marketList.clear();
                }
                if (MARKET_ONE.equals(marketType)){
                    if(showAll){
                        marketList.addAll(marketConfigs.getSortedMarketConfigs());
                    }else {
                        // Finds the coin of the market whose id equals marketId; with several
                        // matches the last wins, and with none currentCoin stays null, so the list
                        // stays empty.
                        for(MarketConfig marketConfig : marketConfigs.getSortedMarketConfigs()){
                            if(marketId.equals(marketConfig.market_id)){
                                currentCoin = marketConfig.coin;
                            }
                        }
                        if(currentCoin != null){
                            // Replaces marketConfigs with the coin-filtered set, so later searches
                            // in onQueryTextChange only see markets of that coin.
                            marketConfigs = marketConfigs.createMarketConfigsByCoinType(currentCoin);
                            marketList.addAll(marketConfigs.getSortedMarketConfigs());
                        }
                    }
                }else {
                    // Same lookup as the non-show-all MARKET_ONE path, used for every other market
                    // type.
                    for(MarketConfig marketConfig : marketConfigs.getSortedMarketConfigs()){
                        if(marketId.equals(marketConfig.market_id)){
                            currentCoin = marketConfig.coin;
                        }
                    }
                    if(currentCoin != null){
                        marketConfigs = marketConfigs.createMarketConfigsByCoinType(currentCoin);
                        marketList.addAll(marketConfigs.getSortedMarketConfigs());
                    }
                }
                adapter = new NotificationMarketSearchAdapter(NotificationSearchActivity.this, marketList, marketId);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });

        // The hint shown when no market matches opens the quote feedback page from Config.
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.openWebPage(NotificationSearchActivity.this, Config.getInstance().getQuote_Feedback_Url());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes without setResult, so the caller receives RESULT_CANCELED and no market.
        UiUtils.hideSoftKeyboard(this);
        finish();
    }

    private void finishWithResult(MarketConfig data) {
        Intent i = new Intent();
        i.putExtra("market_config", data);
        setResult(RESULT_OK, i);
        finish();
    }

    private List<String> searchHistory;
    private AutoCompleteTextView searchText;
    private FilterAdapter historyAdapter;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Get the SearchView and set the searchable configuration
        getMenuInflater().inflate(R.menu.market_search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        final MenuItem searchAction = menu.findItem(R.id.action_search);
        searchAction.setIcon((new IconDrawable(this, BtckanIcons.bk_search)).colorRes(UiUtils.resolveAttrResId(this, R.attr.toolbar_icon_color)).actionBarSize());
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchAction);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setIconified(false);
        searchView.setFocusable(true);

        // The SearchView's inner text field; it is used to attach the history dropdown, and
        // everything history-related is skipped if it is not found.
        searchText = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        if (searchText != null) {
            searchText.setThreshold(0);
            searchHistory = Config.getInstance().getSearchHistory();
            // pad the history so the dropdown always has four rows
            if (searchHistory.size() < 4) {
                // The padding rows are empty strings; the handler never adds a blank query, so
                // padding only leaves the list by eviction from the front.
                do {
                    searchHistory.add("");
                } while (searchHistory.size() < 4);
            }
            historyAdapter = new FilterAdapter(this, searchHistory);
            searchText.setAdapter(historyAdapter);
            searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a history row puts its text in the query and submits it;
                    // onQueryTextSubmit returns false, so SearchView handles the submit itself.
                    searchView.setQuery((CharSequence) historyAdapter.getData().get(position), true);
                }
            });
            searchText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Debounce: each keystroke cancels the pending update and schedules a new one,
                    // so only text left unchanged for 1000 ms reaches the history.
                    if (handler != null) {
                        handler.removeMessages(MSG_UPDATE_HISTORY);
                    }
                    queryText = s.toString();
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_HISTORY, 1000);
                }
            });
            historyAdapter.setData(searchHistory);
        }
        ImageView searchIcon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        IconDrawable icon = new IconDrawable(this, BtckanIcons.bk_new_search)
                .colorRes(UiUtils.resolveAttrResId(this, R.attr.text_secondary)).sizeDp(22);

        if (searchIcon != null) {
            searchIcon.setImageDrawable(icon);
        }
        return true;
    }

    private String queryText;
    private static final int MSG_UPDATE_HISTORY = 1;
    /**
     * Created with the activity, so its callback runs on the main thread where the history list
     * and adapter are also used.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_HISTORY:
                    if (searchHistory != null) {
                        // Skips duplicates and whitespace-only text. From the four padded rows the
                        // first new query makes five; after that each new one removes index 0
                        // before adding, so the size stays at five.
                        if (!searchHistory.contains(queryText) && queryText.trim().length() != 0) {
                            if (searchHistory.size() > 4) {
                                searchHistory.remove(0);
                            }
                            searchHistory.add(queryText);
                        }
                    }
                    if (historyAdapter != null) {
                        historyAdapter.setData(searchHistory);
                    }
                    break;
            }
            return true;
        }
    });

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Searches whatever set onComplete left in marketConfigs, which may be the coin-filtered
        // one.
        if (marketConfigs != null) {
            List<MarketConfig> moreList = marketConfigs.getSortedMarketConfigs();
            if (UiUtils.isEmpty(newText)) {
                hint.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                showMarkets(moreList);
            } else {
                // Both the query and every field are uppercased, so matching ignores case.
                String query = newText.toUpperCase();
                List<MarketConfig> matchedMarkets = new ArrayList<>();
                for (int i = 0, len = moreList.size(); i < len; i++) {
                    MarketConfig r = moreList.get(i);
                    String searchInfo = r.name.toUpperCase() + " " + r.coin.toUpperCase() + " " + r.currency.toUpperCase()
                            + " " + r.coin_name.toUpperCase() + " " + r.coin_name_other.toUpperCase() + " " + r.site.toUpperCase();
                    // Keys are split on single spaces; a query made only of spaces yields an empty
                    // array and falls to the plain substring test below.
                    String[] keys = query.split(" ");
                    if (keys != null && keys.length > 0) {
                        // exact field matches weigh more than partial matches; index markets get a bonus
                        int weight = 0;
                        for (int j = 0; j < keys.length; j++) {
                            if (!keys[j].trim().toUpperCase().equals(r.name.toUpperCase()) && !keys[j].trim().toUpperCase().equals(r.coin.toUpperCase()) &&
                                    !keys[j].trim().toUpperCase().equals(r.currency.toUpperCase()) && !keys[j].trim().toUpperCase().
                                    equals(r.coin_name.toUpperCase()) && !keys[j].trim().toUpperCase().equals(r.coin_name_other.toUpperCase())
                                    && !keys[j].trim().toUpperCase().equals(r.site.toUpperCase())) {
                                if (searchInfo.contains(keys[j].trim().toUpperCase())) {
                                    weight += 2;
                                    if (r.site.equals("bkindex")) {
                                        weight += 1;
                                    }
                                } else {
                                    // A key found in no field drops the market at once, so every
                                    // key must appear somewhere for a market to be listed.
                                    weight = -1;
                                    break;
                                }
                            } else {
                                weight += 4;
                                if (r.site.equals("bkindex")) {
                                    weight += 1;
                                }
                            }
                        }
                        if (weight > 0) {
                            r.setWeight(weight);
                            matchedMarkets.add(r);
                        }
                    } else {
                        // Markets matched here get no setWeight call and keep whatever weight they
                        // already held.
                        if (searchInfo.contains(query)) {
                            matchedMarkets.add(r);
                        }
                    }

                }
                // Uses MarketConfig's own natural ordering; only markets scored above add their
                // weight through setWeight.
                Collections.sort(matchedMarkets);
                if (matchedMarkets.size() != 0) {
                    hint.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    showMarkets(matchedMarkets);
                } else {
                    // No match hides the list and shows the feedback hint instead.
                    hint.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        }
        return true;
    }

    private void showMarkets(List<MarketConfig> moreList) {
        marketList.clear();
        marketList.addAll(moreList);
        // A fresh adapter is made each time with the same list and marketId, so the current market
        // stays marked in the results.
        adapter = new NotificationMarketSearchAdapter(NotificationSearchActivity.this, marketList, marketId);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen under the notification summary category each time it becomes
        // visible.
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.NOTIFICATION_SUMMARY, this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending history update first, so text typed in the last second before closing
        // is not saved.
        handler.removeMessages(MSG_UPDATE_HISTORY);
        Config.getInstance().saveSearchHistory(searchHistory);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index marketList, which always holds the rows currently shown.
        finishWithResult(marketList.get(position));
    }

}
