/*
 * Searches either news articles or short briefs by keyword, depending on the "type" extra, and
 * shows results in a ListView for news or a RecyclerView for briefs. Submitting a query stores the
 * keyword and starts a refresh, and doRefresh sends getData(true) to the matching async search
 * task. Each task callback clears the list on a first page, appends the rows, and stops paging
 * after a short page. Scroll listeners request later pages, using the last row's id as the cursor,
 * while needNextPage and isPageLoading keep one request in flight at a time. Sharing a brief
 * stores its fields, builds a share picture, and counts a share when an EventBus "weibo_success"
 * string arrives.
 */
package com.ralrinia.app.main.other;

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

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ItemHeaderDecoration;
import com.ralrinia.app.adapter.NewsSearchAdapter;
import com.ralrinia.app.adapter.WeiboListAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.main.ksite.PictureActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetShareUrlTask;
import com.ralrinia.app.protocol.btckan.SaveWeiBoShareCountTask;
import com.ralrinia.app.protocol.btckan.SearchBriefsTask;
import com.ralrinia.app.protocol.btckan.SearchNewsTask;
import com.ralrinia.app.protocol.btckan.common.dao.BriefDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.news.SharePictureDao;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Net;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新闻/快讯搜索页面
 *
 */

public class NewsSearchActivity extends BaseRefreshActivity {
    /**
     * Values for the "type" extra; onCreate treats any value other than TYPE_NEWS as a briefs
     * search.
     */
    public static int TYPE_BRIEFS = 1;
    public static int TYPE_NEWS = 0;

    /**
     * Shown in place of both lists when a request fails or a search returns nothing and no rows
     * are already displayed.
     */
    private TribeEmptyView mEmptyView;

    private SearchView mSearchView;

    /**
     * Used only in news mode; hidden in briefs mode.
     */
    private ListView mResultListView;

    /**
     * Loading indicator inside the footer layout of whichever mode was set up; shown when a
     * request starts and hidden in its callback.
     */
    private View mFooter;

    private NewsSearchAdapter mNewsAdapter;

    /**
     * Briefs adapter; its share callback fills the mShare* fields below.
     */
    private WeiboListAdapter mBriefsAdapter;
    private RecyclerView mWeiboRecylerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Replaced after every briefs page so the headers match the list returned by updateList.
     */
    private ItemHeaderDecoration itemHeaderDecoration;
    /**
     * 列表内容
     */
    private List<BriefDao> mBriefsItems = new ArrayList<>();
    /**
     * All news rows loaded so far; the id of the last row is the cursor for the next page.
     */
    private List<SearchNewsTask.NewsListDao.NewsDao> mNewsItems = new ArrayList<>();

    //默认加载类型
    private int mType = TYPE_NEWS;

    //搜索关键词
    private String mKeyword = "";
    /**
     * Rows requested per page; a page with fewer rows ends paging, and the news scroll listener
     * starts loading when fewer than half a page (10 rows) remain.
     */
    private int mPageSize = 20;

    /**
     * Last first-visible position seen by the news scroll listener, so repeated onScroll calls at
     * the same position don't trigger loads.
     */
    private int firstVisibleItemId = 0;

    //是否需要请求下一页
    private boolean needNextPage = false;
    /**
     * Set after a failed request; the news scroll listener then checks connectivity before paging
     * and clears the flag once the device is connected.
     */
    private boolean needNetWorkCheck = false;
    /**
     * True from the moment a task is started until its callback runs, so scrolling cannot start a
     * second page request.
     */
    private boolean isPageLoading = false;

    /**
     * Fields describing the brief being shared, filled by the adapter callback and read later by
     * the asynchronous share callback.
     */
    private String mShareContent;
    private String mShareId;
    private String mAvatarUrl;
    private String mRetweet;
    private String mShareName;
    private String mShareContentPic;
    private String mShareTitle;
    private Date mSharePublishDate;
    /**
     * Adapter position of the shared brief, -1 until a share is clicked; its share count is
     * increased after a successful share.
     */
    private int mCurrentSharePosition = -1;

