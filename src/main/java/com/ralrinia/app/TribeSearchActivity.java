/*
 * Runs a search screen that shows one of three panels: a splash panel with history chips and hot
 * keywords, an expandable suggestion list, or the tabbed result fragments. Typing calls
 * fetchSuggestions and refreshHistory, which fill the searchData lists owned by historyAdapter.
 * Submitting saves the query to searchStore, passes it to every SearchableFragment and shows the
 * results. The one suggestTask serves both suggestion lookups and hot-keyword loads, so cancelling
 * it in one path also drops a pending request from the other. In onCreate the views must be found
 * before initAdapters, because initAdapters attaches listeners to them.
 */
package com.ralrinia.app;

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
import com.ralrinia.app.adapter.HistoryAdapter;
import com.ralrinia.app.adapter.SearchSplashAdapter;
import com.ralrinia.app.data.SearchHistoryStore;
import com.ralrinia.app.event.JumpSearchTabEvent;
import com.ralrinia.app.fragment.TribeSearchResultContentFragment;
import com.ralrinia.app.fragment.TribeSearchResultSquareFragment;
import com.ralrinia.app.fragment.TribeSearchResultTopicFragment;
import com.ralrinia.app.fragment.TribeSearchResultUserFragment;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SearchKeyTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.PageTracker;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.SearchableFragment;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TribeSearchActivity extends BaseTabActivity {
	/**
	 * Passed to the square and content result fragments through newInstance; the user and topic
	 * fragments are built without it.
	 */
	public static final String SEARCH_SOURCE = "search";

    /**
     * Intent extra naming the tab to select after each search. The default 0 leaves the tab
     * selection unchanged.
     */
    public static final String EXTRA_OFFSET_PAGE = "offset_page";

    /**
     * Panel modes for showPanel, which makes exactly one of splashScroll, suggestList and
     * resultContainer visible.
     */
    private static final int MODE_SPLASH = 0;
    private static final int MODE_SUGGEST = 1;
    private static final int MODE_RESULT = 2;

    private SearchView searchView;
    private ImageView clearButton;
    private ExpandableListView suggestList;
    private SearchSplashAdapter splashAdapter;
    private LinearLayout historyLayout;
    private LinearLayout hotLayout;
    private TextView deleteHistoryView;
    private HistoryAdapter historyAdapter;
    private SearchHistoryStore searchStore;
    private HistoryAdapter.HistoryData searchData;
    private List<Integer> groupTypes = new ArrayList<Integer>();
    private View clearHistoryFooter;
    private View resultContainer;
    private RecyclerView historyRecycler;
    private RecyclerView hotRecycler;
    private SearchSplashAdapter hotAdapter;
    private ScrollView splashScroll;


    /**
     * Shared by fetchSuggestions and loadHotKeywords; both call cancel on it before issuing new
     * work in some paths.
     */
    private SearchKeyTask suggestTask = new SearchKeyTask();

    private int offsetPage = 0;

    /**
     * Opens the screen sliding in from the right while the calling screen stays in place.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TribeSearchActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
    }
    
    public static void startAtOffset(Activity activity, int offsetPage) {
        Intent intent = new Intent(activity, TribeSearchActivity.class);
        intent.putExtra(EXTRA_OFFSET_PAGE, offsetPage);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives 0, which refreshFragments treats as "keep the current tab".
        offsetPage = getIntent().getIntExtra(EXTRA_OFFSET_PAGE, 0);
        splashScroll = ((ScrollView) findViewById(R.id.splash_scroll));
        historyLayout = ((LinearLayout) findViewById(R.id.splash_history));
        hotLayout = ((LinearLayout) findViewById(R.id.splash_hot));
        deleteHistoryView = (TextView) findViewById(R.id.delete_history);
        historyRecycler = ((RecyclerView) findViewById(R.id.rv_history));
        hotRecycler = ((RecyclerView) findViewById(R.id.rv_hot));
        initAdapters();

        showPanel(MODE_SPLASH);

        // An empty query loads the full history and, through refreshHistory, also requests the hot
        // keywords.
        refreshHistory("");
        // The isRegistered check avoids registering twice, because EventBus rejects a second
        // register call for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    /**
     * Runs on the main thread because it changes the search view. A null or empty hint falls back
     * to the default hint string in setQueryHint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnJumpSearchTabEvent(JumpSearchTabEvent event){
        if(event!=null){
            setQueryHint(event.hint);
        }
    }

    @Override
    protected void initTheme() {
        // Every history path (refreshHistory, the delete and clear listeners, trimOverflowRows)
        // reads searchStore, so it must be set before them.
        searchStore = SearchHistoryStore.getInstance();
        setTabTextColor(getResources().getColor(UiUtils.resolveAttr(this, R.attr.text_normal)));
    }

    @Override
    protected boolean isHomeEnabled() {
        return true;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    private void initSearchView() {
        searchView = (SearchView)findViewById(R.id.searchView);
        // Keeps the field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);
        if (searchView != null) {
            TextView text = (TextView) searchView.findViewById(R.id.search_src_text);
            text.setTextSize(16);

            text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Every editor action, including Enter, goes to submitQuery. That method
                    // always returns true, so the event is consumed.
                    return submitQuery();
                }
            });

            ((ImageView)searchView.findViewById(R.id.search_mag_icon)).setImageDrawable(null);

            // The stock close button gets a new icon and a fixed 32dp square size. The cancel
            // handler below clicks it to clear the text.
            clearButton = ((ImageView) searchView.findViewById(R.id.search_close_btn));
            clearButton.setImageResource(R.drawable.ic_tribe_cancel);
            ViewGroup.LayoutParams lp = clearButton.getLayoutParams();
            lp.width = UiUtils.dpToPx(32);
            lp.height = UiUtils.dpToPx(32);
            clearButton.setLayoutParams(lp);
        }

        ((TextView) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press with text clears the field through the close button; a press on
                // an empty field closes the screen.
                if (!TextUtils.isEmpty(searchView.getQuery())) {
                    clearButton.performClick();
                } else {
                    searchView.clearFocus();
                    finish();
                }
            }
        });
    }

    private void initAdapters() {
        // The group type is added before the adapter is built, because HistoryAdapter receives
        // this list in its constructor.
        groupTypes.add(HistoryAdapter.DEFAULT_GROUP_TYPE);

        initSearchView();
        resultContainer = findViewById(R.id.container);
        suggestList = ((ExpandableListView) findViewById(R.id.listView));

        historyAdapter = new HistoryAdapter(this, groupTypes);
        searchData = historyAdapter.getData();
        suggestList.setAdapter(historyAdapter);
        View view = LayoutInflater.from(this).inflate(R.layout.history_list_footer, null);
        clearHistoryFooter = view.findViewById(R.id.text_footer);
        // The footer is added as non-selectable and starts hidden; refreshHistory decides when it
        // shows.
        suggestList.addFooterView(view, null, false);
        clearHistoryFooter.setVisibility(View.GONE);
        clearHistoryFooter.setOnClickListener(clearHistoryListener);
        deleteHistoryView.setOnClickListener(clearHistoryListener);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // move the query to the front of the history (history type 2)
                searchStore.remove(query);
                // The earlier remove means the save adds no duplicate, so a repeated query appears
                // once, in its new place.
                searchStore.save(query, 2);
                // The fragments receive the query before the result panel becomes visible.
                refreshFragments(query);
                showPanel(MODE_RESULT);

                searchView.clearFocus();
                // Making the field unfocusable keeps the focus listener from switching back to the
                // splash or suggest panel while results are shown.
                searchView.setFocusable(false);
                searchView.setFocusableInTouchMode(false);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty text returns to the splash panel. fetchSuggestions then clears the
                // suggestion data, and refreshHistory reloads the history and the hot keywords.
                if (TextUtils.isEmpty(newText)) {
                    showPanel(MODE_SPLASH);
                }
                fetchSuggestions(newText);
                refreshHistory(newText);
                return true;
            }
        });

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus alone picks the panel: an empty field gives splash, any text gives
                // suggest. Losing focus changes nothing.
                if (hasFocus) {
                    if(TextUtils.isEmpty(searchView.getQuery())){
                        showPanel(MODE_SPLASH);
                    }else{

                        showPanel(MODE_SUGGEST);
                    }

                }
            }
        });


        suggestList.setGroupIndicator(null);
        suggestList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true after expanding means a group can never be collapsed by tapping
                // it.
                parent.expandGroup(groupPosition);
                return true;
            }
        });

        historyAdapter.setListener(new HistoryAdapter.HistoryActionListener() {
            @Override
            public void onDeleteClick(View v, int position) {
                searchView.clearFocus();

                // The word is removed from the store before the list entry, because the position
                // is needed to look it up.
                searchStore.remove(searchData.history.get(position));
                searchData.history.remove(position);
                historyAdapter.notifyDataSetChanged();
                // The footer hides once the store holds no entries of history type 2.
                if (searchStore.count(2) == 0) {
                    clearHistoryFooter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onKeywordClick(String keyword) {
                // Passing true submits, which runs onQueryTextSubmit with this keyword.
                searchView.setQuery(keyword, true);
            }

            @Override
            public void onTagClick(String tag) {
                searchView.setQuery(tag, true);
            }

            @Override
            public void onUserClick(TribeUserSimpleDao dao) {
                if (dao != null) {
                    UserHomeActivity.startWithUserId(TribeSearchActivity.this, dao.getUserId());
                }
            }
        });


        // The history and hot sections use separate adapter instances but share one keyword
        // listener, so a chip tap in either submits that word.
        splashAdapter = new SearchSplashAdapter(this);
        splashAdapter.setOnKeywordClickListener(keywordClickListener);
        historyRecycler.setLayoutManager(createChipsLayoutManager());
        historyRecycler.setAdapter(splashAdapter);
        // Nested scrolling is off so that the enclosing splashScroll scrolls as a whole.
        historyRecycler.setNestedScrollingEnabled(false);
        hotAdapter = new SearchSplashAdapter(this);
        hotAdapter.setOnKeywordClickListener(keywordClickListener);
        hotRecycler.setLayoutManager(createChipsLayoutManager());
        hotRecycler.setAdapter(hotAdapter);
        hotRecycler.setNestedScrollingEnabled(false);

        // Runs on every layout. Trimming calls setHistory, which lays the list out again, so
        // trimming repeats until the chips fit within the limit.
        historyRecycler.addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
                        trimOverflowRows(historyRecycler, splashAdapter.getItemHeight(), searchData.history);
                    }
                });
    }
    
    // Drops the words of the last row once the history chips take more than three rows.
    private void trimOverflowRows(RecyclerView recyclerView, float density, ArrayList<String> historyWords) {
        // The height is divided by the chip height to count rows. For example, 160 px over 40 px
        // chips gives 4.0, which exceeds 3.1, so the last row is removed; 120 px gives 3.0 and
        // nothing happens.
        int totalHeight = recyclerView.getBottom() - recyclerView.getTop();
        if (((float) totalHeight / density) > 3.1f) {
            int childCount = recyclerView.getChildCount();
            // The bottom edge of the final child marks the last row.
            int lastRowBottom = recyclerView.getChildAt(childCount - 1).getBottom();
            for (int i = childCount - 1; i >= 0; i--) {
                View child = recyclerView.getChildAt(i);
                // Children whose bottom lies within 5 px of that edge count as the same row. For
                // each one, the newest-indexed word is dropped from both the store and the list;
                // the first child outside the band stops the scan.
                if (child.getBottom() >= lastRowBottom - 5 && child.getBottom() <= lastRowBottom + 5) {
                    searchStore.remove(historyWords.get(historyWords.size() - 1));
                    historyWords.remove(historyWords.size() - 1);
                } else {
                    break;
                }
            }
            // The list is reloaded from the store after trimming, and the adapter receives it.
            searchStore.loadHistory("", historyWords, 2);
            splashAdapter.setHistory(historyWords);
        }
    }

    /**
     * A new manager is built for each call because a RecyclerView layout manager can be attached
     * to only one RecyclerView.
     */
    private ChipsLayoutManager createChipsLayoutManager() {
        return ChipsLayoutManager.newBuilder(this)
                .setChildGravity(Gravity.LEFT)
                .setScrollingEnabled(true)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        return Gravity.CENTER;
                    }
                })
                .setOrientation(1)
                .setRowStrategy(1)
                .withLastRow(true)
                .build();
    }

    /**
     * Every SearchableFragment receives the query, not only the visible one.
     */
    public void refreshFragments(String query) {
        List<Fragment> fragments = getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof SearchableFragment) {
                SearchableFragment searchableFragment = (SearchableFragment) fragment;
                searchableFragment.search(query);
            }
        }
        
        // When the screen was started with an offset, that tab is selected again on each search.
        if (offsetPage != 0) {
            selectPage(offsetPage);
        }

        // Only the fragment showing after the optional tab jump is explicitly refreshed.
        Fragment fragment = getCurrentFragment();
        if(fragment instanceof IRefreshable){
            ((IRefreshable)fragment).refresh();
        }
    }

    @Override
    protected String[] getTabTitles() {
        // The order of these titles sets the tab order, and createFragments relies on it.
        return new String[] {
                getString(R.string.tribe_all),
                getString(R.string.content),
                getString(R.string.user),
                getString(R.string.topic) };
    }

    @Override
    protected List<Fragment> createFragments() {
        // Each title is matched by its string to a fragment type. A title that matches none adds
        // no fragment, which would shift the tabs against their titles.
        List<Fragment> fragments = new ArrayList<>();
        for (String title : getTabTitles()) {
            if (title.equals(getString(R.string.tribe_all))) {
                fragments.add(TribeSearchResultSquareFragment.newInstance(SEARCH_SOURCE));
            } else if (title.equals(getString(R.string.content))) {
                fragments.add(TribeSearchResultContentFragment.newInstance(SEARCH_SOURCE));
            } else if (title.equals(getString(R.string.user))) {
                fragments.add(new TribeSearchResultUserFragment());
            } else if (title.equals(getString(R.string.topic))) {
                fragments.add(new TribeSearchResultTopicFragment());
            }
        }
        return fragments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tribe_search;
    }

    private void refreshHistory(String query){
        // Fills searchData.history with type-2 entries filtered by the query; an empty query loads
        // all of them.
        searchStore.loadHistory(query, searchData.history, 2);
        historyAdapter.setQuery(query);

        historyAdapter.notifyDataSetChanged();
        // Every group is expanded explicitly because group clicks cannot toggle them.
        for (int i = 0; i < historyAdapter.getGroupCount(); i++) {
            suggestList.expandGroup(i);
        }
        // The clear footer shows only for an empty query with at least one history word and no
        // keyword suggestions.
        if(query.equals("") &&
                searchData.history.size()!=0&&
                searchData.keywords.size()==0){
            clearHistoryFooter.setVisibility(View.VISIBLE);
        }else {
            clearHistoryFooter.setVisibility(View.GONE);
        }

        // Only an empty query reloads the hot keywords and the splash chips.
        if("".equals(query)){
            loadHotKeywords();
        }
    }

    private void fetchSuggestions(String text){

        // Blank text cancels any pending lookup and empties the suggestion and keyword lists right
        // away.
        if(UiUtils.isBlank(text)){
            suggestTask.cancel();
            searchData.suggestions.clear();
            searchData.keywords.clear();
            historyAdapter.setQuery(text);
            historyAdapter.notifyDataSetChanged();
        }else {
            // Suggestions are requested for the typed text with a delay argument of 1000.
            suggestTask.delayedExecute(text, "0", new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int code, String desc, Object result) {
                    handleResult(code, desc, (SearchKeyTask.SuggestionDao) result);
                }

                public void handleResult(int code,
                                         String message, SearchKeyTask.SuggestionDao result) {
                    // A failed result only shows its message as a toast; the lists are kept.
                    if (Result.isFail((code))) {
                        UiUtils.showToast(TribeSearchActivity.this, message);
                    } else {
                        Analytics.trackEvent(Analytics.CATEGORY_SEARCH, Analytics.ACTION_SEARCH_KEY, Analytics.ACTION_SEARCH_KEY + "_" + text);
                        // All three lists must be non-null, although only keyword_lists is copied
                        // into the data.
                        if (result != null &&
                                result.user_lists != null &&
                                result.group_lists != null &&
                                result.keyword_lists != null) {
                            if (searchData != null && searchData.history != null) {
                                // History is cleared so that the suggestion list shows only the
                                // returned keywords.
                                searchData.history.clear();
                            }
                            searchData.suggestions.clear();
                            searchData.keywords.clear();
                            searchData.keywords.addAll(result.keyword_lists);

                            // The panel switches to suggest only when splash is visible, so a
                            // visible result panel is not replaced by late results.
                            if(splashScroll.getVisibility()==View.VISIBLE) {
                                showPanel(MODE_SUGGEST);
                            }
                            historyAdapter.setQuery(text);
                            historyAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }, null, 1000);
        }

    }

    private void loadHotKeywords(){

        // Any pending suggestion lookup is cancelled before the hot-keyword request starts.
        suggestTask.cancel();

        searchData.suggestions.clear();
        searchData.keywords.clear();
        // A null query resets any query the adapter holds.
        historyAdapter.setQuery((String)null);
        historyAdapter.notifyDataSetChanged();


        splashAdapter.setHistory(searchData.history);
        // The history chips come from the list refreshHistory just loaded, and the section hides
        // when that list is empty.
        historyLayout.setVisibility(searchData.history.isEmpty() ? View.GONE : View.VISIBLE);

        suggestTask.execute("", "0", new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String desc, Object result) {
                handleResult(code, desc, (SearchKeyTask.SuggestionDao) result);
            }

            public void handleResult(int code,
                                     String message, SearchKeyTask.SuggestionDao result) {
                // Results that arrive after the screen starts closing are ignored.
                if(isFinishing()){
                    return;
                }
                // On failure or missing data, the hot section hides and the hint reverts to the
                // default string.
                if (Result.isFail((code))) {
                    hotAdapter.setKeywords(new ArrayList<SearchKeyTask.SuggestionKeywordsDao>());
                    hotLayout.setVisibility(View.GONE);
                    setQueryHint(null);
                } else {
                    if (result != null && result.keyword_lists != null) {
                        hotAdapter.setKeywords(result.keyword_lists);
                        hotLayout.setVisibility(result.keyword_lists.isEmpty() ? View.GONE : View.VISIBLE);
                        // The first hot keyword becomes the hint. submitQuery searches for it when
                        // the field is empty.
                        if(result.keyword_lists.size() >= 1) {
                            setQueryHint(result.keyword_lists.get(0).keywords);
                        }else{
                            setQueryHint(null);
                        }
                    } else {
                        hotAdapter.setKeywords(new ArrayList<SearchKeyTask.SuggestionKeywordsDao>());
                        hotLayout.setVisibility(View.GONE);
                        setQueryHint(null);
                    }
                }
            }
        }, null);
    }

    /**
     * A null or empty hint always falls back to the default search hint string.
     */
    private void setQueryHint(String hint){
        if(TextUtils.isEmpty(hint)) {
            searchView.setQueryHint(getString(R.string.tribe_search_hint));
        }else {
            searchView.setQueryHint(hint);
        }
    }

    private boolean submitQuery(){
        // With text, the text is resubmitted. With an empty field, a hint such as a hot keyword is
        // submitted, unless the hint is the default string, in which case nothing happens.
        if (!TextUtils.isEmpty(searchView.getQuery())) {
            searchView.setQuery(searchView.getQuery(), true);
        } else if (!TextUtils.isEmpty(searchView.getQueryHint())&&
                !searchView.getQueryHint().equals(getString(R.string.tribe_search_hint))) {
            searchView.setQuery(searchView.getQueryHint(), true);
        }
        return true;
    }

    private void showPanel(int mode) {
        if(mode==MODE_RESULT){
            //只收搜索结果的统计
            PageTracker.track("ksite/search/result");
        }
        // Exactly one panel is visible after each call; result mode also records a page track
        // first.
        splashScroll.setVisibility((mode == MODE_SPLASH ? View.VISIBLE : View.GONE));
        suggestList.setVisibility((mode == MODE_SUGGEST ? View.VISIBLE : View.GONE));
        resultContainer.setVisibility((mode == MODE_RESULT ? View.VISIBLE : View.GONE));
    }
    
    private View.OnClickListener clearHistoryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears all type-2 history. refreshHistory then reloads the now empty list, hides the
            // footer and reloads the hot keywords.
            searchStore.clear(2);
            refreshHistory("");
        }
    };

    private SearchSplashAdapter.KeywordListener keywordClickListener = new SearchSplashAdapter.KeywordListener(){
        @Override
        public void onKeywordClick(String keyword) {
            // Chips from both splash adapters submit their word through the query listener.
            searchView.setQuery(keyword, true);
        }
    };

   @Override
    protected void onResume() {
        super.onResume();
        // A page view is recorded on every resume, not only on first creation.
        Analytics.trackPageView(this, Analytics.PAGE_VIEW, getClass().getSimpleName());
    }
}
