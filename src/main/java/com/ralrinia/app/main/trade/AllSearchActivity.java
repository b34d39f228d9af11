/*
 * Hosts a tabbed search screen whose pages are search-result fragments, with a SearchView that
 * drives both those fragments and an expandable history and suggestion list shown in place of
 * them. Every text change or submit goes through postDelaySearch, which clears the shared adapter
 * data and posts a debounced message to MyHandler. The handler picks the work by the current tab:
 * on tab 0 it pushes the keyword straight into the fragments, and on the others it fetches keyword
 * suggestions with SearchKeyTask. switchVisibleType swaps between the list and the fragment
 * container, and two one-shot flags mark clicks so that the callbacks they set off skip their
 * usual step.
 */
package com.ralrinia.app.main.trade;

import android.content.Context;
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

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.HistoryAdapter;
import com.ralrinia.app.db.TribeSearchHistoryDBManager;
import com.ralrinia.app.event.JumpSearchTabEvent;
import com.ralrinia.app.fragment.LeaderAllSearchResultFragment;
import com.ralrinia.app.fragment.MarketAllSearchResultFragment;
import com.ralrinia.app.fragment.NewsAllSearchResultFragment;
import com.ralrinia.app.fragment.TribeAllSearchResultFragment;
import com.ralrinia.app.fragment.UserAllSearchResultFragment;
import com.ralrinia.app.main.base.NewTabActivity;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SearchAdjustMarketTask;
import com.ralrinia.app.protocol.btckan.SearchKeyTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BkTrackerKeyHelper;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.IQueryHintCallback;
import com.ralrinia.app.util.ISearchable;
import com.ralrinia.app.util.ISelectedSearchCallback;
import com.ralrinia.app.util.Misc;
import com.ralrinia.bkdatatraker.Utils.TrackerFragmentUtils;
import com.ralrinia.bkdatatraker.bean.IndexBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 综合搜索页面，集合了 用户、新闻、行情、社区四类搜索
 */
public class AllSearchActivity extends NewTabActivity implements ISelectedSearchCallback, IQueryHintCallback {

    /**
     * Inner text field of the SearchView; setSelectedKeyWord writes to it directly so the cursor
     * can be placed at the end.
     */
    private SearchView.SearchAutoComplete mSearchText;

    /**
     * Footer row of the list, shown by freshHistoryList only when the box is empty and there are
     * histories but no keyword suggestions.
     */
    private View mFooter;

    /**
     * Container holding the result fragments; it is always visible when the list is hidden, and
     * the reverse.
     */
    private View mContainer;

    private ExpandableListView mListView;

    /**
     * The adapter's own data object, so clearing or filling its lists here changes what the
     * adapter shows once notifyDataSetChanged is called.
     */
    private HistoryAdapter.Data mTestData;

    private HistoryAdapter mHistoryAdapter;

    private ImageView mClearBtn;

    /**
     * Group types passed to the adapter, in the order history, user, keyword.
     */
    private List<Integer> mTypes = new ArrayList<>();

    private TribeSearchHistoryDBManager mDBManager;

    /**
     * Tab to open first, read from INIT_POSITION; it defaults to 0, the market tab.
     */
    private int mInitPosition;

    /**
     * Keyword passed in with KEYWORDS; when non-empty, onCreate submits it as the first query.
     */
    private String originKeywords;

    private SearchView mSearchView;
    public static final String INIT_POSITION = "init_position";
    public static final String KEYWORDS = "keywords";
    public static final String SUB_INIT_POSITION = "sub_init_position";



    /**
     * Opens the screen on tab 0 with no keyword, since no extras are set.
     */
    public static void startActivity(Context context)
    {
        Intent starter = new Intent(context, AllSearchActivity.class);
        context.startActivity(starter);
    }

    /**
     * The position is applied in onCreate only if it is below the number of fragments built.
     */
    public static void startActivity(Context context, int init_position)
    {
        Intent starter = new Intent(context, AllSearchActivity.class);
        starter.putExtra(INIT_POSITION,init_position);
        context.startActivity(starter);
    }