    /**
     * The slide transition is applied only when the context is an Activity, because
     * overridePendingTransition is an Activity method.
     */
    public static void startActivity(Context context,int type){
        Intent intent = new Intent(context,NewsSearchActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
        }
    }

    /**
     * Views must be found before the init methods use them, and mType must be read before
     * initToolBar because the search hint depends on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResultListView = (ListView) findViewById(R.id.result_list);
        mWeiboRecylerView = (RecyclerView) findViewById(R.id.weibo_list);
        mEmptyView = (TribeEmptyView) findViewById(R.id.empty_result);
        // Registration lets onShareWeiBoSuccess receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mType = getIntent().getIntExtra("type",TYPE_NEWS);
        initToolBar();
        if (mType == TYPE_NEWS){
            initNewsSearch();
        }else {
            initBriefsSearch();
        }
        initLoadList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        // mNeedRefresh is cleared before the base onResume runs, so the base class sees false; the
        // news adapter is redrawn each time the screen resumes.
        mNeedRefresh = false;
        if (mType == TYPE_NEWS && mNewsAdapter != null){
            mNewsAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * 初始化 Toolbar
     */
    private void initToolBar() {
        // The toolbar is looked up inside mToolbar, the view the base class inflates from
        // getChildToolbar.
        Toolbar toolbar = (Toolbar) mToolbar.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mSearchView = (SearchView) findViewById(R.id.searchView);

        mSearchView.setVisibility(View.VISIBLE);
        if (mType == TYPE_NEWS){
            mSearchView.setQueryHint(getString(R.string.search_news));
        }else {
            mSearchView.setQueryHint(getString(R.string.search_briefs));
        }
        // Keeps the search field expanded instead of collapsing it to an icon.
        mSearchView.setIconifiedByDefault(false);

        //修改提示文视图
        if (mSearchView != null) {
            // Restyles the SearchView through AppCompat's internal view ids: 15sp query text, a
            // 16dp search icon and a 32dp close button.
            TextView textView = (TextView) mSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
            textView.setTextSize(15);

            ImageView searchIcon = (ImageView) mSearchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
            searchIcon.setImageResource(R.drawable.ic_tribe_search);
            ViewGroup.LayoutParams params = searchIcon.getLayoutParams();
            params.width = Misc.dpToPx(16);
            params.height = Misc.dpToPx(16);
            searchIcon.setLayoutParams(params);

            ImageView closeIcon = (ImageView) mSearchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            closeIcon.setImageResource(R.drawable.ic_tribe_cancel_dark);
            ViewGroup.LayoutParams params2 = closeIcon.getLayoutParams();
            params2.width = Misc.dpToPx(32);
            params2.height = Misc.dpToPx(32);

            closeIcon.setLayoutParams(params2);
        }
    }


