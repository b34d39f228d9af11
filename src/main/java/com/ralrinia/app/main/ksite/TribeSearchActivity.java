/*
 * Runs the tribe search screen, which switches between three panels: a splash scroll with history
 * chips and hot keywords, an expandable suggestion list, and a tabbed result container. Typing
 * calls loadSuggestions, which fetches keywords remotely after a delay, and refreshHistory, which
 * filters stored history; both write into searchData, the data object owned by historyAdapter.
 * Submitting a query moves it to the newest slot in the history database, passes it to every
 * result fragment that takes a keyword, and shows the results panel. An EventBus subscription lets
 * other screens move the result tabs to a given position.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.content.Intent;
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
import com.ralrinia.app.fragment.TribeSearchResultContentFragment;
import com.ralrinia.app.fragment.TribeSearchResultSquareFragment;
import com.ralrinia.app.fragment.TribeSearchResultTopicFragment;
import com.ralrinia.app.fragment.TribeSearchResultUserFragment;
import com.ralrinia.app.db.TribeSearchHistoryDBManager;
import com.ralrinia.app.event.JumpSearchTabEvent;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SearchKeyTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SearchInputListener;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.IRefreshable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TribeSearchActivity extends NewTabActivity {
    /**
     * Panel modes for showPanel; each mode makes exactly one of splashScroll, listView and
     * containerView visible.
     */
    private static final int SHOW_SPLASH = 0;
    private static final int SHOW_SUGGESTIONS = 1;
    private static final int SHOW_RESULTS = 2;
    /**
     * Tag passed to the square and content result fragments through newInstance.
     */
    public static final String SEARCH_TAB = "search";

    // history type used for search keywords
    private static final int SEARCH_TYPE = 2;

    /**
     * Database-backed history store; it is null until initData assigns it, so every history call
     * depends on that having run.
     */
    private TribeSearchHistoryDBManager searchHistoryManager;

    private LinearLayout splashHistoryLayout;
    private LinearLayout splashHotLayout;
    private TextView deleteHistoryView;
    private RecyclerView historyRecyclerView;
    private RecyclerView hotRecyclerView;
    private SearchView searchView;
    private View containerView;
    private ExpandableListView listView;
    private ImageView closeButton;
    private View footerView;
    /**
     * Group types handed to HistoryAdapter; setupViews adds only TYPE_HISTORY.
     */
    private List<Integer> historyTypes = new ArrayList<>();
    private HistoryAdapter historyAdapter;

    /**
     * One task is shared by the splash hot-keyword load and the typed-query suggestion load.
     */
    private SearchKeyTask searchKeyTask = new SearchKeyTask();
    /**
     * The adapter's own data object, taken in setupViews; this class mutates its lists in place
     * and then calls notifyDataSetChanged.
     */
    private HistoryAdapter.Data searchData;

    private ScrollView splashScroll;
    private SearchSplashAdapter splashHistoryAdapter;
    private SearchSplashAdapter splashHotAdapter;

    public static final String OFFSET_PAGE_EXTRA = "offset_page";

    /**
     * Result tab to open on submit; 0 leaves the tab as it is, any other value is reapplied by
     * refreshResultFragments.
     */
    private int offsetPage = 0;

    // keeps the history chips within three rows by dropping every chip of the last row
    private void removeLastRow(RecyclerView chipCloud, float itemSize, ArrayList<String> history) {

        // Height divided by chip height above 3.1 means a fourth row exists, and the 0.1 absorbs
        // rounding; for example, 40 px chips in a 160 px list give 4.0, so trimming runs.
        if(  (chipCloud.getBottom() - chipCloud.getTop()) / itemSize  >  3.1f ) {
            // The last child is taken as part of the bottom row, and its bottom edge becomes the
            // reference for that row.
            int lastRowPos = chipCloud.getChildCount() - 1;
            int bottomVal = chipCloud.getChildAt(lastRowPos).getBottom();
            int threshold = 5;
            for (int i = lastRowPos; i >= 0; i--) {
                View child = chipCloud.getChildAt(i);
                // A child whose bottom is more than 5 px from the reference is on a higher row, so
                // the backward walk stops at the first such child.
                if ((child.getBottom() < (bottomVal - threshold)) || (child.getBottom() > (bottomVal + threshold))) {
                    break;
                }
                // Each chip in the bottom row removes the newest-listed tail entry from both the
                // database and the list, so the stored history shrinks along with the display.
                searchHistoryManager.deleteData(history.get(history.size() -1));
                history.remove(history.size() -1);
            }
            // Reloading with an empty filter rebuilds the list from the database before the chips
            // are reset.
            searchHistoryManager.queryData("", history, SEARCH_TYPE);
            splashHistoryAdapter.setKeywords(history);
        }
    }

    private void refreshHistory(String query) {
        // Fills searchData.histories with stored entries that match the query.
        searchHistoryManager.queryData(query, searchData.histories, SEARCH_TYPE);
        historyAdapter.setKeyWord(query);
        historyAdapter.notifyDataSetChanged();

        // Expands every group so history rows are visible without a tap; the group click listener
        // never collapses them.
        for (int i = 0; i < historyAdapter.getGroupCount(); ++i) {
            listView.expandGroup(i);
        }

        // The clear-history footer appears only when no text is typed, history exists and there
        // are no keyword suggestions.
        if (query.equals("") && searchData.histories.size() != 0 && searchData.words.size() ==0) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }

        // An empty query also rebuilds the splash panel and refreshes the hot keywords.
        if (query.equals("")) {
            loadSplashSuggestions();
        }
    }

    private void updateQueryHint(String hint) {
        // Falls back to the default hint for null or empty input; submitSearchQuery relies on this
        // default to tell a real hot keyword from no keyword.
        if (TextUtils.isEmpty(hint)) {
            searchView.setQueryHint(getString(R.string.tribe_search_hint));
        } else {
            searchView.setQueryHint(hint);
        }
    }

    private ChipsLayoutManager createChipsLayoutManager() {
        // Builds a fresh manager on each call because a RecyclerView layout manager can be
        // attached to only one RecyclerView, and this screen has two chip lists.
        return ChipsLayoutManager.newBuilder(this)
                .setChildGravity(Gravity.LEFT)
                .setScrollingEnabled(true)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        // Each chip is centred within its row while rows fill from the left.
                        return Gravity.CENTER;
                    }
                })
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setRowStrategy(ChipsLayoutManager.STRATEGY_DEFAULT)
                .withLastRow(true)
                .build();
    }

    private void loadSplashSuggestions() {
        // Cancels any pending suggestion request so a late reply cannot refill words while the
        // splash is shown.
        searchKeyTask.cancel();
        searchData.users.clear();
        searchData.words.clear();
        historyAdapter.setKeyWord(null);
        historyAdapter.notifyDataSetChanged();

        splashHistoryAdapter.setKeywords(searchData.histories);
        // The history section is hidden when no history rows are loaded.
        splashHistoryLayout.setVisibility(searchData.histories.isEmpty() ? View.GONE : View.VISIBLE);

        // An empty keyword with page "0" asks for the hot keyword list.
        searchKeyTask.execute("", "0", new OnTaskFinishedListener<SearchKeyTask.SuggestionDao>() {
            @Override
            public void onTaskFinished(int errorCode, String message, SearchKeyTask.SuggestionDao result) {
                // The reply may arrive after the activity starts finishing, so it touches no views
                // then.
                if (isFinishing()) {
                    return;
                }

                // On failure or a missing list, the hot section is emptied and hidden and the
                // default hint comes back.
                if (Result.isFail(errorCode) || result == null || result.keyword_lists == null) {
                    splashHotAdapter.setKeywordDaos(new ArrayList<>());
                    splashHotLayout.setVisibility(View.GONE);
                    updateQueryHint(null);
                    return;
                }

                splashHotAdapter.setKeywordDaos(result.keyword_lists);
                splashHotLayout.setVisibility(result.keyword_lists.isEmpty() ? View.GONE : View.VISIBLE);
                // The first hot keyword becomes the hint; for example, if it is "abc", pressing
                // the search key with an empty box searches "abc".
                if (result.keyword_lists.size() >= 1) {
                    updateQueryHint(result.keyword_lists.get(0).keywords);
                } else {
                    updateQueryHint(null);
                }
            }
        }, null);
    }

    private void loadSuggestions(final String query) {
        // Blank input clears the suggestions and returns without sending a request.
        if (UiUtils.isBlank(query)) {
            searchKeyTask.cancel();
            searchData.users.clear();
            searchData.words.clear();
            historyAdapter.setKeyWord(query);
            historyAdapter.notifyDataSetChanged();
            return;
        }

        // The request is sent only after a 1000 ms delay.
        searchKeyTask.delayedExecute(query, "0", new OnTaskFinishedListener<SearchKeyTask.SuggestionDao>() {
            @Override
            public void onTaskFinished(int errorCode, String message, SearchKeyTask.SuggestionDao result) {
                // Server errors are shown as a toast and leave the current suggestions unchanged.
                if (Result.isFail(errorCode)) {
                    UiUtils.showToast(TribeSearchActivity.this, message);
                    return;
                }
                // The analytics event is sent for every reply that is not a failure, before the
                // result fields are checked.
                GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.K_SITE_SEARCH, GoogleAnalystics.K_SITE_SEARCH+"_"+query);
                if (result == null || result.user_lists == null || result.group_lists == null || result.keyword_lists == null) {
                    return;
                }

                // Histories are cleared so that, for a typed query, the list shows only remote
                // keywords; users is cleared and not refilled here.
                if (searchData != null && searchData.histories != null) {
                    searchData.histories.clear();
                }
                searchData.users.clear();
                searchData.words.clear();
                searchData.words.addAll(result.keyword_lists);
                // Switches to suggestions only when the splash is showing, so a reply arriving
                // while results are displayed does not hide them.
                if(splashScroll.getVisibility() == View.VISIBLE) {
                    showPanel(SHOW_SUGGESTIONS);
                }
                historyAdapter.setKeyWord(query);
                historyAdapter.notifyDataSetChanged();
            }
        }, null, 1000);
    }

    private void setupSearchView() {
        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setIconifiedByDefault(false);

        if (searchView != null) {
            TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);
            searchText.setTextSize(16);
            // Any editor action, whatever its id, goes through submitSearchQuery.
            searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                    return submitSearchQuery();
                }
            });

            ImageView magIcon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
            // Removes the magnifier drawable from the search field.
            magIcon.setImageDrawable(null);

            // Kept in a field so the cancel button can clear the text through the SearchView's own
            // close button.
            closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
            closeButton.setImageResource(R.drawable.ic_tribe_cancel);
            ViewGroup.LayoutParams params = closeButton.getLayoutParams();
            params.width = UiUtils.dpToPx(32);
            params.height = UiUtils.dpToPx(32);
            closeButton.setLayoutParams(params);
        }

        TextView cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // With text present, cancel only clears the query; with an empty box it drops
                // focus and closes the screen.
                if (!TextUtils.isEmpty(searchView.getQuery())) {
                    closeButton.performClick();
                } else {
                    searchView.clearFocus();
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void setupViews() {
        historyTypes.add(HistoryAdapter.TYPE_HISTORY);
        setupSearchView();

        containerView = findViewById(R.id.container);
        listView = (ExpandableListView) findViewById(R.id.listView);
        historyAdapter = new HistoryAdapter(this, historyTypes);
        // searchData must come from the adapter so the lists changed here are the ones the list
        // view shows.
        searchData = historyAdapter.getData();
        listView.setAdapter(historyAdapter);

        LayoutInflater inflater = LayoutInflater.from(this);
        View footer = inflater.inflate(R.layout.history_list_footer, null);
        footerView = footer.findViewById(R.id.text_footer);
        // The footer is added as not selectable, so only its text view's click listener responds.
        listView.addFooterView(footer, null, false);
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(clearHistoryListener);

        // deleteHistoryView is looked up in onCreate before setupViews runs, so it is already set
        // here.
        deleteHistoryView.setOnClickListener(clearHistoryListener);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text returns to the splash; refreshHistory("") below then reloads history
                // and hot keywords.
                if(TextUtils.isEmpty(newText)) {
                    showPanel(SHOW_SPLASH);
                }
                loadSuggestions(newText);
                refreshHistory(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Deleting before inserting moves a repeated query to the newest position instead
                // of storing it twice.
                searchHistoryManager.deleteData(query);
                searchHistoryManager.insertData(query, SEARCH_TYPE);

                refreshResultFragments(query);
                showPanel(SHOW_RESULTS);
                // Focus is removed and the field made non-focusable so the focus listener cannot
                // swap the results back to suggestions; this class never sets them focusable
                // again.
                searchView.clearFocus();
                searchView.setFocusable(false);
                searchView.setFocusableInTouchMode(false);
                return true;
            }
        });
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On gaining focus, an empty box shows the splash and typed text shows
                // suggestions.
                if (hasFocus) {
                    if(TextUtils.isEmpty(searchView.getQuery())) {
                        showPanel(SHOW_SPLASH);
                    } else {
                        showPanel(SHOW_SUGGESTIONS);
                    }
                }
            }
        });

        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true after expanding stops the list from collapsing a group on tap.
                parent.expandGroup(groupPosition);
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                return true;
            }
        });

        historyAdapter.setManyListener(new HistoryAdapter.Listener() {
            @Override
            public void onHistoryClick(String query) {
                // Passing true submits, so a history tap runs onQueryTextSubmit just like typing.
                searchView.setQuery(query, true);
            }

            @Override
            public void onHistoryDelete(View view, int position) {
                searchView.clearFocus();
                // Removes the row from both the database and the in-memory list at the same
                // position, then hides the footer once no search-type history remains.
                searchHistoryManager.deleteData(searchData.histories.get(position));
                searchData.histories.remove(position);
                historyAdapter.notifyDataSetChanged();
                if (searchHistoryManager.getCount(SEARCH_TYPE) == 0) {
                    footerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void OnUserClick(TribeUserSimpleDao dao) {
                // A null user entry is ignored.
                if (dao == null) {
                    return;
                }
                UserHomeActivity.startActivity(TribeSearchActivity.this, dao.getUserId());
            }

            @Override
            public void onArticleClick(String query) {
                searchView.setQuery(query, true);
            }
        });

        splashHistoryAdapter = new SearchSplashAdapter(this);
        splashHistoryAdapter.setKeywordClickListener(suggestionClickListener);
        historyRecyclerView.setLayoutManager(createChipsLayoutManager());
        historyRecyclerView.setAdapter(splashHistoryAdapter);
        historyRecyclerView.setNestedScrollingEnabled(false);

        splashHotAdapter = new SearchSplashAdapter(this);
        splashHotAdapter.setKeywordClickListener(suggestionClickListener);
        hotRecyclerView.setLayoutManager(createChipsLayoutManager());
        hotRecyclerView.setAdapter(splashHotAdapter);
        hotRecyclerView.setNestedScrollingEnabled(false);

        historyRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                // Every layout change of the history chips reruns the three-row trim.
                removeLastRow(historyRecyclerView, splashHistoryAdapter.getItemHeight(), searchData.histories);
            }
        });

    }

    private boolean submitSearchQuery() {
        // Re-setting the current text with submit true sends it through onQueryTextSubmit.
        if (!TextUtils.isEmpty(searchView.getQuery())) {
            searchView.setQuery(searchView.getQuery(), true);
            return true;
        }

        // With an empty box, the hint is submitted only when it holds a hot keyword rather than
        // the default string; the method always returns true so the editor action is consumed.
        if (!TextUtils.isEmpty(searchView.getQueryHint())
                && !searchView.getQueryHint().equals(getString(R.string.tribe_search_hint))) {
            searchView.setQuery(searchView.getQueryHint(), true);
        }

        return true;
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, TribeSearchActivity.class);
        context.startActivity(intent);
        // The new screen slides in from the right while the caller stays in place.
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
    }

    public static void startWithOffset(Activity context, int offsetPage) {
        Intent intent = new Intent(context, TribeSearchActivity.class);
        // onCreate reads this extra into offsetPage, which refreshResultFragments applies.
        intent.putExtra(OFFSET_PAGE_EXTRA, offsetPage);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
    }

    private View.OnClickListener clearHistoryListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Clears search-type history, then refreshHistory("") empties the list, hides the
            // footer and reloads the splash.
            searchHistoryManager.clearData(SEARCH_TYPE);
            refreshHistory("");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    private SearchSplashAdapter.OnKeywordClickListener suggestionClickListener = new SearchSplashAdapter.OnKeywordClickListener() {
        @Override
        public void onKeywordClick(String query) {
            // Tapping a splash chip submits its keyword directly.
            searchView.setQuery(query, true);
        }
    };

    private void showPanel(int mode) {
        if(mode == SHOW_RESULTS) {
            // A screen view is tracked only when results are shown.
            BKTracker.sendClassScreen("ksite/search/result");
        }
        splashScroll.setVisibility(mode == SHOW_SPLASH ? View.VISIBLE : View.GONE);
        listView.setVisibility(mode == SHOW_SUGGESTIONS ? View.VISIBLE: View.GONE);
        containerView.setVisibility(mode == SHOW_RESULTS ? View.VISIBLE: View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnJumpSearchTabEvent(JumpSearchTabEvent event) {
        // Null events are ignored; otherwise the event position is passed to setOffsetPage.
        if(event == null)
            return;

        setOffsetPage(event.position);
    }

    public void refreshResultFragments(String query) {
        // Every fragment that accepts a keyword receives the query, not only the visible one.
        for (Fragment fragment : getFragments()) {
            if (fragment instanceof SearchInputListener) {
                ((SearchInputListener) fragment).setKeyword(query);
            }
        }
        // A non-zero launch offset is reapplied on each submit.
        if(0 != offsetPage) {
            setOffsetPage(offsetPage);
        }
        // Only the current fragment is refreshed here.
        if (getCurrentFragment() instanceof IRefreshable) {
            ((IRefreshable)TribeSearchActivity.this.getCurrentFragment()).refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 0 when the screen is opened without an offset.
        offsetPage = getIntent().getIntExtra(OFFSET_PAGE_EXTRA, 0);

        // These views must be looked up before setupViews, which attaches listeners and adapters
        // to them.
        splashScroll = (ScrollView) findViewById(R.id.splash_scroll);
        splashHistoryLayout = (LinearLayout) findViewById(R.id.splash_history);
        splashHotLayout = (LinearLayout) findViewById(R.id.splash_hot);
        deleteHistoryView = (TextView) findViewById(R.id.delete_history);
        historyRecyclerView = (RecyclerView) findViewById(R.id.rv_history);
        hotRecyclerView = (RecyclerView) findViewById(R.id.rv_hot);

        setupViews();
        showPanel(SHOW_SPLASH);
        // Needs searchHistoryManager, which is assigned in initData.
        refreshHistory("");

        // The check avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so events are not delivered to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_SEARCH,getClass().getSimpleName());
    }

    @Override
    protected String[] getTitles() {
        // Four tab titles; initFragments matches these strings to build fragments in the same
        // order.
        return new String[]{
                getString(R.string.tribe_all),
                getString(R.string.content),
                getString(R.string.user),
                getString(R.string.topic)
        };
    }

    @Override
    protected void initData() {
        // Provides the history manager that every history call in this class uses.
        searchHistoryManager= TribeSearchHistoryDBManager.getInstance();

        setNormalColor(getResources().getColor(UiUtils.resolveAttrResId(this,R.attr.text_normal)));
    }

    @Override
    protected List<Fragment> initFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for(String title:getTitles()) {
            // Fragments are chosen by comparing titles, so a title with no matching branch gets no
            // fragment.
            if(title.equals(getString(R.string.tribe_all))) {
                fragments.add(TribeSearchResultSquareFragment.newInstance(SEARCH_TAB));
            }else if(title.equals(getString(R.string.content))) {
                fragments.add(TribeSearchResultContentFragment.newInstance(SEARCH_TAB));
            }else if(title.equals(getString(R.string.user))) {
                fragments.add(new TribeSearchResultUserFragment());
            }else if(title.equals(getString(R.string.topic))) {
                fragments.add(new TribeSearchResultTopicFragment());
            }
        }

        return fragments;
    }

    @Override
    protected boolean setViewPagerLimitEnable() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tribe_search;
    }

    @Override
    protected boolean getTabIsWeight() {
        return true;
    }
}
