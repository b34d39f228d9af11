/*
 * Runs the market search screen, which shows one of three panes: a splash pane with history and
 * hot-keyword chips, an expandable list of history, users and suggested words, and a tabbed pager
 * of result fragments. Text typed into the SearchView picks the pane, starts a suggestion request
 * and re-reads stored history; submitting stores the query, pushes it to every result fragment and
 * shows the results. The result fragments report counts back through onResultCountChanged, which
 * fills tabCounts and redraws the tab titles built in getNavigatorAdapter. History is read and
 * written through one TribeSearchHistoryDBManager, and every call passes the type argument 1. The
 * HistoryAdapter's data lists are changed in place before each notifyDataSetChanged.
 */
package com.ralrinia.app.main.trade;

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
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.HistoryAdapter;
import com.ralrinia.app.adapter.SearchSplashAdapter;
import com.ralrinia.app.fragment.MarketSearchExchangeResultFragment;
import com.ralrinia.app.fragment.MarketSearchOneResultFragment;
import com.ralrinia.app.fragment.MarketSearchResultFragment;
import com.ralrinia.app.db.TribeSearchHistoryDBManager;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SearchAdjustMarketTask;
import com.ralrinia.app.protocol.btckan.SearchMarketHotKeyWordsTask;
import com.ralrinia.app.protocol.btckan.SearchNewMarketTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.SearchInputListener;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class MarketNewSearchActivity extends NewTabActivity implements MarketSearchResultFragment.SearchResultListener, MarketSearchOneResultFragment.ResultCountListener {

    /**
     * Pane ids for switchPage: only the pane that matches is made visible, and the other two are
     * set to GONE.
     */
    private static final int PAGE_SPLASH = 0;
    private static final int PAGE_HISTORY = 1;
    private static final int PAGE_RESULT = 2;

    /**
     * Splash pane: a scroll view holding the history chip section and the hot chip section.
     */
    private ScrollView splashScroll;
    private LinearLayout splashHistoryLayout;
    private RecyclerView historyRecycler;
    private LinearLayout splashHotLayout;
    private RecyclerView hotRecycler;
    private TextView deleteHistoryView;

    private SearchNewMarketTask searchTask = new SearchNewMarketTask(50);//搜索任务
    private SearchSplashAdapter historyChipsAdapter;
    private SearchSplashAdapter hotChipsAdapter;
    private SearchView searchView;
    private ImageView searchCloseButton;
    private View clearHistoryFooter;
    private ExpandableListView expandableHistoryList;
    private HistoryAdapter historyAdapter;
    private TribeSearchHistoryDBManager searchHistoryManager;
    private View resultContainer;
    private ArrayList<String> historyKeywords = new ArrayList<>();
    /**
     * The adapter's own data object. Its histories, users and words lists are cleared and filled
     * here, and the adapter is then told to redraw.
     */
    private HistoryAdapter.Data historyDataHolder;
    private List<Integer> historyTypes = new ArrayList<>();

    /**
     * Shared by the list footer and the splash delete button. It wipes type-1 history and then
     * re-applies an empty query, which hides the footer, reloads hot keywords and refreshes the
     * history chips.
     */
    private View.OnClickListener clearHistoryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            searchHistoryManager.clearData(1);
            applyQuery("");
        }
    };

    /**
     * A tapped chip is written into the field with submit set to true, so it goes through
     * onQueryTextSubmit just like a typed search.
     */
    private SearchSplashAdapter.OnKeywordClickListener splashItemListener = new SearchSplashAdapter.OnKeywordClickListener() {
        @Override
        public void onKeywordClick(String keyword) {
            searchView.setQuery(keyword, true);
        }
    };

    private int selectedTabPosition = 1;

    /**
     * Result counts for the coin, exchange and trading-pair tabs, in that order.
     * onResultCountChanged writes them, and tab title index i reads tabCounts[i - 1].
     */
    private int[] tabCounts = {0, 0, 0};

    /**
     * Keeps the splash history chips to about three rows. It permanently deletes from the database
     * every keyword whose chip sits on the last row, then reloads the list and the chips.
     */
    private void trimOverflowKeywords(RecyclerView recycler, float itemHeight, ArrayList<String> keywords) {
        final int keywordsViewHeight = recycler.getBottom() - recycler.getTop();
        // Number of chip rows that fit the recycler's current height. Example: a height of 160 px
        // with itemHeight 40 gives 4.0, so trimming runs; a height of 120 px gives 3.0, and the
        // method returns.
        final float visibleLineCount = keywordsViewHeight / itemHeight;
        // The 0.1 margin keeps a height that is only slightly over three rows from counting as a
        // fourth row.
        if (visibleLineCount > 3.1f) {
            final int lastItemIndex = recycler.getChildCount() - 1;
            final int normalBottom = recycler.getChildAt(lastItemIndex).getBottom();
            int viewIndex = lastItemIndex;
            boolean shouldHide = true;
            // Walks backwards from the last child and stops at the first chip that is not on the
            // last row. Example: children 7 to 9 have a bottom of 160 and child 6 has a bottom of
            // 120, so three keywords are removed.
            while (viewIndex >= 0 && shouldHide) {
                final View childAt = recycler.getChildAt(viewIndex);
                // A chip counts as being on the last row when its bottom is within 5 px of the
                // last child's bottom, which absorbs small offsets inside the row.
                if (childAt.getBottom() >= normalBottom - 5 && childAt.getBottom() <= normalBottom + 5) {
                    // Each matching child removes the current last keyword. This assumes the
                    // children line up one to one, in order, with the keywords list.
                    searchHistoryManager.deleteData(keywords.get(keywords.size() - 1));
                    keywords.remove(keywords.size() - 1);
                } else {
                    shouldHide = false;
                }
                viewIndex--;
            }
            // Reloads the list from the store after the deletions, so the chips show what the
            // store now holds.
            searchHistoryManager.queryData("", keywords, 1);
            historyChipsAdapter.setKeywords(keywords);
        } else {
            return;
        }
    }


    /**
     * Reloads stored history for the query and expands every group. When the query is empty it
     * also loads hot keywords, and that call is where the splash history chips get refreshed.
     */
    private void applyQuery(String query) {
        // Passes historyKeywords to the store's query. loadHotKeywords and the layout trim then
        // read that same list.
        searchHistoryManager.queryData(query, historyKeywords, 1);
        historyAdapter.setKeyWord(query);
        historyAdapter.notifyDataSetChanged();
        // Groups are kept expanded at all times; the group click listener in initViews blocks
        // collapsing.
        for (int i = 0; i < historyAdapter.getGroupCount(); i++) {
            expandableHistoryList.expandGroup(i);
        }
        // The clear footer shows only when the field is empty, some history exists and no
        // suggested words are listed. For example, typing "b" hides it even when history exists.
        if (query.equals("") && historyDataHolder.histories.size() != 0 && historyDataHolder.words.size() == 0) {
            clearHistoryFooter.setVisibility(View.VISIBLE);
        } else {
            clearHistoryFooter.setVisibility(View.GONE);
        }
        // An empty query means the splash pane is shown, so its hot keywords are fetched again.
        if (query.equals("")) {
            loadHotKeywords();
        }
    }

    /**
     * 设置搜索框提示文本
     */
    private void setSearchHint(String text) {
        // null or "" falls back to the default market hint. onSearchAction compares the hint
        // against this same string to decide whether the hint can act as a query.
        if (TextUtils.isEmpty(text)) {
            searchView.setQueryHint(getString(R.string.search_market_hint));
        } else {
            searchView.setQueryHint(text);
        }
    }

    /**
     * 流式布局
     */
    private ChipsLayoutManager createChipsLayoutManager() {
        // Builds a new manager on each call, because a layout manager can be attached to only one
        // RecyclerView and both chip lists need one.
        return ChipsLayoutManager.newBuilder(this)
                //set vertical gravity for all items in a row
                .setChildGravity(Gravity.LEFT)
                //whether RecyclerView can scroll
                .setScrollingEnabled(true)
                //set gravity resolver where you can determine gravity for item in position
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        return Gravity.CENTER;
                    }
                })
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                //row strategy for views in completed row
                .setRowStrategy(ChipsLayoutManager.STRATEGY_DEFAULT)
                //whether strategy is applied to last row
                .withLastRow(true)
                .build();
    }

    /**
     * Clears the suggestion groups, then asks for hot keywords. The splash history chips and both
     * section visibilities are set only after that request returns.
     */
    private void loadHotKeywords() {
        // Histories are left alone here so that stored history stays visible while the request is
        // running.
        historyDataHolder.users.clear();
        historyDataHolder.words.clear();
        historyAdapter.setKeyWord(null);
        historyAdapter.notifyDataSetChanged();
        // The result is delivered to the listener below. The second argument is passed as null.
        SearchMarketHotKeyWordsTask.execute(new OnTaskFinishedListener<SearchMarketHotKeyWordsTask.HotDao>() {
            @Override
            public void onTaskFinished(int code, String message, SearchMarketHotKeyWordsTask.HotDao response) {
                // Ignores a late reply once the activity is finishing, so views that are being
                // torn down are not touched.
                if (isFinishing()) return;
                // History chips are refreshed here from whatever applyQuery loaded. The history
                // section is hidden when the list is empty.
                historyChipsAdapter.setKeywords(historyKeywords);
                splashHistoryLayout.setVisibility(historyKeywords.isEmpty() ? View.GONE : View.VISIBLE);
                // On failure, or when the reply has no list, the hot chips are emptied and the hot
                // section is hidden.
                if (Result.isFail(code) || response == null || response.getList() == null) {
                    hotChipsAdapter.setKeywordDaos(new ArrayList<>());
                    splashHotLayout.setVisibility(View.GONE);
                    setSearchHint(null);
                } else {
                    // With a reply, the hot section is hidden only when the list is empty. In
                    // every branch the hint is reset to the default through setSearchHint(null).
                    hotChipsAdapter.setKeywordDaos(response.getList());
                    splashHotLayout.setVisibility(response.getList().isEmpty() ? View.GONE : View.VISIBLE);
                    if (response.getList().size() >= 1) {
                        setSearchHint(null);
                    } else {
                        setSearchHint(null);
                    }
                }
            }
        }, null);
    }


    /**
     * Gets suggestions for non-empty text. Empty text clears the user and word groups right away
     * and sends no request.
     */
    private void searchMarkets(final String query) {
        if (UiUtils.isQueryEmpty(query)) {
            historyDataHolder.users.clear();
            historyDataHolder.words.clear();
            historyAdapter.setKeyWord(query);
            historyAdapter.notifyDataSetChanged();
            return;
        }
        // Stored history is cleared before the request goes out, so only suggestions fill the list
        // while the user is typing.
        historyDataHolder.histories.clear();
        historyAdapter.notifyDataSetChanged();
        // Asynchronous. The callback replaces the word group with the returned list and marks
        // matches with the query.
        SearchAdjustMarketTask.execute(query, new OnTaskFinishedListener<SearchAdjustMarketTask.SearchAdjustDao>() {
            @Override
            public void onTaskFinished(int code, String message, SearchAdjustMarketTask.SearchAdjustDao response) {
                // On a failed request the message is shown as a toast, and the list keeps whatever
                // it showed before.
                if (Result.isFail(code)) {
                    UiUtils.showToast(MarketNewSearchActivity.this, message);
                    return;
                }
                // track search event
                GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.SEARCH_MARKET, GoogleAnalystics.SEARCH_MARKET + "_" + query);
                // A successful reply with no list is tracked but leaves the list unchanged.
                if (response == null || response.list == null)
                    return;
                // Histories are cleared a second time, because applyQuery may have reloaded them
                // after this request was sent.
                if (historyDataHolder != null && historyDataHolder.histories != null) {
                    historyDataHolder.histories.clear();
                }
                historyDataHolder.users.clear();
                historyDataHolder.words.clear();
                // The word group is replaced, not appended to, so an earlier reply never mixes
                // with the current one.
                historyDataHolder.words.addAll(response.getList());
                historyAdapter.setKeyWord(query);
                historyAdapter.notifyDataSetChanged();

            }
        }, null);
    }


    /**
     * Adjusts the support SearchView's inner views by their library ids: the text size, the editor
     * action, the magnifier icon and the close button.
     */
    private void initSearchView() {
        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setIconifiedByDefault(false);
        if (searchView != null) {
            // search_src_text is the SearchView's inner EditText. Its editor action sends the
            // keyboard search key to onSearchAction.
            final TextView searchSrcTextView = (TextView) searchView.findViewById(R.id.search_src_text);
            searchSrcTextView.setTextSize(16);
            searchSrcTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return onSearchAction();
                }
            });
            ((ImageView) searchView.findViewById(R.id.search_mag_icon)).setImageDrawable(null);
            // The close button is kept in a field because the Cancel handler clicks it to clear
            // the text.
            searchCloseButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
            searchCloseButton.setImageResource(R.drawable.ic_tribe_cancel);
            // The close icon is resized to 32 dp square, converted to pixels through
            // UiUtils.dpToPx.
            final ViewGroup.LayoutParams layoutParams = searchCloseButton.getLayoutParams();
            layoutParams.width = UiUtils.dpToPx(32);
            layoutParams.height = UiUtils.dpToPx(32);
            searchCloseButton.setLayoutParams(layoutParams);
        }
        ((TextView) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel works in two steps: with text present, it clicks the close button, which
                // clears the field in SearchView; with the field empty, it drops focus and closes
                // the screen.
                final CharSequence query = searchView.getQuery();
                if (!TextUtils.isEmpty(query)) {
                    searchCloseButton.performClick();
                } else {
                    searchView.clearFocus();
                    finish();
                }
            }
        });
    }

    /**
     * Order matters: the types list must be filled before the HistoryAdapter is built, and the
     * SearchView must be set up before the listeners below are attached to it.
     */
    private void initViews() {
        // Group order given to HistoryAdapter: history, then users, then suggested words.
        historyTypes.add(HistoryAdapter.TYPE_HISTORY);
        historyTypes.add(HistoryAdapter.TYPE_USER);
        historyTypes.add(HistoryAdapter.TYPE_KEYWORD);
        initSearchView();
        resultContainer = findViewById(R.id.container);
        expandableHistoryList = (ExpandableListView) findViewById(R.id.listView);
        historyAdapter = new HistoryAdapter(this, historyTypes);
        historyDataHolder = historyAdapter.getData();
        expandableHistoryList.setAdapter(historyAdapter);
        // Inflated with a null parent, so the footer's root layout params come from the list when
        // it is added.
        View footer = LayoutInflater.from(this).inflate(R.layout.history_list_footer, null);
        clearHistoryFooter = footer.findViewById(R.id.text_footer);
        // Passed as not selectable, so tapping the footer row does not trigger a list item click;
        // only its text view reacts.
        expandableHistoryList.addFooterView(footer, null, false);//添加底部的清除记录
        clearHistoryFooter.setVisibility(View.GONE);
        clearHistoryFooter.setOnClickListener(clearHistoryListener);
        deleteHistoryView.setOnClickListener(clearHistoryListener);
        // With a limit of 4 and four result tabs, every result fragment stays alive, so each one
        // can receive the query and report its count.
        mViewPager.setOffscreenPageLimit(4);
        // Each change in the text picks the pane, then starts the suggestion request and re-reads
        // stored history for the same text.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if (TextUtils.isEmpty(newText)) {
                    switchPage(PAGE_SPLASH);
                } else {
                    switchPage(PAGE_HISTORY);
                }
                searchMarkets(newText);
                applyQuery(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Deleting before inserting keeps a single entry for a repeated query and moves it
                // to the newest position.
                searchHistoryManager.deleteData(query);
                searchHistoryManager.insertData(query, 1);
                // Sends the query to every fragment before showing the results, and switchPage
                // then resets the pager to the combined tab.
                notifyFragmentsQuery(query);
                switchPage(PAGE_RESULT);
                // Dropping focus and making the field non-focusable hides the keyboard and keeps
                // the focus listener below from switching away from the results pane.
                searchView.clearFocus();
                searchView.setFocusable(false);
                searchView.setFocusableInTouchMode(false);
                return true;
            }
        });

        // When the field gets focus again, the splash or the history pane comes back depending on
        // whether the field holds text.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(searchView.getQuery())) {
                        switchPage(PAGE_SPLASH);
                    } else {
                        switchPage(PAGE_HISTORY);
                    }
                }
            }
        });

        expandableHistoryList.setGroupIndicator(null);
        // Returns true after expanding, which takes over the default toggle, so a tapped group
        // never collapses.
        expandableHistoryList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Expanding a group that is already expanded leaves it as it is.
                parent.expandGroup(groupPosition);
                return true;
            }
        });

        // History and suggested-word taps submit the text as a search. A user tap opens that
        // user's home page instead.
        historyAdapter.setManyListener(new HistoryAdapter.Listener() {
            @Override
            public void onHistoryClick(String keyword) {
                searchView.setQuery(keyword, true);
            }

            @Override
            public void onHistoryDelete(View keywordView, int position) {
                // Dropping focus first hides the keyboard before the list changes.
                searchView.clearFocus();
                // position indexes the histories list, so the store entry is deleted before that
                // list item is removed.
                searchHistoryManager.deleteData(historyDataHolder.histories.get(position));
                historyDataHolder.histories.remove(position);
                historyAdapter.notifyDataSetChanged();
                // The footer is hidden once the store has no type-1 entries left. It is not shown
                // again here.
                if (searchHistoryManager.getCount(1) == 0) {
                    clearHistoryFooter.setVisibility(View.GONE);
                }
            }

            @Override
            public void OnUserClick(TribeUserSimpleDao user) {
                // A null user is ignored rather than starting UserHomeActivity.
                if (user == null) {
                    return;
                }
                UserHomeActivity.startActivity(MarketNewSearchActivity.this, user.getUserId());
            }

            @Override
            public void onArticleClick(String resultTerm) {
                searchView.setQuery(resultTerm, true);
            }
        });

        // The history chips and the hot chips each get their own adapter and layout manager but
        // share one click listener.
        historyChipsAdapter = new SearchSplashAdapter(this);
        historyChipsAdapter.setKeywordClickListener(splashItemListener);
        historyRecycler.setLayoutManager(createChipsLayoutManager());
        historyRecycler.setAdapter(historyChipsAdapter);
        // Nested scrolling is turned off on API 21 and up, so the chip lists scroll together with
        // splashScroll instead of on their own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            historyRecycler.setNestedScrollingEnabled(false);
        }

        hotChipsAdapter = new SearchSplashAdapter(this);
        hotChipsAdapter.setKeywordClickListener(splashItemListener);
        hotRecycler.setLayoutManager(createChipsLayoutManager());
        hotRecycler.setAdapter(hotChipsAdapter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            hotRecycler.setNestedScrollingEnabled(false);
        }

        // Trimming runs after every layout of the history chips, because child positions and the
        // recycler height are only known after layout.
        historyRecycler.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                trimOverflowKeywords(historyRecycler, historyChipsAdapter.getItemHeight(), historyKeywords);
            }
        });
    }

    /**
     * Handles the keyboard search action. A typed query is resubmitted, and if the field is empty,
     * the hint itself becomes the query unless it is the default market hint. It always returns
     * true, so the action is always consumed.
     */
    private boolean onSearchAction() {
        if (!TextUtils.isEmpty(searchView.getQuery())) {
            searchView.setQuery(searchView.getQuery(), true);
            return true;
        }
        if (!TextUtils.isEmpty(searchView.getQueryHint()) && !searchView.getQueryHint().toString().equals(getString(R.string.search_market_hint))) {
            searchView.setQuery(searchView.getQueryHint(), true);
            return true;
        }
        return true;
    }

    /**
     * Marks the result as RESULT_OK with an empty Intent but does not finish. onBackPressed calls
     * finish afterwards.
     */
    private void finishWithResult() {
        Intent result = new Intent();
        setResult(RESULT_OK, result);
    }

    /**
     * Starts the screen with an animation: the new screen slides in from the right while the
     * caller stays in place.
     */
    public static void launch(Activity activity, int requestCode) {
        Intent i = new Intent(activity, MarketNewSearchActivity.class);
        activity.startActivity(i);
        //启动动画
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
    }

    /**
     * Shows one of the three panes and hides the other two. Entering the results pane sends a
     * screen tracking event and selects tab 0.
     */
    private void switchPage(int page) {
        if (page == PAGE_RESULT) {
            BKTracker.sendClassScreen(BkTrackerKeyHelper.QUOTES_SEARCH_RESULT);
        }
        splashScroll.setVisibility(page == PAGE_SPLASH ? View.VISIBLE : View.GONE);
        expandableHistoryList.setVisibility(page == PAGE_HISTORY ? View.VISIBLE : View.GONE);
        resultContainer.setVisibility(page == PAGE_RESULT ? View.VISIBLE : View.GONE);
        // Every time the results are shown, the combined tab is selected, whichever tab was open
        // before.
        if (page == PAGE_RESULT) {
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * Pager indices follow the order of getTitles: 0 combined, 1 coins, 2 exchanges, 3 trading
     * pairs.
     */
    @Override
    public void onExchangesClicked() {
        mViewPager.setCurrentItem(2);
    }

    @Override
    public void onCoinTranslationClicked() {
        mViewPager.setCurrentItem(3);
    }

    @Override
    public void onCoinsClicked() {
        mViewPager.setCurrentItem(1);
    }

    /**
     * Synchronized because several result fragments report into the same array. A type other than
     * 1, 2 or 3 changes no count but still redraws the titles.
     */
    @Override
    public synchronized void onResultCountChanged(int type, int count) {
        // The types match the "type" arguments set in initFragments: 1 for coins, 2 for exchanges,
        // 3 for trading pairs.
        switch (type) {
            case 1: {
                tabCounts[0] = count;
                break;
            }
            case 2: {
                tabCounts[1] = count;
                break;
            }
            case 3: {
                tabCounts[2] = count;
                break;
            }
        }
        // Rebuilds the tab titles so the new counts appear in brackets.
        mMagicIndicator.getNavigator().notifyDataSetChanged();
    }

    /**
     * Caps the count in a tab label at one digit. Example: 12 becomes "9+", 7 becomes "7", and 0
     * becomes "0".
     */
    public String formatCount(int count) {
        final String display;
        if (count > 9) {
            display = String.format("%s", "9+");
        } else {
            display = String.format("%s", count + "");
        }
        return display;
    }

    /**
     * Gives the query to each fragment that accepts a keyword and refreshes each one that can
     * refresh. A fragment may do both, one or neither.
     */
    public void notifyFragmentsQuery(String query) {
        final List<Fragment> fragments = getFragments();
        for (final Fragment fragment : fragments) {
            if (fragment instanceof SearchInputListener) {
                ((SearchInputListener) fragment).setKeyword(query);
            }
            if (fragment instanceof IRefreshable) {
                ((IRefreshable) fragment).refresh();
            }
        }
        // selectedTabPosition starts at 1, and when it is non-zero the base class's setOffsetPage
        // is called with it.
        if (selectedTabPosition != 0) {
            setOffsetPage(selectedTabPosition);
        }
    }

    /**
     * Hides the keyboard and finishes without calling super, so the base back handling is skipped.
     */
    @Override
    public void onBackPressed() {
        UiUtils.hideKeyboard(this);
        finishWithResult();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up after super.onCreate has set up the activity. They must be assigned
        // before initViews, which attaches adapters and listeners to deleteHistoryView and both
        // recyclers.
        splashScroll = (ScrollView) findViewById(R.id.splash_scroll);
        splashHistoryLayout = (LinearLayout) findViewById(R.id.splash_history);
        splashHotLayout = (LinearLayout) findViewById(R.id.splash_hot);
        deleteHistoryView = (TextView) findViewById(R.id.delete_history);
        historyRecycler = (RecyclerView) findViewById(R.id.rv_history);
        hotRecycler = (RecyclerView) findViewById(R.id.rv_hot);

        initViews();
        // Opens on the splash pane; applyQuery("") then loads stored history and starts the
        // hot-keyword request.
        switchPage(PAGE_SPLASH);
        applyQuery("");
    }

    @Override
    protected CommonNavigatorAdapter getNavigatorAdapter() {
        return new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One tab per fragment, or none if the fragment list is null.
                return getFragments() == null ? 0 : getFragments().size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The underline is exactly 30 dp wide and 3 dp tall, and its corner radius is half
                // its height, which gives it fully rounded ends.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(UiUtils.getThemeColorId(context, R.attr.button_bg_primary)));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UiUtils.dpToPx(30));
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setRoundRadius(indicator.getLineHeight() / 2f);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView;
                // Tab 0, the combined tab, shows only its title. Every other tab adds its count in
                // brackets.
                if (index == 0) {
                    titleView = new ColorTransitionPagerTitleView(context);
                    ((ColorTransitionPagerTitleView) titleView).setText(getTitles()[index]);
                } else {
                    // Tab index i shows tabCounts[i - 1], formatted and highlighted in the bk_bt9
                    // theme color. Example: with 12 coins, tab 1 reads its title followed by
                    // "(9+)", with "9+" colored.
                    titleView = new ColorTransitionPagerTitleView(context, 4, true);
                    ((ColorTransitionPagerTitleView) titleView).setText(BKStringUtils.getKeyWordSpanWithoutBOLD(formatCount(tabCounts[index - 1]), getTitles()[index] + String.format("(%s)", formatCount(tabCounts[index - 1])), context.getResources().getColor(UiUtils.getThemeColorId(context, R.attr.bk_bt9))));
                }

                // Unselected titles use the text_secondary theme color and the selected title uses
                // text_normal.
                titleView.setNormalColor(getResources().getColor(UiUtils.getThemeColorId(context, R.attr.text_secondary)));
                titleView.setSelectedColor(getResources().getColor(UiUtils.getThemeColorId(context, R.attr.text_normal)));
                titleView.setTextSize(14);
                // A tab click moves the pager and also calls the base class's setCurrentRefresh
                // for that index.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                        setCurrentRefresh(index);
                    }
                });
                return titleView;
            }
        };
    }


    /**
     * The order here sets the tab order, the fragment order in initFragments, and the pager
     * indices used by the click callbacks.
     */
    @Override
    protected String[] getTitles() {
        return new String[]{getString(R.string.integrative), getString(R.string.wallet_coins), getString(R.string.add_coin_asset_exchange), getString(R.string.transaction_paires)};
    }

    @Override
    protected void initData() {
        // Every history read and write in this activity goes through this single instance.
        searchHistoryManager = TribeSearchHistoryDBManager.getInstance();
    }

    @Override
    protected List<Fragment> initFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Fragments are matched by title text, so their order follows getTitles. A title with
        // no branch adds no fragment and shifts every later index.
        for (String title : getTitles()) {
            if (title.equals(getString(R.string.integrative))) {
                MarketSearchResultFragment combinedResultFragment = new MarketSearchResultFragment();
                combinedResultFragment.setListener(this);
                fragments.add(combinedResultFragment);
            } else if (title.equals(getString(R.string.wallet_coins))) {
                final MarketSearchOneResultFragment coinResultFragment = new MarketSearchOneResultFragment();
                coinResultFragment.setResultListener(this);
                final Bundle coinFramentArgs = new Bundle();
                // Coins use type 1, which onResultCountChanged stores in tabCounts[0].
                coinFramentArgs.putInt("type", 1);
                coinResultFragment.setArguments(coinFramentArgs);
                fragments.add(coinResultFragment);
            } else if (title.equals(getString(R.string.transaction_paires))) {
                final MarketSearchOneResultFragment marketResultFragment = new MarketSearchOneResultFragment();
                marketResultFragment.setResultListener(this);
                final Bundle marketFragmentArgs = new Bundle();
                // Trading pairs use type 3, which is stored in tabCounts[2] and shown on tab 3.
                marketFragmentArgs.putInt("type", 3);
                marketResultFragment.setArguments(marketFragmentArgs);
                fragments.add(marketResultFragment);
            } else if (title.equals(getString(R.string.add_coin_asset_exchange))) {
                final MarketSearchExchangeResultFragment exchangeResultFragment = new MarketSearchExchangeResultFragment();
                exchangeResultFragment.setResultListener(this);
                final Bundle exchangeFragmentArgs = new Bundle();
                // Exchanges use type 2, which is stored in tabCounts[1] and shown on tab 2.
                exchangeFragmentArgs.putInt("type", 2);
                exchangeResultFragment.setArguments(exchangeFragmentArgs);
                fragments.add(exchangeResultFragment);
            }
        }
        return fragments;
    }


    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

    @Override
    protected boolean getTabIsWeight() {
        return true;
    }

    /**
     * This layout must contain every id looked up in onCreate, initViews and initSearchView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tribe_search;
    }


}
