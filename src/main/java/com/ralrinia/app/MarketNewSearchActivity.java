/*
 * Drives a market search screen that shows one of three views: a splash page of history and hot
 * keyword chips, an expandable suggestion list, or a tabbed result pager. Typing goes through
 * onQueryTextChange, which picks the splash or list view, asks the server for suggestions and
 * reloads local history. Submitting stores the keyword as history type 1, pushes it into every
 * result fragment and switches to the results. Chip, history and hot keyword taps all call
 * searchView.setQuery(keyword, true), so they take the same submit path as a typed query. Result
 * fragments report their counts back through updateCount, and those counts appear in the tab
 * titles.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.ralrinia.app.adapter.HistoryAdapter;
import com.ralrinia.app.adapter.SearchSplashAdapter;
import com.ralrinia.app.manager.SearchHistoryStore;
import com.ralrinia.app.fragment.MarketSearchExchangeResultFragment;
import com.ralrinia.app.fragment.MarketSearchOneResultFragment;
import com.ralrinia.app.fragment.MarketSearchResultFragment;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SearchAdjustMarketTask;
import com.ralrinia.app.protocol.btckan.SearchMarketHotKeyWordsTask;
import com.ralrinia.app.protocol.btckan.SearchNewMarketTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.HtmlUtil;
import com.ralrinia.app.util.PageTracker;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.SearchableFragment;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.b.b.a.a_2;
import net.lucode.hackware.magicindicator.b.b.a.c_2;
import net.lucode.hackware.magicindicator.b.b.a.d_2;
import net.lucode.hackware.magicindicator.b.b.d.b_2;
import net.lucode.hackware.magicindicator.b.b.d.f;

/**
 * Implements both fragments' tab switcher interfaces, so the combined result tab can jump to a
 * single-type tab and each fragment can report its count here.
 */
public class MarketNewSearchActivity extends BaseTabActivity implements MarketSearchOneResultFragment.ResultTabSwitcher, MarketSearchResultFragment.ResultTabSwitcher {

    private SearchSplashAdapter historySplashAdapter;
    private SearchSplashAdapter hotSplashAdapter;
    private View footerView;
    private ExpandableListView historyListView;
    private HistoryAdapter historyAdapter;
    /**
     * Assigned in initManager; every history read and write on this screen uses keyword type 1.
     */
    private SearchHistoryStore searchHistory;
    private SearchView searchView;
    private View resultContainer;
    /**
     * Holds the adapter's own lists, so edits made through it only show after
     * historyAdapter.notifyDataSetChanged().
     */
    private HistoryAdapter.HistoryData historyData;
    private ScrollView splashScroll;
    private LinearLayout historyLayout;
    private LinearLayout hotLayout;
    private TextView deleteHistoryButton;
    private RecyclerView historyRecycler;
    private RecyclerView hotRecycler;

    private ImageView closeButton;
    private SearchNewMarketTask searchTask = new SearchNewMarketTask(50);
    /**
     * Passed to searchHistory.saveKeywords with type 1 in updateSuggestions and shown as the
     * splash history chips; trimOverflowHistory removes entries from its end.
     */
    private ArrayList<String> historyKeywords = new ArrayList<>();
    /**
     * Values for showMode, which makes exactly one of the splash scroll, the suggestion list and
     * the result container visible.
     */
    private static final int MODE_SPLASH = 0;
    private static final int MODE_LIST = 1;
    private static final int MODE_RESULT = 2;
    /**
     * Group types handed to HistoryAdapter, added in setupViews in the order history, user,
     * suggest.
     */
    private List<Integer> historyTypes = new ArrayList<>();
    /**
     * refreshFragments calls refreshTab(currentTab) whenever this is nonzero; with the starting
     * value 1 that happens on every submit.
     */
    private int currentTab = 1;