    /**
     * The keywords are submitted as a query right after the tab is selected.
     */
    public static void startActivity(Context context, int init_position, String keywords)
    {
        Intent starter = new Intent(context, AllSearchActivity.class);
        starter.putExtra(INIT_POSITION,init_position);
        starter.putExtra(KEYWORDS,keywords);
        context.startActivity(starter);
    }


    /**
     * sub_init_position is not used by the activity itself; initFragments hands it to the news
     * fragment as an argument.
     */
    public static void startActivity(Context context, int init_position, int sub_init_position)
    {
        Intent starter = new Intent(context, AllSearchActivity.class);
        starter.putExtra(INIT_POSITION,init_position);
        starter.putExtra(SUB_INIT_POSITION,sub_init_position);
        context.startActivity(starter);
    }

    /**
     * Debounce handler; every pending search message is removed in onDestroy.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Static and holding only a weak reference, so a delayed message waiting in the queue does not
     * keep a finished activity alive; if the activity is gone, the message is dropped.
     */
    public static class MyHandler extends Handler
    {
        WeakReference<AllSearchActivity> reference;
        public MyHandler(AllSearchActivity mainActivity)
        {
            reference = new WeakReference<>(mainActivity);
        }
        @Override
        public void handleMessage(Message msg)
        {
            AllSearchActivity activity = reference.get();
            if (activity  == null)
            {
                return;
            }
            // Tab index decides the work: 0 searches the market tab directly, and 1, 2 and 3
            // request suggestions with types "2", "1" and "3". This mapping follows the order of
            // the full title list in getTitles.
            if (msg.what == MESSAGE_SEARCH)
            {
                String keyword = msg.getData().getString("key_word");
                if (activity.mViewPager != null)
                {
                    int position = activity.mViewPager.getCurrentItem();
                    switch (position)
                    {
                        case 0:
                            activity.getMarketRecommendData(keyword);
                            break;
                        case 1:
                            activity.getTribeNewsRecommendData(keyword, "2");
                            break;
                        case 2:
                            activity.getTribeNewsRecommendData(keyword, "1");
                            break;
                        case 3:
                            activity.getTribeNewsRecommendData(keyword, "3");
                            break;
                    }
                }
            }
        }
    }

    // 搜索防抖延时，行情页为该值的 10 倍
    private static final int SEARCH_DELAY_MILLIS = 100;
    /**
     * View modes for switchVisibleType.
     */
    private static final int SHOW_RECOMMEND_LIST = 0x01;
    private static final int SHOW_CHILD_FRAGMENT = 0x02;
    /**
     * Message id for the debounced search; it has the same value as SEARCH_DELAY_MILLIS, but the
     * two play unrelated roles.
     */
    private static final int MESSAGE_SEARCH = 100;
    private SearchKeyTask mSearchKeyTask = new SearchKeyTask();
    private SearchAdjustMarketTask mSearchAdjustMarketTask = new SearchAdjustMarketTask();

