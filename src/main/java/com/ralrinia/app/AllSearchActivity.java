/*
 * Runs a combined search screen: a query box, an expandable list of saved history, user and
 * keyword entries, and a tabbed pager of result fragments whose order follows getTabTitles. Each
 * text change clears the list model and posts a delayed message to SearchHandler, which then
 * either submits the query on tab 0 or fetches keyword suggestions for the current tab. Submitting
 * pushes the keyword into every SearchableFragment and starts their searches. Fragments call back
 * through setQueryHint and setQueryText, and a JumpSearchTabEvent from the event bus feeds the
 * same delayed path. The flags suppressResults and queryFromSuggestion carry state from a click to
 * the callbacks it triggers.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.adapter.HistoryAdapter;
import com.ralrinia.app.data.SearchHistoryStore;
import com.ralrinia.app.event.JumpSearchTabEvent;
import com.ralrinia.app.fragment.MarketAllSearchResultFragment;
import com.ralrinia.app.fragment.NewsAllSearchResultFragment;
import com.ralrinia.app.fragment.TribeAllSearchResultFragment;
import com.ralrinia.app.fragment.UserAllSearchResultFragment;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SearchAdjustMarketTask;
import com.ralrinia.app.protocol.btckan.SearchKeyTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ActivityMarks;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.SearchHintListener;
import com.ralrinia.app.util.SearchQueryListener;
import com.ralrinia.app.util.SearchableFragment;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.bkdatatraker.bean.IndexBean;
import com.ralrinia.bkdatatraker.tracker.DataTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllSearchActivity extends BaseTabActivity implements SearchHintListener, SearchQueryListener {

    /**
     * Intent extra holding the tab index to open; onCreate applies it only when it is below the
     * fragment count.
     */
    public static final String EXTRA_INIT_POSITION = "init_position";
    /**
     * Intent extra forwarded to the news fragment as its "sub_init_position" argument, defaulting
     * to 0.
     */
    public static final String EXTRA_SUB_INIT_POSITION = "sub_init_position";

    /**
     * Passed to showPanel; outside tab 0 it shows historyList and hides container, and on tab 0 it
     * shows container and hides historyList.
     */
    private static final int STATE_RESULTS = 1;

    /**
     * Passed to showPanel; it shows container and hides historyList on every tab.
     */
    private static final int STATE_HISTORY = 2;

    /**
     * Message code for the delayed search; scheduleSearch removes pending messages with this code
     * before posting, so only the newest query is dispatched.
     */
    private static final int MSG_SEARCH_DELAY = 100;

    private SearchView searchView;

    private View footerView;

    private ExpandableListView historyList;

    private HistoryAdapter historyAdapter;

    private SearchHistoryStore historyStore;

    private View container;

    /**
     * Model owned by historyAdapter and shared with it; this class clears and fills its lists in
     * place, then calls notifyDataSetChanged.
     */
    private HistoryAdapter.HistoryData history;

    private ImageView closeButton;

    private int initPosition;

    /**
     * Group order handed to HistoryAdapter: history, then users, then keywords.
     */
    private List<Integer> groupTypes = new ArrayList<>();

    /**
     * Holds the activity only through a WeakReference, so a pending delayed message does not keep
     * a finished activity alive.
     */
    private SearchHandler handler = new SearchHandler(this);

    private SearchKeyTask suggestionTask = new SearchKeyTask();

    private SearchAdjustMarketTask adjustMarketTask = new SearchAdjustMarketTask();

    /**
     * Set by a keyword click so the focus change that follows skips showing STATE_RESULTS once;
     * the focus listener resets it.
     */
    private boolean suppressResults = false;

    /**
     * Set by setQueryText so the delayed searchMarketTab call does not submit the same query
     * again; searchMarketTab clears it.
     */
    private boolean queryFromSuggestion = false;

    /**
     * launch "All Search" activity
     *  @param activity Current context
     */
    public static void launch(Activity activity) {
        // The transition is overridden right after startActivity so the new screen slides in from
        // the right over a static previous screen.
        activity.startActivity(new Intent(activity, AllSearchActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
    }

    /**
     * launch "All Search" activity at specified position
     *  @param activity Current context
     *  @param position the initial tab position
     */
    public static void launchAtPosition(Activity activity, int position) {
        Intent intent = new Intent(activity, AllSearchActivity.class);
        intent.putExtra(EXTRA_INIT_POSITION, position);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
    }

    /**
     * launch "All Search" activity at specified position
     *  @param activity Current context
     *  @param position the initial tab position
     *  @param subPosition the initial sub tab position
     */
    public static void launchAtSubPosition(Activity activity, int position, int subPosition) {
        Intent intent = new Intent(activity, AllSearchActivity.class);
        intent.putExtra(EXTRA_INIT_POSITION, position);
        intent.putExtra(EXTRA_SUB_INIT_POSITION, subPosition);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the screen opens on tab 0.
        initPosition = getIntent().getIntExtra(EXTRA_INIT_POSITION, 0);
        // Guarded so that registering twice, which the event bus rejects, cannot happen.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initViews();
        // History panel is shown by default.
        showPanel(STATE_HISTORY);
        // With an empty query the footer shows only when saved history items exist and no keywords
        // are loaded.
        refreshHistory("");
        if (getFragments() == null)
            return;
        // Skips an out-of-range index; for example, position 3 is ignored in lite mode, where only
        // 2 tabs exist.
        if (initPosition < getFragments().size() && getViewPager() != null) {
            getViewPager().setCurrentItem(initPosition);
        }
    }

    @Override
    protected void initTheme() {
        // The history store is assigned here rather than in initViews, and onHistoryDelete depends
        // on it.
        historyStore = SearchHistoryStore.getInstance();
        setTabTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
    }

    @Override
    protected boolean isHomeButtonEnabled() {
        return true;
    }

    @Override
    protected boolean isStatusBarTinted() {
        return true;
    }

        /**
         * Builds the list groups, search box, history list and footer, then wires the query,
         * focus, group-click and history-action listeners; groupTypes must be filled before the
         * adapter is created.
         */
        private void initViews() {
        //init search view
        groupTypes.add(HistoryAdapter.TYPE_HISTORY);
        groupTypes.add(HistoryAdapter.TYPE_USER);
        groupTypes.add(HistoryAdapter.TYPE_KEYWORD);

        initSearchView();

        container = (View) findViewById(R.id.container);
        historyList = (ExpandableListView) findViewById(R.id.listView);
        // Initialize recent suggestions adapter.
        historyAdapter = new HistoryAdapter(this,groupTypes);
        //lv setting
        history = historyAdapter.getData();
        historyList.setAdapter(historyAdapter);

        // The footer is added as a non-selectable row; only its inner text view is toggled
        // afterwards, starting hidden.
        View view=LayoutInflater.from(this).inflate(R.layout.history_list_footer, null);
        footerView = view.findViewById(R.id.text_footer);
        historyList.addFooterView(view, null, false);
        footerView.setVisibility(View.GONE);
        //tab initialization
        viewPager.setOffscreenPageLimit(4);

        //search setting
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                //do_search
                searchAllTabs(query);
                // After submitting, STATE_HISTORY shows container (the pager) and hides the
                // suggestion list.
                showPanel(STATE_HISTORY);
                //hide ime
                if (viewPager != null && viewPager.getCurrentItem() != 0) {
                    searchView.clearFocus();
                    searchView.setFocusable(false);
                    searchView.setFocusableInTouchMode(false);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // An empty query also blanks the keyword in every searchable fragment, so they no
                // longer hold the previous term.
                if (TextUtils.isEmpty(query)) {
                    showPanel(STATE_HISTORY);
                    clearFragmentKeywords();
                }else{
                    showPanel(STATE_RESULTS);
                }

                // Every change, including to empty, goes through the delayed search and then
                // re-expands the list.
                scheduleSearch(query);
                refreshHistory(query);
                return true;
            }
        });
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        // Only gaining focus is handled; losing focus changes nothing.
                        if (hasFocus) {
                            if (TextUtils.isEmpty(searchView.getQuery())) {
                                showPanel(STATE_HISTORY);
        } else {
                                // A keyword click sets suppressResults just before its submit, so
                                // that one focus change leaves the panel as it is.
                                if (!suppressResults) {
                                    showPanel(STATE_RESULTS);
                                }
                                suppressResults = false;
                                // Tab 0 already resubmits through the delayed path, so the query
                                // is rescheduled here only for other tabs or when the pager is
                                // missing.
                                if (viewPager == null || viewPager.getCurrentItem() != 0) {
                                        scheduleSearch(searchView.getQuery().toString());
    }


}
                        }
                    }
                }
        );
        historyList.setGroupIndicator(null);
        historyList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        // Always expands and returns true, so tapping a group header never
                        // collapses it.
                        parent.expandGroup(groupPosition);
                        return true;
                    }
                }

        );
        historyAdapter.setOnActionListener(new HistoryAdapter.HistoryActionListener() {
                    @Override
                    public void onHistoryClick(String query) {
                        // Submitting the history text fires onQueryTextSubmit, which searches all
                        // tabs.
                        searchView.setQuery(query, true);
                    }

                    @Override
                    public void onHistoryDelete(View v, int position) {
                        searchView.clearFocus();
                        // The item is removed from persistent storage first, then from the
                        // in-memory list at the same position, keeping the two aligned.
                        historyStore.delete(history.historyItems.get(position));
                        history.historyItems.remove(position);
                        historyAdapter.notifyDataSetChanged();
                        // The footer hides once the store reports no entries for count(1).
                        if (historyStore.count(1) == 0) {
                            footerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onKeywordClick(String query) {
                        suppressResults = true;
                        searchView.setQuery(query, true);
                    }

                    @Override
                    public void onUserClick(TribeUserSimpleDao user) {
                        // A null user is ignored; otherwise the user's home screen opens.
                        if (user != null) {
                            UserHomeActivity.launch(AllSearchActivity.this,user.getUserId());
                        }
                    }
                }
        );
    }

    private void initSearchView() {
        searchView = (SearchView) findViewById(R.id.searchView);
        // Keeps the search view expanded as an edit field instead of a collapsible icon.
        searchView.setIconifiedByDefault(false);
        searchView.requestFocus();
        if (searchView != null) {
            TextView tv = (TextView) searchView.findViewById(R.id.search_src_text);
            tv.setTextSize(16);
            tv.setHintTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_tertiary)));

            // The keyboard's action key is routed to handleSearchAction, whose return value
            // decides whether the action counts as consumed.
            tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return handleSearchAction();
                }
            });
            ImageView searchIcon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
            // Removes the magnifier drawable from the search field.
            searchIcon.setImageDrawable(null);
            closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
            closeButton.setImageResource(R.drawable.ic_tribe_cancel);
            ViewGroup.LayoutParams closeLayoutParams = closeButton.getLayoutParams();
            // The custom close icon is forced to 32 dp square, converted to pixels.
            closeLayoutParams.width = UiUtils.dpToPx(32);
            closeLayoutParams.height = UiUtils.dpToPx(32);
            closeButton.setLayoutParams(closeLayoutParams);
        }

        TextView cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With text present, the cancel button acts like the search view's close button;
                // with empty text it hides the keyboard and closes the screen.
                if (!TextUtils.isEmpty(searchView.getQuery())) {
                    closeButton.performClick();
        }else{
                    //hide ime
                    searchView.clearFocus();
                    AllSearchActivity.this.finish();
        }


}
        }

        );
    }


    /**
     * 設定サーチヒント
     */
    @Override
    public void setQueryHint(String hint, int searchTag) {
        // Only the fragment whose searchTag equals the current tab index may change the hint; an
        // empty or null hint clears it.
        if (searchTag == viewPager.getCurrentItem()) {
            if(!UiUtils.isEmpty(hint)){
                searchView.setQueryHint(hint);
            }else{
                searchView.setQueryHint("");
            }

        }
    }

    /**
     * Runs on the main thread because it posts to the handler and touches the list adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnJumpSearchTabEvent(JumpSearchTabEvent event) {
        if(event != null){
            // Treated like typed input: the keyword goes through the same delay and per-tab
            // dispatch as a text change.
            scheduleSearch(event.keyword);
        }
    }

    //設定フェッチkeyword
    public void searchAllTabs(String keyword) {
        // Every SearchableFragment gets the keyword and starts a search, not just the visible one,
        // so switching tabs shows results for the same term.
        for (Fragment fragment : getFragments()) {
            if (fragment instanceof SearchableFragment) {
                ((SearchableFragment) fragment).setSearchKeyword(keyword);
                ((SearchableFragment) fragment).startSearch();
            }
        }
        // Analytics are logged only for non-empty keywords.
        if (viewPager != null && !UiUtils.isEmpty(keyword)) {
            Analytics.logEvent(ActivityMarks.ALL_SEARCH, ActivityMarks.ALL_SEARCH, keyword);
        }
    }

    public void clearFragmentKeywords() {
        for (Fragment fragment : getFragments()) {
            if (fragment instanceof SearchableFragment) {
                ((SearchableFragment) fragment).setSearchKeyword("");
            }
        }
    }

    @Override
    protected String[] getTabTitles() {

        // Lite mode keeps only markets and news; createFragments builds fragments from these
        // titles, so the tab count follows this choice.
        if (AppPreferences.getInstance().isLiteMode()) {
            return new String[]{
                    getString(R.string.markets),
                    getString(R.string.news)
            };
        } else {
            return new String[]{
                    getString(R.string.markets),
                    getString(R.string.news),
                    getString(R.string.community),
                    getString(R.string.user)
            };
        }

    }

    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Create fragments
        for (String title : getTabTitles()) {
            // Fragments are chosen by comparing each title with the localized strings, so each
            // title must match one of these four resources to get a fragment.
            if (title.equals(getString(R.string.markets))) {
                MarketAllSearchResultFragment fragment = new MarketAllSearchResultFragment();
                fragment.setQueryListener((SearchQueryListener)this);
                fragment.setHintListener((SearchHintListener)this);
                DataTracker.getInstance().putIndex(fragment.getClass().getSimpleName(), new IndexBean(fragment.getPageIndex(), false));
                fragments.add(fragment);
            } else if (title.equals(getString(R.string.news))) {
                NewsAllSearchResultFragment fragment = new NewsAllSearchResultFragment();
                Bundle bundle = new Bundle();
                // The sub-tab index from the launching intent is passed on as a fragment argument,
                // 0 when absent.
                bundle.putInt("sub_init_position", getIntent().getIntExtra(EXTRA_SUB_INIT_POSITION, 0));
                fragment.setArguments(bundle);
                fragment.setQueryListener((SearchQueryListener)this);
                fragment.setHintListener((SearchHintListener)this);
                DataTracker.getInstance().putIndex(fragment.getClass().getSimpleName(), new IndexBean(fragment.getPageIndex(), false));
                fragments.add(fragment);
            } else if (title.equals(getString(R.string.community))) {
                TribeAllSearchResultFragment fragment = TribeAllSearchResultFragment.newInstance("search");
                fragment.setQueryListener((SearchQueryListener)this);
                fragment.setHintListener((SearchHintListener)this);
                DataTracker.getInstance().putIndex(fragment.getClass().getSimpleName(), new IndexBean(fragment.getPageIndex(), false));
                fragments.add(fragment);
            } else if (title.equals(getString(R.string.user))) {
                UserAllSearchResultFragment fragment = new UserAllSearchResultFragment();
                // The user fragment registers through setSearchListener and gets no hint listener.
                fragment.setSearchListener(this);
                DataTracker.getInstance().putIndex(fragment.getClass().getSimpleName(), new IndexBean(fragment.getPageIndex(), false));
                fragments.add(fragment);
            }
        }
        return fragments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_search;
    }

    //========================================History Methods========================================//
    private void refreshHistory(String query) {
        historyAdapter.setKeyword(query);
        historyAdapter.notifyDataSetChanged();
        // Every group is re-expanded after a data change so no section stays collapsed.
        for (int i = 0; i < historyAdapter.getGroupCount(); i++) {
            historyList.expandGroup(i);
        }
        //set lv setting
        if (query.equals("") && history.historyItems.size() != 0 && history.keywords.size() == 0) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels both pending network tasks and empties all three history lists before posting, so
     * the list stays blank until new suggestions arrive.
     */
    private void scheduleSearch(String query) {
        suggestionTask.cancel();
        adjustMarketTask.cancel();
        history.users.clear();
        history.keywords.clear();
        history.historyItems.clear();
        historyAdapter.setKeyword(query);
        historyAdapter.notifyDataSetChanged();

        if (viewPager != null && handler != null) {
            // Debounce: a newer call removes the older pending message. For example, typing "b"
            // then "bt" within 100 ms on tab 1 dispatches only "bt".
            handler.removeMessages(MSG_SEARCH_DELAY);
            Message menteeMessage = Message.obtain();
            menteeMessage.what = MSG_SEARCH_DELAY;
            Bundle bundle = new Bundle();
            bundle.putString("key_word", query);
            menteeMessage.setData(bundle);
            // Tab 0 waits 1000 ms before acting, other tabs 100 ms.
            handler.sendMessageDelayed(menteeMessage,
                    viewPager != null && viewPager.getCurrentItem() == 0 ? 1000 : 100);
        }
    }

    private void searchMarketTab(String query) {
        // Submitting from here fires onQueryTextSubmit, which searches all tabs; skipped when
        // setQueryText has already submitted this text.
        if (!UiUtils.isEmpty(query) && !queryFromSuggestion) {
            searchView.setQuery(query, true);
        }
        if (queryFromSuggestion) {
            queryFromSuggestion = false;
        }
        historyAdapter.setKeyword(query);
        historyAdapter.notifyDataSetChanged();
    }

    private void searchSuggestions(final String query, String searchTag) {
        suggestionTask.cancel();
        // The "0" argument and the per-tab searchTag are passed as they stand; the listener runs
        // when the task finishes.
        suggestionTask.execute(query, "0", searchTag, new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int result, String msg, Object data) {
                        onSuggestionsLoaded(result, msg, (SearchKeyTask.SuggestionDao)data);
                    }

                    public void onSuggestionsLoaded(int result, String msg, SearchKeyTask.SuggestionDao data) {
                        // On failure the server message is shown as a toast and the list is left
                        // as scheduleSearch cleared it.
                        if (Result.isFail(result)) {
                            UiUtils.showToast(AllSearchActivity.this, msg);
                            return;
                        }
                        // Any missing list in the response drops the whole result.
                        if (data == null || data.user_lists == null || data.group_lists == null || data.keyword_lists == null) {
                            return;
                        }
                        // Only keywords are filled from the response; history items and users stay
                        // empty while suggestions show.
                        if (history != null) {
                            history.historyItems.clear();
                            history.users.clear();
                            history.keywords.clear();
                            history.keywords.addAll(data.keyword_lists);
                        }
                        historyAdapter.setKeyword(query);
                        historyAdapter.notifyDataSetChanged();
                    }
                },
                null);
    }

    /**
     * Handles the keyboard action key: a typed query is resubmitted; with an empty query, a hint
     * other than the market hint is submitted as the query. It returns false only when the query
     * is empty and the hint equals the market hint; otherwise it returns true, including when both
     * are empty.
     */
    private boolean handleSearchAction() {
        boolean run_default_action=true;
        if (!TextUtils.isEmpty(searchView.getQuery())) {
            searchView.setQuery(searchView.getQuery(), true);
        } else if (!TextUtils.isEmpty(searchView.getQueryHint())) {
            if (getString(R.string.search_market_hint).equals(searchView.getQueryHint())) {
                // Does nothing and keep keyboard display.
                run_default_action = false;
            } else {
                searchView.setQuery(searchView.getQueryHint(), true);
            }
        }
        return run_default_action;
    }


    public static class SearchHandler extends Handler {

        WeakReference<AllSearchActivity> activityRef;

        public SearchHandler(AllSearchActivity activity) {
            activityRef = new WeakReference<AllSearchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AllSearchActivity activity = activityRef.get();
            // A collected activity or a different message code is ignored.
            if (activity != null && msg.what == MSG_SEARCH_DELAY) {
                String keyword = msg.getData().getString("key_word");
                if (activity.viewPager != null)
                    switch (activity.viewPager.getCurrentItem()) {
                        case 0:
                            activity.searchMarketTab(keyword);
                            break;
                        case 1:
                            activity.searchSuggestions(keyword, "2");
                            break;
                        case 2:
                            activity.searchSuggestions(keyword, "1");
                            break;
                        case 3:
                            activity.searchSuggestions(keyword, "3");
                            break;
                    }
            }
        }
    }

    @Override
    public void onBackPressed() {
        //hide ime
        UiUtils.hideSoftInput(this);
        // Sets RESULT_OK with an empty intent before finishing, so a caller waiting for a result
        // gets OK on back press.
        finishWithResult();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if(handler != null){
            // Removes all pending messages, so a delayed search cannot run after the activity is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void finishWithResult() {
        // The result intent carries no extras; only RESULT_OK is reported.
        Intent data = new Intent();
        setResult(RESULT_OK, data);
    }

    private void showPanel(int state) {
        // On the market tab the result container stays visible while typing.
        if (state == STATE_RESULTS && viewPager != null && viewPager.getCurrentItem() == 0) {
            historyList.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
        } else {
            // Outside the tab-0 case, historyList and container are always set to opposite
            // visibilities.
            historyList.setVisibility(state == STATE_RESULTS
                    ? View.VISIBLE
                    : View.GONE);

            container.setVisibility(state == STATE_HISTORY ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void setQueryText(String text) {
            // The flag must be set before setQuery, because submitting reschedules a search whose
            // searchMarketTab call reads and clears it.
            queryFromSuggestion = true;
            searchView.setQuery(text, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