    /**
     * Opens the screen sliding in from the right while the caller stays in place; the intent
     * carries no extras.
     */
    public static void start(Activity activity, int feedId) {
        Intent intent = new Intent(activity, MarketNewSearchActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashScroll = (ScrollView) findViewById(R.id.splash_scroll);
        historyLayout = (LinearLayout) findViewById(R.id.splash_history);
        hotLayout = (LinearLayout) findViewById(R.id.splash_hot);
        deleteHistoryButton = (TextView) findViewById(R.id.delete_history);
        historyRecycler = (RecyclerView) findViewById(R.id.rv_history);
        hotRecycler = (RecyclerView) findViewById(R.id.rv_hot);
        // setupViews attaches adapters and listeners to the views found just above, so those
        // lookups must come first.
        setupViews();
        showMode(MODE_SPLASH);
        // An empty filter loads the stored history, decides whether the footer shows, and starts
        // the hot keyword request.
        updateSuggestions("");
    }

    @Override
    protected a_2 createIndicatorAdapter() {
        return new a_2() {
            @Override
            public int a() {
                // One tab title for each fragment, and zero when the fragment list is null.
                return getFragments() == null ? 0 : getFragments().size();
            }

            @Override
            public d_2 a(Context context, final int index) {
                f simplePagerTitleView;
                // Tabs after the first show a count: index 1 to 3 reads resultCounts[0] to [2].
                // For example, index 2 with 12 results gives the exchange title followed by
                // "(9+)", with the count text passed to HtmlUtil.colorize in the bk_bt9 color.
                if (index != 0) {
                    simplePagerTitleView = new b_2(context, 4, true);
                    simplePagerTitleView.setText(HtmlUtil.colorize(formatCount(resultCounts[index - 1]), getTabTitles()[index] + String.format("(%s)", formatCount(resultCounts[index - 1])), context.getResources().getColor(UiUtils.resolveAttr(context, R.attr.bk_bt9))
                    ));
                } else {
                    simplePagerTitleView = new b_2(context);
                    simplePagerTitleView.setText(getTabTitles()[index]);
                }
                simplePagerTitleView.setNormalColor(getResources().getColor(UiUtils.resolveAttr(context, R.attr.text_secondary)));
                simplePagerTitleView.setSelectedColor(getResources().getColor(UiUtils.resolveAttr(context, R.attr.text_normal)));
                simplePagerTitleView.setTextSize(14);
                // A title click both moves the pager and reports the index to onTabClicked.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                        onTabClicked(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public c_2 a(Context context) {
                net.lucode.hackware.magicindicator.b.b.b.b_2 indicator = new net.lucode.hackware.magicindicator.b.b.b.b_2(context);
                indicator.setColors(getResources().getColor(UiUtils.resolveAttr(context, R.attr.button_bg_primary)));
                indicator.setMode(1);
                return indicator;
            }
        };
    }

    @Override
    protected void initManager() {
        // Supplies the shared history store that the listeners and suggestion methods below use.
        searchHistory = SearchHistoryStore.getInstance();
    }

    @Override
    protected boolean shouldShowBackButton() {
        return true;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    /**
     * Shared by the list footer and the splash delete button: it clears type 1 history, then
     * reruns updateSuggestions("") so the lists and chips redraw and hot keywords reload.
     */
    private View.OnClickListener clearHistoryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            searchHistory.clearType(1);
            updateSuggestions("");
        }
    };