    /**
     * One-shot flag set before setQuery from a suggestion click, so the focus listener does not
     * reopen the list; the listener resets it.
     */
    private boolean isClickRecommendList = false;   // 是否点击了推荐关键词( 他操作是edittext)
    /**
     * One-shot flag set by setSelectedKeyWord; getMarketRecommendData reads it to skip one
     * setQuery call and then clears it.
     */
    private boolean isClickHistoryList = false;      // 是否点击了历史搜索( 而不是editiest)
    /**
     * Order matters here. The intent extras are read first, initView runs after super.onCreate
     * because it uses the view pager and the layout views, and the keyword is submitted last so
     * that it is searched on the chosen tab.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mInitPosition = getIntent().getIntExtra(INIT_POSITION,0);
        originKeywords = getIntent().getStringExtra(KEYWORDS);
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        initView();
        switchVisibleType(SHOW_CHILD_FRAGMENT);

        freshHistoryList("");

        if (getFragments() != null && mInitPosition < getFragments().size())
        {
            if (getViewPager() != null)
            {
                getViewPager().setCurrentItem(mInitPosition);
            }
        }

        if (!Misc.isEmptyOrNull(originKeywords))
        {
            // Passing true submits the query, which runs onQueryTextSubmit.
            mSearchView.setQuery(originKeywords, true);
        }

    }

    @Override
    protected void initData()
    {

        // Gets the history store that onHistoryDelete deletes from.
        mDBManager = TribeSearchHistoryDBManager.getInstance();
        setNormalColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_normal)));
    }

    /**
     * Wires the search box, list and adapter callbacks; initToolBar must run first because the
     * listeners below are attached to mSearchView.
     */
    private void initView() {

        mTypes.add(HistoryAdapter.TYPE_HISTORY);
        mTypes.add(HistoryAdapter.TYPE_USER);
        mTypes.add(HistoryAdapter.TYPE_KEYWORD);
        initToolBar();
        mContainer = findViewById(R.id.container);
        mListView = findViewById(R.id.listView);

        mHistoryAdapter = new HistoryAdapter(this, mTypes);
        mTestData = mHistoryAdapter.getData();

        mListView.setAdapter(mHistoryAdapter);

        View footer = LayoutInflater.from(this).inflate(R.layout.history_list_footer, null);
        mFooter = footer.findViewById(R.id.text_footer);
        // Passing false as the last argument makes the footer not selectable.
        mListView.addFooterView(footer, null, false);
        mFooter.setVisibility(View.GONE);

        mViewPager.setOffscreenPageLimit(5);

        // On a submit from a tab other than 0, the keyword reaches the fragments at once. On tab 0
        // it reaches them only through the delayed getMarketRecommendData, about 1000 ms later.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (mViewPager != null && mViewPager.getCurrentItem() != 0)
                {
                    setKeyWord(query);
                }
                switchVisibleType(SHOW_CHILD_FRAGMENT);
                postDelaySearch(query);
                freshHistoryList(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                boolean empty = TextUtils.isEmpty(newText);
                if (empty) {
                    switchVisibleType(SHOW_CHILD_FRAGMENT);
                    // 清空各子页面的搜索关键词
                    clearKeyWord();
                } else {
                    switchVisibleType(SHOW_RECOMMEND_LIST);
                }
                postDelaySearch(newText);
                freshHistoryList(newText);
                return true;
            }
        });

        // 设置输入框焦点改变的监听器
        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(mSearchView.getQuery())) {
                        switchVisibleType(SHOW_CHILD_FRAGMENT);
                        return;
                    }
                    if (!isClickRecommendList)
                    {
                        switchVisibleType(SHOW_RECOMMEND_LIST);
                    }
                    isClickRecommendList = false;
                    if (mViewPager == null || mViewPager.getCurrentItem() != 0)
                    {
                        postDelaySearch(mSearchView.getQuery().toString());
                    }

                }
            }
        });

        mListView.setGroupIndicator(null);
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Expands the group and returns true, which marks the click handled so a click
                // never collapses a group.
                parent.expandGroup(groupPosition);
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                return true;
            }
        });
        mHistoryAdapter.setManyListener(new HistoryAdapter.Listener() {

            @Override
            public void onHistoryClick(String text) {
                setQuery(text);
            }


            @Override
            public void onHistoryDelete(View v, int position) {
                mSearchView.clearFocus();
                mDBManager.deleteData(mTestData.histories.get(position));
                mTestData.histories.remove(position);
                mHistoryAdapter.notifyDataSetChanged();

                int count = mDBManager.getCount(1);
                if (count == 0) {
                    mFooter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onArticleClick(String text) {
                isClickRecommendList = true;
                setQuery(text);
            }

            // A null user is ignored; otherwise that user's home screen is opened.
            @Override
            public void OnUserClick(TribeUserSimpleDao dao) {
                if (dao == null)
                {
                    return;
                }
                UserHomeActivity.startActivity(AllSearchActivity.this,dao.getUserId());
            }


        });


    }

    private void initToolBar()
    {
        // 设置SearchView
        mSearchView = findViewById(R.id.searchView);
        // Not iconified, so the text field is shown expanded at once and takes focus.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.requestFocus();
        if (null != mSearchView) {
            mSearchText = mSearchView.findViewById(androidx.appcompat.R.id.search_src_text);

            mSearchText.setTextSize(16);
            mSearchText.setHintTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_tertiary)));
            // Every editor action is routed to keyboardSearch, which always returns true and so
            // consumes the action.
            mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return keyboardSearch();
                }
            });
            ImageView mic = mSearchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
            // Clears the drawable of the search_mag_icon view so no icon shows before the text.
            mic.setImageDrawable(null);

            mClearBtn = mSearchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            mClearBtn.setImageResource(R.drawable.ic_tribe_cancel);
            // Resizes the clear button to a 32 dp square.
            ViewGroup.LayoutParams lp1 = mClearBtn.getLayoutParams();
            lp1.width = Misc.dpToPx(32);
            lp1.height = Misc.dpToPx(32);
            mClearBtn.setLayoutParams(lp1);

        }
        TextView cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With text present, the button acts as the clear button, and the cleared query
                // then goes through onQueryTextChange. With an empty box it closes the screen.
                if (!TextUtils.isEmpty(mSearchView.getQuery()))
                {
                    mClearBtn.performClick();
                }
                else
                {
                    mSearchView.clearFocus();
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Delivered on the main thread; it moves the pager to the event's position through
     * setOffsetPage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnJumpSearchTabEvent(JumpSearchTabEvent mMessageEvent)
    {
        if (mMessageEvent == null)
        {
            return;
        }
        setOffsetPage(mMessageEvent.position);
    }


    /**
     * Gives the keyword to every ISearchable fragment and starts its search, so all tabs hold the
     * same query. A tracking event is sent only for a non-empty query.
     */
    public void setKeyWord(String query) {
        List<Fragment> fragments = getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof ISearchable) {
                ISearchable searchable = (ISearchable) fragment;
                searchable.setKeyWord(query);
                searchable.doSearch();
            }
        }
        if (mViewPager != null && !Misc.isEmptyOrNull(query))
        {
            String scene = BkTrackerKeyHelper.SEARCH;
            GoogleAnalystics.sendEvent(scene, BkTrackerKeyHelper.SEARCH, query);
        }
    }

    public void clearKeyWord() {
        List<Fragment> fragments = getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof ISearchable) {
                ISearchable searchable = (ISearchable) fragment;
                searchable.setKeyWord("");
            }
        }
    }

    /**
     * The title order fixes the tab positions that MyHandler switches on. The simple version has
     * only the market and news tabs, so positions 2 and 3 never occur there.
     */
    @Override
    protected String[] getTitles() {

        if (!Misc.isChineseEnvironment())
        {
            setTitleSize(14);
        }
        else
        {
            setTitleSize(16);
        }
        if (Config.getInstance().isSimpleVersion())
        {
            return new String[]
                    {
                            getString(R.string.market_markets),
                            getString(R.string.ksite_news)
                    };
        }
        return new String[]{
                getString(R.string.market_markets),
                getString(R.string.ksite_news),
                getString(R.string.ksite_community),
                getString(R.string.public_user)};
    }

    @Override
    protected List<Fragment> initFragments() {
        List<Fragment> fragments = new ArrayList<>();
        String[] titles = getTitles();
        for (String title : titles) {
            if (title.equals(getString(R.string.market_markets))) {
                MarketAllSearchResultFragment fragment = new MarketAllSearchResultFragment();
                fragment.setISelectedSearchCallback(this);
                fragment.setIQueryHintCallback(this);
                TrackerFragmentUtils.getmInstance().addFirstTab(MarketAllSearchResultFragment.class.getSimpleName(), new IndexBean(fragment.markTrackerValue(), false));
                fragments.add(fragment);
            } else if (title.equals(getString(R.string.ksite_news))) {
                NewsAllSearchResultFragment fragment = new NewsAllSearchResultFragment();
                Bundle bundle = new Bundle();
                // Passes the requested sub-tab on to the news fragment, defaulting to 0.
                bundle.putInt(SUB_INIT_POSITION,getIntent().getIntExtra(SUB_INIT_POSITION,0));
                fragment.setArguments(bundle);
                fragment.setISelectedSearchCallback(this);
                fragment.setIQueryHintCallback(this);
                TrackerFragmentUtils.getmInstance().addFirstTab(NewsAllSearchResultFragment.class.getSimpleName(), new IndexBean(fragment.markTrackerValue(), false));
                fragments.add(fragment);
            } else if (title.equals(getString(R.string.ksite_community))) {
                TribeAllSearchResultFragment fragment = TribeAllSearchResultFragment.newInstance("search");
                fragment.setISelectedSearchCallback(this);
                fragment.setIQueryHintCallback(this);
                TrackerFragmentUtils.getmInstance().addFirstTab(fragment.getClass().getSimpleName(), new IndexBean(fragment.markTrackerValue(), false));
                fragments.add(fragment);
            } else if (title.equals(getString(R.string.public_user))) {
                // The user tab gets a hint callback but no selected-keyword callback.
                UserAllSearchResultFragment fragment = new UserAllSearchResultFragment();
                fragment.setIQueryHintCallback(this);
                TrackerFragmentUtils.getmInstance().addFirstTab(UserAllSearchResultFragment.class.getSimpleName(), new IndexBean(fragment.markTrackerValue(), false));
                fragments.add(fragment);
            } else if (title.equals(getString(R.string.ksite_copy_share_trader))) {
                LeaderAllSearchResultFragment fragment = new LeaderAllSearchResultFragment();
                fragment.setIQueryHintCallback(this);
                TrackerFragmentUtils.getmInstance().addFirstTab(LeaderAllSearchResultFragment.class.getSimpleName(), new IndexBean(fragment.markTrackerValue(), false));
                fragments.add(fragment);
            }
        }
        return fragments;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_all_search;
    }

    /**
     * Updates the adapter's keyword, expands every group so nothing stays collapsed, and sets the
     * footer from the current data.
     */
    private void freshHistoryList(String key) {
        mHistoryAdapter.setKeyWord(key);
        mHistoryAdapter.notifyDataSetChanged();
        for (int i = 0; i < mHistoryAdapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
        if (key.equals("") && mTestData.histories.size() != 0 && mTestData.words.size() == 0) {
            mFooter.setVisibility(View.VISIBLE);
        } else {
            mFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Called on each keystroke, so it first cancels both running tasks and empties all three
     * adapter lists, which keeps stale suggestions from showing. It then replaces any queued
     * search with a new one, delayed 1000 ms on tab 0 and 100 ms on the others.
     */
    private void postDelaySearch(String key)
    {
        mSearchKeyTask.cancel();
        mSearchAdjustMarketTask.cancel();
        mTestData.users.clear();
        mTestData.words.clear();
        mTestData.histories.clear();
        mHistoryAdapter.setKeyWord(key);
        mHistoryAdapter.notifyDataSetChanged();


        // The view pager is needed to choose the delay; without it, the lists are cleared but no
        // search is queued.
        if (myHandler != null && mViewPager != null)
        {
            myHandler.removeMessages(MESSAGE_SEARCH);
            Message msg = Message.obtain();
            msg.what = MESSAGE_SEARCH;
            Bundle bundle = new Bundle();
            bundle.putString("key_word",key);
            msg.setData(bundle);
            myHandler.sendMessageDelayed(msg, mViewPager != null && mViewPager.getCurrentItem() == 0 ? SEARCH_DELAY_MILLIS * 10 : SEARCH_DELAY_MILLIS);
        }
    }

    /**
     * 行情页：直接以关键词执行搜索，并刷新推荐列表
     */
    private void getMarketRecommendData(String key)
    {
        // Runs when the debounce ends on tab 0. For a keyword the user typed, it calls setQuery.
        // For one already set by setSelectedKeyWord, it skips setQuery once, because
        // setSelectedKeyWord has already called it.
        if (!Misc.isEmptyOrNull(key) && !isClickHistoryList)
        {
            setQuery(key);
        }
        if (isClickHistoryList)
        {
            isClickHistoryList = false;
        }
        mHistoryAdapter.setKeyWord(key);
        mHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Cancels any earlier request before sending the new one, so only the latest keyword can fill
     * the list. The type argument comes from the tab index in MyHandler.
     */
    private void getTribeNewsRecommendData(final String key, String type)
    {
        mSearchKeyTask.cancel();
        mSearchKeyTask.execute(key, "0", type, new OnTaskFinishedListener<SearchKeyTask.SuggestionDao>() {
            @Override
            public void onTaskFinished(int requestCode, String message, SearchKeyTask.SuggestionDao result) {


                // A failed request shows its message as a toast and leaves the lists empty, as
                // postDelaySearch left them.
                boolean isFail = Result.isFail(requestCode);
                if (isFail)
                {
                    Misc.showToast(AllSearchActivity.this, message);
                    return;
                }

                // If any of the three result lists is missing, the response is dropped as a whole.
                if (result == null || result.user_lists == null || result.group_lists == null || result.keyword_lists == null)
                {
                    return;
                }

                // Only the keyword suggestions are kept; histories and users stay empty after a
                // remote result.
                if (mTestData != null) {
                    mTestData.histories.clear();
                    mTestData.users.clear();
                    mTestData.words.clear();
                    mTestData.words.addAll(result.keyword_lists);
                }
                mHistoryAdapter.setKeyWord(key);
                mHistoryAdapter.notifyDataSetChanged();

            }
        },null);



    }

    /**
     * 软键盘点击搜索
     * @return 始终返回 true
     */
    private boolean keyboardSearch() {
        // An empty box or tab 0 does nothing, because tab 0 searches through the debounce path.
        if (!TextUtils.isEmpty(mSearchView.getQuery()) && mViewPager.getCurrentItem() != 0)
        {
            setKeyWord(mSearchView.getQuery().toString());
            switchVisibleType(SHOW_CHILD_FRAGMENT);
            postDelaySearch(mSearchView.getQuery().toString());
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK with an empty intent before closing.
        Misc.hideKeyboard(this);
        setResult();
        finish();
    }

    /**
     * Removes all queued messages so no delayed search runs against a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        if (myHandler != null)
        {
            myHandler.removeCallbacksAndMessages(null);
        }
    }

    private void setResult() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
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
     * 关键词推荐列表/子Fragment 的显示切换
     *
     * @param type SHOW_RECOMMEND_LIST 或 SHOW_CHILD_FRAGMENT
     */
    private void switchVisibleType(int type) {
        // 行情页（第 0 页）不显示推荐列表，始终显示子Fragment
        if (type == SHOW_RECOMMEND_LIST && mViewPager != null && mViewPager.getCurrentItem() == 0) {
            mListView.setVisibility(View.GONE);
            mContainer.setVisibility(View.VISIBLE);
            return;
        }
        mListView.setVisibility(type == SHOW_RECOMMEND_LIST ? View.VISIBLE : View.GONE);
        mContainer.setVisibility(type == SHOW_CHILD_FRAGMENT ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSelectedKeyWord(String keyWord)
    {
        isClickHistoryList = true;
        if (mSearchText != null)
        {
            mSearchText.setText(keyWord);
            // Moves the cursor to the end of the new text.
            mSearchText.setSelection(mSearchText.getText().length());
        }
        setQuery(keyWord);
    }

    @Override
    public void hintCallback(String keyword, int position) {

        if (position != mViewPager.getCurrentItem())
        {
            return;
        }
        if (!Misc.isEmptyOrNull(keyword))
        {
            mSearchView.setQueryHint(keyword);
        }
        else
        {
            mSearchView.setQueryHint("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs the search in every fragment and shows them. On tabs other than 0, the search view also
     * loses focus and is made non-focusable, so the list does not reappear from a focus change.
     */
    public void setQuery(String keyword) {
        setKeyWord(keyword);
        switchVisibleType(SHOW_CHILD_FRAGMENT);
        if (mViewPager != null && mViewPager.getCurrentItem() != 0)
        {
            mSearchView.clearFocus();
            mSearchView.setFocusable(false);//失去焦点
            mSearchView.setFocusableInTouchMode(false);//失去焦点，
        }

    }
}