    /**
     * 搜索后加载列表
     */
    private void initLoadList() {
        // Only the list for the current mode is visible; showEmptyView later switches between that
        // list and the empty view.
        if (mType == TYPE_NEWS){
            mResultListView.setVisibility(View.VISIBLE);
        }else {
            mResultListView.setVisibility(View.GONE);
        }
        if (mType == TYPE_NEWS){
            mWeiboRecylerView.setVisibility(View.GONE);
        }else {
            mWeiboRecylerView.setVisibility(View.VISIBLE);
        }

        //搜索后初始化列表
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The keyword is stored before onRefresh because doRefresh and both search tasks
                // read mKeyword.
                mKeyword = query;
                onRefresh(mRefreshLayout);
                mSearchView.clearFocus();
                // Removing focus and focusability takes the cursor out of the field once a search
                // is submitted.
                mSearchView.setFocusable(false);
                mSearchView.setFocusableInTouchMode(false);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning true without searching means typing alone never queries; only submit
                // does.
                return true;
            }
        });
    }

    private void initBriefsSearch() {

        // Inflated without a parent; the adapter receives it through setFooter at the end of this
        // method.
        View loadingLayout = LayoutInflater.from(this).inflate(R.layout.news_list_loading_footer, null);

        mFooter = loadingLayout.findViewById(R.id.text_footer);
        mFooter.setVisibility(View.GONE);

        // The callback copies every share field before calling doShareScreenShot, because the
        // asynchronous share callback reads them later.
        mBriefsAdapter = new WeiboListAdapter(this, new WeiboListAdapter.ShareListener() {
            @Override
            public void onShareClick(String shareId,int position, String shareTitle, String shareContent, String shareContentPic, Date sharePublishDate, String shareName, String avatarUrl, String retweet) {
                mCurrentSharePosition = position;
                mShareId = shareId;
                mShareContent = shareContent;
                mSharePublishDate = sharePublishDate;
                mShareName = shareName;
                mAvatarUrl = avatarUrl;
                mRetweet = retweet;
                mShareTitle = shareTitle;
                mShareContentPic = shareContentPic;
                doShareScreenShot();
            }
        },true);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mWeiboRecylerView.addItemDecoration(new ItemHeaderDecoration(this, new ArrayList<>()));
        mWeiboRecylerView.setLayoutManager(linearLayoutManager);
        mWeiboRecylerView.setAdapter(mBriefsAdapter);
        mWeiboRecylerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can page. With 20 items, the first visible at 14 and 6
                // children, 6+14 >= 20 loads the next page; itemCount > 1 skips lists with at most
                // one item.
                if (dy > 0){
                    int childCount = linearLayoutManager.getChildCount();
                    int itemCount = linearLayoutManager.getItemCount();
                    int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    if (needNextPage && !isPageLoading && (childCount + firstVisibleItem) >= itemCount && itemCount > 1) {
                        getData(false);
                    }
                }

            }
        });
        mBriefsAdapter.setFooter(loadingLayout);
    }


    private void initNewsSearch() {
        mNewsAdapter = new NewsSearchAdapter(this);
        mResultListView.setAdapter(mNewsAdapter);

        View loadingLayout = LayoutInflater.from(this).inflate(R.layout.news_list_loading_footer, null);

        mFooter = loadingLayout.findViewById(R.id.text_footer);
        mFooter.setVisibility(View.GONE);

        // Added as a non-selectable footer, so ListView counts it in totalItemCount but it cannot
        // be clicked.
        mResultListView.addFooterView(loadingLayout, null, false);
        mResultListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {}
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Work runs only when the first visible position changes, not on every scroll
                // callback.
                if (firstVisibleItem != firstVisibleItemId) {
                    firstVisibleItemId = firstVisibleItem;

                    //网络变化后，自动重新加载数据
                    if (needNetWorkCheck) {
                        // While needNetWorkCheck is set, paging waits until Net.isConnected
                        // reports a connection.
                        if (!Net.isConnected(BtckanApplication.getAppContext()))
                            return;
                        else
                            needNetWorkCheck = false;
                    }

                    // Example: after the first page totalItemCount is 21 (20 rows plus the
                    // footer), so the threshold is 21-10=11; a first visible row of 3 with 8 rows
                    // visible reaches 11 and loads the next page.
                    if (needNextPage && !isPageLoading) {
                        //判断滚动是否接近列表末尾（剩余不足半页）
                        if ((firstVisibleItem + visibleItemCount) >= (totalItemCount - mPageSize / 2) && totalItemCount > 1) {
                            //获取下一页数据
                            getData(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts the request for the current mode, then hides the empty view and shows that list;
     * results arrive later in the task callback.
     */
    private void getData(boolean isRefresh){
        if (mType == TYPE_BRIEFS){
            getBriefsData(isRefresh);
        }else {
            getNewsData(isRefresh);
        }
        // Runs before any result is back, so the empty view is hidden whenever a request starts.
        showEmptyView(false, 0);
    }

    /**
     * A refresh, or an empty list, sends lastId 0, which the callback treats as a first page and
     * uses to replace the old rows.
     */
    private void getBriefsData(boolean isRefresh) {
        mFooter.setVisibility(View.VISIBLE);

        //获取最后的id
        int lastId = 0;
        if (!isRefresh && mBriefsItems != null)
            lastId = getLastBriefsID();

        GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.SEARCH_FLASH, (GoogleAnalystics.SEARCH_FLASH + "_" + mKeyword));

        final int finalLastId = lastId;
        SearchBriefsTask.execute(mKeyword, "" + lastId, mPageSize, new OnTaskFinishedListener<SearchBriefsTask.BriefListDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultMessage, SearchBriefsTask.BriefListDao resultObj) {
                // Results that arrive after the activity has started finishing are dropped.
                if (isFinishing())
                    return;

                isPageLoading = false;
                stopRefreshing();

                mFooter.setVisibility(View.GONE);

                // On failure the empty view replaces the list only if nothing is shown yet, and
                // the server message overrides its text.
                if (Result.isFail(resultCode)) {
                    showEmptyView(mBriefsAdapter.isEmpty(), TribeEmptyView.NO_NET);
                    mEmptyView.setText(resultMessage);
                    needNetWorkCheck = true;
                    return;
                }

                // A first page clears the old results and scrolls to the top before the new rows
                // are added.
                if (finalLastId == 0) {
                    mBriefsItems.clear();
                    mBriefsAdapter.updateList(mBriefsItems);
                    mWeiboRecylerView.scrollToPosition(0);
                }

                // An empty result shows "no result" only when the adapter is empty; rows already
                // loaded stay on screen.
                if (resultObj == null || resultObj.list.isEmpty()) {
                    showEmptyView(mBriefsAdapter.isEmpty(), TribeEmptyView.NO_SEARCH_RESULT);
                    return;
                }
                mBriefsItems.addAll(resultObj.list);

                // A short page, such as 13 rows when 20 were requested, means no more pages exist.
                if (resultObj.list.size() < mPageSize) {
                    needNextPage = false;
                }

                // updateList returns the header entries; the old decoration is removed before the
                // new one is added, so only one header set is drawn.
                List recyclerViewHeaderList = mBriefsAdapter.updateList(mBriefsItems);

                mWeiboRecylerView.removeItemDecoration(itemHeaderDecoration);
                itemHeaderDecoration = new ItemHeaderDecoration(NewsSearchActivity.this, recyclerViewHeaderList);
                mWeiboRecylerView.addItemDecoration(itemHeaderDecoration);
            }
        }, null);

        // Marked as loading after the task is started; the callback resets the flag.
        isPageLoading = true;
    }

    /**
     * 快讯列表最后的id
     */
    public int getLastBriefsID() {
        if (mBriefsItems == null || mBriefsItems.size() == 0) {
            return 0;
        }
        BriefDao data = mBriefsItems.get(mBriefsItems.size() - 1);
        return Integer.parseInt(data.id);
    }

    /**
     * Same flow as getBriefsData, for the news list and task.
     */
    private void getNewsData(boolean isRefresh){
        mFooter.setVisibility(View.VISIBLE);

        //获取最后的id
        int lastId = 0;
        if (!isRefresh && mNewsItems != null)
            lastId = getLastNewsID();

        GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.SEARCH_NEWS, (GoogleAnalystics.SEARCH_NEWS + "_" + mKeyword));

        final int finalLastId = lastId;
        SearchNewsTask.execute(mKeyword, "" + lastId, mPageSize, new OnTaskFinishedListener<SearchNewsTask.NewsListDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultMessage, SearchNewsTask.NewsListDao resultObj) {
                isPageLoading = false;
                stopRefreshing();

                mFooter.setVisibility(View.GONE);

                if (Result.isFail(resultCode)) {
                    showEmptyView(mNewsAdapter.isEmpty(), TribeEmptyView.NO_NET);
                    mEmptyView.setText(resultMessage);
                    needNetWorkCheck = true;
                    return;
                }

                // Setting the adapter again after clearing puts the ListView back at the top
                // before the first page is shown.
                if (finalLastId == 0) {
                    mNewsItems.clear();
                    mNewsAdapter.notifyDataSetChanged();
                    mResultListView.setAdapter(mNewsAdapter);
                }

                if (resultObj == null || resultObj.list.isEmpty()) {
                    showEmptyView(mNewsAdapter.isEmpty(), TribeEmptyView.NO_SEARCH_RESULT);
                    return;
                }

                mNewsItems.addAll(resultObj.list);

                if (resultObj.list.size() < mPageSize) {
                    needNextPage = false;
                }
                mNewsAdapter.updateList(mNewsItems);
            }
        }, null);
        isPageLoading = true;
    }

    /**
     * 新闻列表最后的id
     */
    public int getLastNewsID() {
        // Returns 0 for an empty list, which asks for a first page; a non-numeric id throws
        // NumberFormatException.
        if (mNewsItems == null || mNewsItems.size() == 0) {
            return 0;
        }
        SearchNewsTask.NewsListDao.NewsDao data = mNewsItems.get(mNewsItems.size() - 1);
        return Integer.parseInt(data.id);
    }

    /**
     * When shown, the empty view hides both lists; when hidden, only the list for the current mode
     * becomes visible again.
     */
    private void showEmptyView(boolean isShow, int type) {
        if (mEmptyView == null || mResultListView == null)
            return;
        if (isShow) {
            mEmptyView.setType(type, null);
            mEmptyView.setVisibility(View.VISIBLE);
            mResultListView.setVisibility(View.GONE);
            mWeiboRecylerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            if (mType == TYPE_NEWS){
                mResultListView.setVisibility(View.VISIBLE);
            }else {
                mWeiboRecylerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void doRefresh() {
        // A new search reopens paging that an earlier short page had closed.
        needNextPage = true;
        // A blank keyword stops the refresh indicator without sending any request.
        if ( Misc.isEmptyOrNull( mKeyword) ) {
            stopRefreshing();
            return;
        }
        getData(true);
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_news_search_layout;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_tribe_search;
    }

    @Override
    protected int[] getRefreshChildren() {
        // Views passed to the base class's refresh handling.
        return new int[]{R.id.result_list,R.id.weibo_list, R.id.empty_result};
    }

    public void doShareScreenShot() {

        // Fetches share info for the stored brief id; a failure shows a toast, and without a QR
        // URL nothing further happens.
        GetShareUrlTask.execute("breif", mShareId, new OnTaskFinishedListener<ShareInfoDao>() {
            @Override
            public void onTaskFinished(int resultCode, String resultMessage, ShareInfoDao dao) {
                if (Result.isFail(resultCode)) {
                    Misc.showToast(NewsSearchActivity.this, resultMessage);
                }
                if (dao == null || Misc.isEmptyOrNull(dao.getQrUrl())) {
                    return;
                }
                //处理拼接中间的内容
                StringBuilder builder = new StringBuilder("<p style=\"word-wrap:break-word\">" + mShareContent + "</p>");
                if (!Misc.isEmptyOrNull(mRetweet)) {
                    builder.append("<div style=\"padding:8px;background:#F2F2F5;\"><p style=\"word-wrap:break-word\">" + mRetweet + "</p></div>");
                }

                SharePictureDao sharePictureDao = new SharePictureDao("brief", mShareTitle, builder.toString(), mSharePublishDate, 0, mShareName, mAvatarUrl, mShareId);

                //生成有内容的截图
                PictureActivity.startActivity(NewsSearchActivity.this, dao, sharePictureDao);
            }
        }, this);
    }

    /**
     * Receives String events on the main thread; only "weibo_success" is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareWeiBoSuccess(String value) {
        if ("weibo_success".equals(value)) {
            // Records the share for mShareId on the server, then increases the count shown for the
            // row at mCurrentSharePosition if the call succeeds and the activity is still running.
            SaveWeiBoShareCountTask.execute(mShareId, new OnTaskFinishedListener<ResultDao>() {
                @Override
                public void onTaskFinished(int resultCode, String resultMessage, ResultDao resultObj) {
                    if (isFinishing()) {
                        return;
                    }
                    if (Result.isSuccess(resultCode)) {
                        mBriefsAdapter.addShareCount( mCurrentSharePosition );
                    }
                }
            }, this);
        }
    }
}