    private void initSearchView() {
        searchView = (SearchView) findViewById(R.id.searchView);
        // Keeps the field expanded as a text box instead of collapsing to an icon.
        searchView.setIconifiedByDefault(false);
        if (searchView != null) {
            TextView textView =
                    (TextView) searchView.findViewById(R.id.search_src_text);
            textView.setTextSize(16);
            // Any keyboard editor action goes to submitSearch, which always returns true, so every
            // action is consumed.
            textView.setOnEditorActionListener(
                    new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView exampleView, int actionId,
                                                      KeyEvent event) {
                            return submitSearch();
                        }
                    });
            ImageView img = (ImageView) searchView.findViewById(R.id.search_mag_icon);
            // Clearing the drawable hides the magnifier icon inside the field.
            img.setImageDrawable(null);
            closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
            closeButton.setImageResource(R.drawable.ic_tribe_cancel);
            ViewGroup.LayoutParams layoutParams = closeButton.getLayoutParams();
            // The close button is resized to a 32dp square after its icon is replaced.
            layoutParams.width = UiUtils.dpToPx(32.0F);
            layoutParams.height = UiUtils.dpToPx(32.0F);
            closeButton.setLayoutParams(layoutParams);
        }
        TextView cancelView = (TextView) findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With text present, cancel clicks the close button, which clears the query; an
                // empty query then brings back the splash through onQueryTextChange. With no text,
                // it drops focus and closes the screen.
                if (!TextUtils.isEmpty(searchView.getQuery())) {
                    closeButton.performClick();
                } else {
                    searchView.clearFocus();
                    finish();
                }
            }
        });
    }

    private void setupViews() {
        historyTypes.add(HistoryAdapter.TYPE_HISTORY);
        historyTypes.add(HistoryAdapter.TYPE_USER);
        historyTypes.add(HistoryAdapter.TYPE_SUGGEST);
        initSearchView();
        resultContainer = findViewById(R.id.container);
        historyListView = (ExpandableListView) findViewById(R.id.listView);
        historyAdapter = new HistoryAdapter(this, historyTypes);
        historyData = historyAdapter.getHistoryData();
        historyListView.setAdapter(historyAdapter);
        View footerLayout = LayoutInflater.from(this).inflate(R.layout.history_list_footer, null);
        footerView = footerLayout.findViewById(R.id.text_footer);
        // The footer is added as not selectable and starts hidden; updateSuggestions decides later
        // when it shows.
        historyListView.addFooterView(footerLayout, null, false);
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(clearHistoryListener);
        deleteHistoryButton.setOnClickListener(clearHistoryListener);
        // With four result tabs, a limit of 4 keeps every page attached once it has been created.
        viewPager.setOffscreenPageLimit(4);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Removing before adding means a repeated query is re-added to type 1 history
                // rather than stored next to its old entry.
                searchHistory.removeKeyword(query);
                searchHistory.addKeyword(query, 1);
                refreshFragments(query);
                showMode(MODE_RESULT);
                searchView.clearFocus();
                // Dropping focus and focusability keeps the focus listener below from switching
                // the result view back to splash or list.
                searchView.setFocusable(false);
                searchView.setFocusableInTouchMode(false);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text shows the splash and other text shows the list; both cases still run
                // the remote search and the local history refresh.
                if (TextUtils.isEmpty(newText)) {
                    showMode(MODE_SPLASH);
                } else {
                    showMode(MODE_LIST);
                }
                performRemoteSearch(newText);
                updateSuggestions(newText);
                return true;
            }
        });
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Regaining focus leaves the result view and returns to the splash or the list,
                // depending on whether the query is empty.
                if (hasFocus) {
                    if (TextUtils.isEmpty(searchView.getQuery())) {
                        showMode(MODE_SPLASH);
                    } else {
                        showMode(MODE_LIST);
                    }
                }
            }
        });
        historyListView.setGroupIndicator(null);
        historyListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Every group click expands the group and returns true, so tapping a header never
                // collapses a group.
                parent.expandGroup(groupPosition);
                return true;
            }
        });
        historyAdapter.setActionListener(new HistoryAdapter.HistoryActionListener() {
            @Override
            public void onKeywordClick(String keyword) {
                // Passing true submits, so a tapped history keyword goes through onQueryTextSubmit
                // like a typed one.
                searchView.setQuery(keyword, true);
            }

            @Override
            public void onDeleteClick(View v, int index) {
                searchView.clearFocus();
                // Removes the same entry from the store and from the adapter's list at that index;
                // the footer is hidden once no type 1 keywords remain.
                searchHistory.removeKeyword(historyData.historyList.get(index));
                historyData.historyList.remove(index);
                historyAdapter.notifyDataSetChanged();
                if (searchHistory.getKeywordCount(1) == 0) {
                    footerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onHotKeywordClick(String keyword) {
                searchView.setQuery(keyword, true);
            }

            @Override
            public void onUserClick(TribeUserSimpleDao userSimpleDao) {
                // A null user is ignored, so no profile opens.
                if (userSimpleDao != null) {
                    UserHomeActivity.startWithUserId(MarketNewSearchActivity.this, userSimpleDao.getUserId());
                }
            }
        });

        historySplashAdapter = new SearchSplashAdapter(this);
        historySplashAdapter.setKeywordListener(splashClickListener);
        historyRecycler.setLayoutManager(createChipsLayoutManager());
        historyRecycler.setAdapter(historySplashAdapter);
        // Nested scrolling is turned off on API 21 and up so the chip grid scrolls with
        // splashScroll instead of on its own.
        if(Build.VERSION.SDK_INT >= 21) {
            historyRecycler.setNestedScrollingEnabled(false);
        }
        hotSplashAdapter = new SearchSplashAdapter(this);
        hotSplashAdapter.setKeywordListener(splashClickListener);
        hotRecycler.setLayoutManager(createChipsLayoutManager());
        hotRecycler.setAdapter(hotSplashAdapter);
        if(Build.VERSION.SDK_INT >= 21) {
            hotRecycler.setNestedScrollingEnabled(false);
        }
        // Runs the three-row trim after every layout of the history chips.
        historyRecycler.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                trimOverflowHistory(historyRecycler, historySplashAdapter.getItemHeight(), historyKeywords);
            }
        });
    }

    // Drops the keywords of the last chip row while the history grid is taller than about three rows
    private void trimOverflowHistory(RecyclerView rv, float chipHeight, ArrayList<String> keywords) {
        // Height measured in chip rows. For example, a 400px grid with 100px chips gives 4.0,
        // which is above 3.1, so the last row is trimmed; the extra 0.1 allows small gaps in a
        // three-row grid.
        float height = (rv.getBottom() - rv.getTop()) / chipHeight;
        float m = 3.1f;
        if (height > m) {
            int childCount = rv.getChildCount();
            // The bottom of the last child marks the last row; any child whose bottom is within
            // 5px of it counts as part of that row.
            int bottom = rv.getChildAt(childCount - 1).getBottom();
            for (int i = childCount - 1; i >= 0; i--) {
                View child = rv.getChildAt(i);
                if (child.getBottom() < bottom - 5) {
                    break;
                }
                if (child.getBottom() > bottom + 5) {
                    break;
                }
                // Each child in the last row removes one keyword from the end of both the store
                // and the list, so a last row of two chips drops the two newest-listed entries.
                searchHistory.removeKeyword(keywords.get(keywords.size() - 1));
                keywords.remove(keywords.size() - 1);
            }
            // Saves the trimmed list as type 1 and redraws the chips from it.
            searchHistory.saveKeywords("", keywords, 1);
            historySplashAdapter.setKeywords(keywords);
        }
    }

    /**
     * Both chip grids use the same row-wrapping layout, left-aligned, with each chip centered
     * within its row.
     */
    private ChipsLayoutManager createChipsLayoutManager() {
        return ChipsLayoutManager.newBuilder(this).setChildGravity(Gravity.LEFT).setScrollingEnabled(true)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int i) {
                        return Gravity.CENTER;
                    }
                }).setOrientation(1)
                .setRowStrategy(1).withLastRow(true).build();
    }

    /**
     * Splash chip taps submit the keyword just as typed queries do.
     */
    private SearchSplashAdapter.KeywordListener splashClickListener = new SearchSplashAdapter.KeywordListener() {
        @Override
        public void onKeywordClick(String keyword) {
            searchView.setQuery(keyword, true);
        }
    };

    /**
     * A fragment that implements both interfaces gets the new keyword first and is refreshed
     * after.
     */
    public void refreshFragments(String keyword){
        for (Fragment fragment : getFragments()) {
            if (fragment instanceof SearchableFragment) {
                ((SearchableFragment) fragment).search(keyword);
            }
            if (fragment instanceof IRefreshable) {
                ((IRefreshable) fragment).refresh();
            }
        }
        if (currentTab != 0) {
            refreshTab(currentTab);
        }
    }

    @Override
    protected String[] getTabTitles() {
        // The title order fixes the tab indexes used elsewhere: 0 combined, 1 wallet coins, 2
        // exchange, 3 pairs, matching the select methods and resultCounts.
        return new String[]{getString(R.string.integrative), getString(R.string.wallet_coins), getString(R.string.add_coin_asset_exchange), getString(R.string.transaction_paires)};
    }

    @Override
    protected List<Fragment> createFragments() {
        // Fragments are matched to titles by string, so the list keeps the title order even though
        // the branches are written in a different order.
        List<Fragment> list = new ArrayList<Fragment>();
        for (String title : getTabTitles()) {
            if (title.equals(getString(R.string.integrative))) {
                MarketSearchResultFragment fragment = new MarketSearchResultFragment();
                fragment.setResultTabSwitcher(this);
                list.add(fragment);
            } else if (title.equals(getString(R.string.wallet_coins))) {
                MarketSearchOneResultFragment fragment = new MarketSearchOneResultFragment();
                fragment.setResultTabSwitcher(this);
                Bundle bundle = new Bundle();
                // The type arguments 1, 2 and 3 match the type cases in updateCount.
                bundle.putInt("type", 1);
                fragment.setArguments(bundle);
                list.add(fragment);
            } else if (title.equals(getString(R.string.transaction_paires))) {
                MarketSearchOneResultFragment fragment = new MarketSearchOneResultFragment();
                fragment.setResultTabSwitcher(this);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                fragment.setArguments(bundle);
                list.add(fragment);
            } else if (title.equals(getString(R.string.add_coin_asset_exchange))) {
                MarketSearchExchangeResultFragment fragment = new MarketSearchExchangeResultFragment();
                fragment.setResultTabSwitcher(this);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                fragment.setArguments(bundle);
                list.add(fragment);
            }
        }
        return list;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tribe_search;
    }

    private void updateSuggestions(String filter) {
        // Called with the current filter, this fills historyKeywords for the splash chips while
        // the adapter filters its own lists.
        searchHistory.saveKeywords(filter, historyKeywords, 1);
        historyAdapter.setFilter(filter);
        historyAdapter.notifyDataSetChanged();
        // Every group is expanded after each refresh, because group clicks never collapse them.
        for (int i = 0; i < historyAdapter.getGroupCount(); i++) {
            historyListView.expandGroup(i);
        }
        // The clear-history footer shows only with an empty filter, at least one history entry and
        // no suggestions.
        if (filter.equals("") && historyData.historyList.size() != 0 && historyData.suggestList.size() == 0) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
        if (filter.equals("")) {
            loadHotKeywords();
        }
    }

    private void performRemoteSearch(final String unicodeShortName) {
        // A blank query clears the user and suggestion groups locally without a request.
        if (UiUtils.isBlank(unicodeShortName)) {
            historyData.userList.clear();
            historyData.suggestList.clear();
            historyAdapter.setFilter(unicodeShortName);
            historyAdapter.notifyDataSetChanged();
        } else {
            // A nonblank query hides history right away; suggestions fill in only when the server
            // answers.
            historyData.historyList.clear();
            historyAdapter.notifyDataSetChanged();
            SearchAdjustMarketTask.execute(unicodeShortName, new OnTaskFinishedListener<SearchAdjustMarketTask.SearchAdjustDao>() {
                @Override
                public void onTaskFinished(int resultCode, String msg, SearchAdjustMarketTask.SearchAdjustDao data) {
                    // On failure the server message is shown as a toast and the lists stay as they
                    // were cleared above.
                    if (Result.isFail(resultCode)) {
                        UiUtils.showToast(MarketNewSearchActivity.this, msg);
                    } else {
                        // The event label joins the event name and the query, for example the
                        // event name followed by "_btc" for a query of "btc".
                        Analytics.logEvent(Analytics.CATEGORY_SEARCH, Analytics.EVENT_SEARCH, Analytics.EVENT_SEARCH + "_" + unicodeShortName);
                        // Lists are replaced only when data and its list are non-null; otherwise
                        // the earlier clearing stands.
                        if (data != null && data.list != null) {
                            if (historyData != null && historyData.historyList != null){
                                historyData.historyList.clear();
                            }
                            historyData.userList.clear();
                            historyData.suggestList.clear();
                            historyData.suggestList.addAll(data.getList());
                            historyAdapter.setFilter(unicodeShortName);
                            historyAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }, null);
        }
    }

    private void loadHotKeywords() {
        // User and suggestion groups are emptied and the filter nulled before the request, so the
        // list view holds history only.
        historyData.userList.clear();
        historyData.suggestList.clear();
        historyAdapter.setFilter((String)null);
        historyAdapter.notifyDataSetChanged();
        SearchMarketHotKeyWordsTask.execute(new OnTaskFinishedListener<SearchMarketHotKeyWordsTask.HotDao>() {
            @Override
            public void onTaskFinished(int resultCode, String msg, SearchMarketHotKeyWordsTask.HotDao data) {
                // A reply that arrives after the screen has started finishing is dropped.
                if (isFinishing()) {
                    return;
                }
                // The splash history chips are set here, so they redraw only when the hot keyword
                // request returns, whether it succeeds or fails.
                historySplashAdapter.setKeywords(historyKeywords);
                historyLayout.setVisibility(historyKeywords.isEmpty() ? View.GONE : View.VISIBLE);
                // Failure, missing data or a null list empties the hot chips and hides their
                // section; an empty list also hides it.
                if (Result.isFail(resultCode) || data == null || data.getList() == null) {
                    hotSplashAdapter.setItems(new ArrayList<>());
                    hotLayout.setVisibility(View.GONE);
                    // Every outcome leaves the default market hint in the field.
                    setQueryHint(null);
                } else {
                    hotSplashAdapter.setItems(data.getList());
                    hotLayout.setVisibility(data.getList().isEmpty() ? View.GONE : View.VISIBLE);
                    if (data.getList().size() >= 1) {
                        setQueryHint(null);
                    } else {
                        setQueryHint(null);
                    }
                }
            }
        }, null);
    }

    private void setQueryHint(String keyword) {
        // Null or empty keywords fall back to the default market hint string.
        if (TextUtils.isEmpty(keyword)) {
            searchView.setQueryHint(getString(R.string.search_market_hint));
        } else {
            searchView.setQueryHint(keyword);
        }
    }

    private boolean submitSearch() {
        // Resubmits a non-empty query. With an empty query it submits the hint, but only if the
        // hint differs from the default; with the default hint nothing is submitted.
        if (!TextUtils.isEmpty(searchView.getQuery())) {
            searchView.setQuery(searchView.getQuery(), true);
        } else if (!TextUtils.isEmpty(searchView.getQueryHint()) && !searchView.getQueryHint().toString().equals(getString(R.string.search_market_hint))) {
            searchView.setQuery(searchView.getQueryHint(), true);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back hides the keyboard and returns RESULT_OK with an empty intent before closing.
        UiUtils.hideKeyboard(this);
        setResultOk();
        finish();
    }

    private void setResultOk() {
        Intent resultIntent = new Intent();
        setResult(Activity.RESULT_OK, resultIntent);
    }

    private void showMode(int mode) {
        // Entering results logs the page view and resets the pager to the combined tab.
        if (mode == MODE_RESULT) {
            PageTracker.trackPage("quotes/search/result");
        }
        splashScroll.setVisibility(mode == MODE_SPLASH ? View.VISIBLE : View.GONE);
        historyListView.setVisibility(mode == MODE_LIST ? View.VISIBLE : View.GONE);
        resultContainer.setVisibility(mode == MODE_RESULT ? View.VISIBLE : View.GONE);
        if (mode == MODE_RESULT) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void selectWalletTab() {
        // Indexes 1 to 3 follow the order in getTabTitles.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void selectExchangeTab() {
        viewPager.setCurrentItem(2);
    }

    @Override
    public void selectPairsTab() {
        viewPager.setCurrentItem(3);
    }

    /**
     * Counts for tabs 1 to 3, indexed by fragment type minus one.
     */
    private int[] resultCounts = {0, 0, 0};
    public String formatCount(int count) {
        // Counts above 9 are capped in the display: 9 shows "9" and 10 shows "9+".
        return count>9?String.format("%s", "9+"):String.format("%s", count+"");
    }
    
    @Override
    public synchronized void updateCount(int type, int count) {
        // Types 1 to 3 fill slots 0 to 2. Any other type changes no count but still reaches the
        // navigator call below.
        switch (type) {
            case 1:
                resultCounts[0] = count;
                break;
            case 2:
                resultCounts[1] = count;
                break;
            case 3:
                resultCounts[2] = count;
                break;
        }
        magicIndicator.getNavigator().c();
    }
}
