/*
 * A search screen that shows either news results in a ListView or brief results in a RecyclerView,
 * chosen once from the "type" extra. A submitted query is stored in keyword, and loadMore starts a
 * fresh search. Scrolling near the end asks for the page after the id of the last loaded item
 * through loadNews or loadBriefs. Their callbacks append pages to the shared lists, clear them
 * when a first page comes back, and update hasMore, loading and loadFailed, which gate further
 * paging. For briefs, a share click records the item in the share fields, runs share() after a
 * storage-permission check, and a later EventBus string event records the Weibo share count for
 * that item.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.NewsSearchAdapter;
import com.ralrinia.app.adapter.WeiboListAdapter;
import com.ralrinia.app.adapter.ListDividerDecoration;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetBriefNewsTask;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.SaveWeiBoShareCountTask;
import com.ralrinia.app.protocol.btckan.SearchBriefsTask;
import com.ralrinia.app.protocol.btckan.SearchNewsTask;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.news.NewsShareDao;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.Net;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@d.a.j
public class NewsSearchActivity extends BaseActivity2 {
    /**
     * Values for the "type" extra read in onCreate: TYPE_NEWS selects the news ListView and
     * TYPE_BRIEF the brief RecyclerView.
     */
    public static int TYPE_NEWS = 0 ;
    public static int TYPE_BRIEF = 1 ;
    private LinearLayoutManager layoutManager ;
    /**
     * The divider decoration currently on the brief list, kept so that each new page can remove it
     * before adding one built from fresh positions.
     */
    private ListDividerDecoration itemDecoration;
    private WeiboListAdapter weiboAdapter;
    private NewsSearchAdapter newsAdapter;
    private SearchView searchView;
    /**
     * Text view inside the loading footer of whichever list was built; it is shown when a request
     * starts and hidden in every callback.
     */
    private View footerView;
    /**
     * Results accumulated across pages; they are cleared only when a first-page response arrives.
     */
    private List<GetBriefNewsTask.BriefNews.BriefDao > briefs = new ArrayList<>();
    private List<SearchNewsTask.NewsListDao.NewsDao> newsList = new ArrayList<>();
    private int listType = TYPE_NEWS;
    private String keyword = "";
    /**
     * Page size sent with every search. A shorter page ends paging, and in the news list half of
     * it (10 rows) is the look-ahead before the end that triggers the next request.
     */
    private int pageSize = 20;
    /**
     * Adapter position of the brief last chosen for sharing; it is -1 until a share click and is
     * used when the Weibo share count is updated.
     */
    private int selectedPosition = -1 ;
    /**
     * First-visible index last seen by the news scroll listener, so that paging checks run only
     * when that index changes.
     */
    private int lastFirstVisible = 0;
    /**
     * False until loadMore starts a search, and cleared again once a page comes back shorter than
     * pageSize; both scroll listeners request pages only while it is true.
     */
    private boolean hasMore = false;
    //the flag to avoid retry
    private boolean loadFailed=false;

    /**
     * True from when a request is issued until its callback runs; it stops the scroll listeners
     * from sending overlapping page requests.
     */
    private boolean loading = false;
    /**
     * Details of the brief picked for sharing. onShareClick fills them, and share() and
     * onShareWeiBoSuccess read them later, so they always describe the most recent click.
     */
    private String shareId;
    private String shareTitle;
    private String shareContent;
    private String shareOrigin;
    private Date shareDate;
    private String shareSource;
    private String shareSourceUrl;
    private String shareSummary;

    @Bind(R.id.result_list)
    ListView mResultListView;
    @Bind(R.id.weibo_list)
    RecyclerView mWeiboRecylerView;
    @Bind(R.id.empty_result)
    TribeEmptyView mEmptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_search_layout;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_tribe_search;
    }

    @Override
    protected int[] getLoadingViewIds() {
        return new int[]{R.id.result_list, R.id.weibo_list,R.id.empty_result};
    }

    /**
     * Opens the search screen for the given list type. The slide-in transition is applied only
     * when the caller is an Activity, because overridePendingTransition exists only there.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, NewsSearchActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the init methods run, since those methods use
        // mResultListView, mWeiboRecylerView and mEmptyView.
        ButterKnife.bind(this);
        // This registration is paired with unregister in onDestroy, so onShareWeiBoSuccess
        // receives events only during that span.
        EventBus.getDefault().register(this);
        // listType has to be set first, because initSearchView, the list setup and initListeners
        // all branch on it.
        listType = getIntent().getIntExtra("type", TYPE_NEWS);
        initSearchView();
        if (listType == TYPE_NEWS) {
            initNewsList();
        }else{
            initWeiboList();
        }
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        paused = false;
        // Redraws the news rows from the current newsList each time the screen returns to the
        // foreground.
        if (listType == TYPE_NEWS && newsAdapter != null) {
            newsAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    private void initSearchView() {
        Toolbar toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().c(true);
        getSupportActionBar().d(false);

        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setVisibility(View.VISIBLE);
        // The query hint follows the list type.
        if (listType == TYPE_NEWS) {
            searchView.setQueryHint(getString(R.string.search_news));
        } else {
            searchView.setQueryHint(getString(R.string.search_briefs));
        }
        searchView.setIconifiedByDefault(false);
        if (null != searchView)
        {
            // Restyles the SearchView's built-in parts by id: the query text at 15sp, the search
            // icon at 16dp square and the close button at 32dp square.
            TextView textView = (TextView) searchView.findViewById(R.id.search_src_text);
            textView.setTextSize(15.0F);

            ImageView iconView = (ImageView) searchView.findViewById(R.id.search_mag_icon);
            iconView.setImageResource(R.drawable.ic_tribe_search);
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            layoutParams.width = UiUtils.dpToPx(16.0F);
            layoutParams.height = UiUtils.dpToPx(16.0F);
            iconView.setLayoutParams(layoutParams);
            iconView = (ImageView) searchView.findViewById(R.id.search_close_btn);
            iconView.setImageResource(R.drawable.ic_tribe_cancel_dark);
            layoutParams = iconView.getLayoutParams();
            layoutParams.width = UiUtils.dpToPx(32.0F);
            layoutParams.height = UiUtils.dpToPx(32.0F);
            iconView.setLayoutParams(layoutParams);
        }
    }

    private void initListeners() {
        //init view
        if (listType == TYPE_NEWS) {
            mResultListView.setVisibility(View.VISIBLE);
            mWeiboRecylerView.setVisibility(View.GONE);
        }else {
            mResultListView.setVisibility(View.GONE);
            mWeiboRecylerView.setVisibility(View.VISIBLE);
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Only a submitted query starts a search. keyword is the value that loadNews and
                // loadBriefs send and log.
                keyword = query;
                doQueryNewsOrBriefs(pendingQuery);
                // After a submit the field loses focus and is made non-focusable, so it cannot
                // take focus again on touch.
                searchView.clearFocus();
                searchView.setFocusable(false);
                searchView.setFocusableInTouchMode(false);
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Text changes are consumed without starting a search.
                return true;
            }
        });
    }
    /**
     * Runs after the storage-permission check that onShareClick starts through
     * NewsSearchActivityPermissionsDispatcher.shareWithCheck. It fetches share info, builds an
     * HTML body from shareContent plus, when shareSummary is non-empty, a grey padded box holding
     * the summary, wraps that with the other share fields in a NewsShareDao and opens
     * PictureActivity.
     */
    @d.a.c_2(a = "android.permission.WRITE_EXTERNAL_STORAGE")
    @d.a.d_2(a = "android.permission.WRITE_EXTERNAL_STORAGE")
    @d.a.e_2(a = "android.permission.WRITE_EXTERNAL_STORAGE")
    public void share() {
        GetShareUrlTask.execute("breif", new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int result, String msg, Object results) {
                ShareInfoDao shareInfoDao = (ShareInfoDao) results;
                // A failed result shows its message, but the picture is still opened whenever the
                // returned share info carries a non-empty QR url.
                if (Result.isFail(result)) {
                    UiUtils.showToast((Context) NewsSearchActivity.this, msg);
                }
                    if(shareInfoDao != null&&!UiUtils.isEmpty(shareInfoDao.getQrUrl())){
                        final StringBuilder tContent = new StringBuilder("<p style=\"word-wrap:break-word\">" + shareContent + "</p>");

                        if (!UiUtils.isEmpty(shareSummary)) {
                            tContent.append("<div style=\"padding:8px;background:#F2F2F5;\"><p style=\"word-wrap:break-word\">");
                            tContent.append(shareSummary);
                            tContent.append("</p></div>");
                        }

                        NewsShareDao newsShareDao = new NewsShareDao("brief", shareTitle, tContent.toString(), shareDate, 0, shareSource, shareSourceUrl, shareId);
                        PictureActivity.startWithSharePicture(NewsSearchActivity.this, shareInfoDao, newsShareDao);
                    }
            }
        },NewsSearchActivity.this);
    }



    /**
     * Receives String events on the main thread and acts only on "weibo_success". It reports the
     * share for shareId and, on success and if the activity is not finishing, updates the count
     * shown at selectedPosition, so both must still describe the last clicked item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareWeiBoSuccess(String msg){
        if("weibo_success".equals(msg)){
            SaveWeiBoShareCountTask.execute(shareId, new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int result, String msg, Object results) {
                    if(isFinishing())
                        return;
                    if(Result.isSuccess(result)){
                        weiboAdapter.updateShareCount(selectedPosition);
                    }
                }
            },this);
        }
    }

    private void initWeiboList(){
        View loadingFooter = LayoutInflater.from(this).inflate(R.layout.news_list_loading_footer, null);
        footerView = loadingFooter.findViewById(R.id.text_footer);
        footerView.setVisibility(View.GONE);
        weiboAdapter = new WeiboListAdapter(this, new WeiboListAdapter.OnShareClickListener() {
            @Override
            public void onShareClick(String shareId, int selectptosition, String title, String content, String origin, Date date, String source, String sourceUrl, String summary) {
                // Saves the clicked brief so that share() and the later share-count update can use
                // it after the asynchronous permission check and requests.
                selectedPosition = selectptosition;
                NewsSearchActivity.this.shareId = shareId;
                shareContent = content;
                shareDate = date;
                shareSource = source;
                shareSourceUrl = sourceUrl;
                shareSummary = summary;
                shareTitle = title;
                shareOrigin = origin;
                NewsSearchActivityPermissionsDispatcher.shareWithCheck(NewsSearchActivity.this);
            }
        },true);
        layoutManager = new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false);
        // Starts with a divider decoration over no positions; each loaded page of briefs adds one
        // built from the adapter's positions.
        mWeiboRecylerView.addItemDecoration(new ListDividerDecoration(this, new ArrayList<>()));
        mWeiboRecylerView.setLayoutManager(layoutManager);
        mWeiboRecylerView.setAdapter(weiboAdapter);
        mWeiboRecylerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                super.onScrolled(recyclerView, i, i2);

                // only page when scrolling down
                if (i2 > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    // Pages when the last visible row reaches the end. For example, with 20 items,
                    // first visible 14 and 6 visible, 14 + 6 = 20 >= 20, so the next page is
                    // requested. totalItemCount > 1 skips lists of zero or one item.
                    if (hasMore && !loading && visibleItemCount + firstVisibleItemPosition >= totalItemCount && totalItemCount > 1) {
                        // false means continue after the last loaded id rather than starting over.
                        loadSearchResults(false);
                    }
                }
            }
        });
        weiboAdapter.addFooterView(loadingFooter);
    }

    private void initNewsList() {
        newsAdapter = new NewsSearchAdapter(this);
        mResultListView.setAdapter(newsAdapter);
        View loadingFooter = LayoutInflater.from(this).inflate(R.layout.news_list_loading_footer, null);
        footerView = loadingFooter.findViewById(R.id.text_footer);
        footerView.setVisibility(View.GONE);
        mResultListView.addFooterView(loadingFooter, null, false);
        mResultListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The checks run only when the first visible index changes, so repeated scroll
                // callbacks at the same position do nothing.
                if(firstVisibleItem != lastFirstVisible){
                    lastFirstVisible = firstVisibleItem;
                    // After a failed load, paging waits for a network connection; once one is
                    // present the flag is cleared and paging resumes. lastFirstVisible is already
                    // updated, so the check runs again only after the list moves.
                    if(loadFailed)
                        if(!Net.isConnected(BtckanApplication.getAppContext())){
                            return;
                        }else
                            loadFailed=false;

                    // With pageSize 20 the next page is requested 10 rows before the end: first 25
                    // with 8 visible against a total of 40 gives 33 >= 30.
                    if (hasMore && !loading && firstVisibleItem + visibleItemCount >= totalItemCount-pageSize/2 && totalItemCount > 1) {
                        loadSearchResults(false);
                    }
                }
            }
        });
    }

    /**
     * Dispatches by listType, then hides the empty view and shows the active list while the
     * request runs; the status 0 is ignored in that branch.
     */
    private void loadSearchResults(boolean next) {
        if(listType == TYPE_BRIEF) {
            loadBriefs(next);
        }else
            loadNews(next);
        updateEmptyState(false,0);
    }

    private void loadBriefs(final boolean next) {
        footerView.setVisibility(View.VISIBLE);

        // when next is true the search starts over from the first page
        int lastId = 0 ;
        // When next is false, lastId is the numeric id of the last loaded brief, so the server
        // returns the page after it. An empty list keeps 0, which the callback treats as a first
        // page.
        if(!next && briefs != null){
            lastId = getLastBriefId();
        }


        Analytics.logEvent(Analytics.SEARCH_CATEGORY,Analytics.EVENT_SEARCH_BRIEFS,Analytics.EVENT_SEARCH_BRIEFS+"_"+keyword);
        // The anonymous listener needs an effectively final copy, because lastId is reassigned
        // above.
        final int finalLastId = lastId;
        com.ralrinia.app.protocol.btckan.SearchBriefsTask.execute(keyword, "" + lastId, pageSize, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int result, String msg, Object results) {
                SearchBriefsTask.BriefListDao dao = (SearchBriefsTask.BriefListDao) results;
                // Returns before touching any state if the activity is finishing, which leaves
                // loading true.
                if(isFinishing())
                    return;
                loading = false;
                hideLoading();
                footerView.setVisibility(View.GONE);
                // On failure the empty view shows status 3 with the server message only when the
                // adapter is empty, and loadFailed is set.
                if (Result.isFail(result)) {
                    updateEmptyState(weiboAdapter.isEmpty(), 3);
                    mEmptyView.setText(msg);
                    loadFailed=true;
                    return;
                }
                // A first-page response replaces earlier results: the list is cleared, the adapter
                // emptied and the view scrolled to the top before the new items are added.
                if (finalLastId == 0){
                    briefs.clear();
                    weiboAdapter.setBriefs(briefs);
                    mWeiboRecylerView.scrollToPosition(0);
                }
                // No items: status 6 is shown if the adapter is empty, and hasMore keeps its
                // value.
                if (dao == null || dao.list.isEmpty()) {
                    updateEmptyState(weiboAdapter.isEmpty(), 6);
                    return;
                }

                briefs.addAll(dao.list);
                // A short page ends paging: with pageSize 20, a page of 12 sets hasMore false.
                if (dao.list.size() < pageSize) {
                    hasMore = false;
                }
                // setBriefs returns the positions the divider decoration is built from; the old
                // decoration is removed first so that dividers do not stack.
                List positions = weiboAdapter.setBriefs(briefs);
                mWeiboRecylerView.removeItemDecoration(itemDecoration);
                itemDecoration = new ListDividerDecoration(NewsSearchActivity.this, positions);
                mWeiboRecylerView.addItemDecoration(itemDecoration);
            }
        }, null);
        loading = true;
    }

    public int getLastBriefId(){
        // Ids are strings parsed as int, so a non-numeric id makes Integer.parseInt throw
        // NumberFormatException. An empty list gives 0, which marks a first-page request.
        return (briefs == null || briefs.size()== 0) ? 0 : Integer.parseInt(briefs.get(briefs.size() - 1).id);
    }

    /**
     * Works like loadBriefs for news, with the same lastId paging, footer and flag handling. The
     * differences are that a first-page reset re-attaches newsAdapter to the ListView and results
     * go in through setNews.
     */
    private void loadNews(final boolean next) {

        footerView.setVisibility(View.VISIBLE);

        int lastId = 0 ;
        if(!next && newsList != null){
            lastId = getLastNewsId();
        }

        Analytics.logEvent(Analytics.SEARCH_CATEGORY,Analytics.EVENT_SEARCH_NEWS,Analytics.EVENT_SEARCH_NEWS+"_"+keyword);
        final int finalLastId = lastId;
        SearchNewsTask.execute(keyword, "" + lastId, pageSize, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int result, String msg, Object results) {
                SearchNewsTask.NewsListDao dao = (SearchNewsTask.NewsListDao) results;
                loading = false;
                hideLoading();
                footerView.setVisibility(View.GONE);
                if (Result.isFail(result)) {
                    updateEmptyState(newsAdapter.isEmpty(), 3);
                    mEmptyView.setText(msg);
                    loadFailed=true;
                    return;
                }
                if (finalLastId == 0) {
                    newsList.clear();
                    newsAdapter.notifyDataSetChanged();
                    mResultListView.setAdapter(newsAdapter);
                }
                if (dao == null || dao.list.isEmpty()) {
                    updateEmptyState(newsAdapter.isEmpty(), 6);
                    return;
                }
                newsList.addAll(dao.list);
                if (dao.list.size() < pageSize) {
                    hasMore = false;
                }
                newsAdapter.setNews(newsList);
            }
        }, null);
        loading = true;
    }

    public int getLastNewsId(){
        return (newsList == null || newsList.size()== 0) ? 0 : Integer.parseInt(newsList.get(newsList.size() - 1).id);
    }


    /**
     * When isEmpty is true, shows the empty view with the given status and hides both lists.
     * Otherwise hides the empty view and shows only the list for listType. Does nothing while the
     * empty view or news list field is null.
     */
    private void updateEmptyState(boolean isEmpty, int status) {
        if (mEmptyView == null || mResultListView == null)
            return;
        if (isEmpty) {
            mEmptyView.showState(status, (CharSequence) null);
            mEmptyView.setVisibility(View.VISIBLE);
            mResultListView.setVisibility(View.GONE);
            mWeiboRecylerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            if (listType == TYPE_NEWS)
                mResultListView.setVisibility(View.VISIBLE);
            else
                mWeiboRecylerView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Starts a new search from the first page: hasMore is re-enabled and loadSearchResults(true)
     * sends lastId 0. With no keyword there is nothing to search, so only hideLoading is called.
     */
    @Override
    public void loadMore(){
        hasMore = true;
        if(UiUtils.isEmpty(keyword))
            hideLoading();
        else {
            loadSearchResults(true);
        }
    }

}
