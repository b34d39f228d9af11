/*
 * Shows a searchable, paged list of users for a group id and lets the user pick one. The pick is
 * returned either as an activity result carrying the id and nickname, or posted as an EventBus
 * RefreshEvent. Each change to the search text resets paging and calls getData, which requests a
 * page through TribeSearchUserInfoListTask. Its callback replaces or appends to mData, updates the
 * page counters and switches between the list and the empty view. Scrolling near the end requests
 * the next page when needNextPage is set and no load is in flight.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TribeSearchPeopleAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeSearchUserInfoListTask;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Net;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TribeAtSomeoneActivity extends BaseRefreshActivity {
    private ListView mListView;
    // 空页面
    private TribeEmptyView mEmptyView;
    /**
     * Extra keys of the result intent built by makeResult; callers read the picked user back with
     * these keys.
     */
    public static final String SELECTED_USER_ID = "selected_user_id";
    public static final String SELECTED_USER_NAME = "selected_user_name";
    private TribeSearchPeopleAdapter mAdapter;

    private TextView mFooter;
    private SearchView mSearchView;
    /**
     * Read from the "need_event" extra in onCreate; when true, a pick is posted on EventBus
     * instead of being returned as an activity result.
     */
    public boolean mNeedEventBus = false;
    private String mGid;


    /**
     * isChatRoom only changes the toolbar title chosen in initView, and only when gid is not "0".
     */
    public static void startActivityForResult(Activity activity,String gid,boolean isChatRoom,int requestCode) {
        Intent intent = new Intent(activity, TribeAtSomeoneActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("chatroom", isChatRoom);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * Leaves out the "chatroom" extra, so isChatRoom reads as false.
     */
    public static void startActivityForResult(Activity activity, String gid, int requestCode) {
        Intent intent = new Intent(activity, TribeAtSomeoneActivity.class);
        intent.putExtra("gid", gid);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Launches without a result, so with needEventBus false the pick only reaches the setResult
     * call, which nothing waits for.
     */
    public static void startActivity(Context context, String gid,boolean needEventBus) {
        Intent intent = new Intent(context, TribeAtSomeoneActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("need_event",needEventBus);
        context.startActivity(intent);
    }

    private List<TribeUserSimpleDao> mData = new ArrayList<>();

    /**
     * One task instance serves every page request and every keyword.
     */
    private TribeSearchUserInfoListTask searchUserInfoListTask = new TribeSearchUserInfoListTask();
    /**
     * Last first-visible position seen by onScroll, so work is done only when that position
     * changes.
     */
    private int firstVisibleItemId = 0;
    /**
     * Set after a failed or empty response; while set, scroll-triggered loads are skipped until
     * Net reports a connection again.
     */
    private boolean needNetWorkCheck = false;
    private boolean isPageLoading = false; // 是否正在加载中
    private boolean needNextPage = false;//是否需要加载下一页标志
    /**
     * Page size sent to the server, also used for prefetching: the next page is requested once the
     * list is within mOffset / 2 = 10 rows of its end.
     */
    private int mOffset = 20;
    private int mPage = 1;
    /**
     * -1 means the page count is not yet known; the load-more guard in getData only applies once
     * it is positive.
     */
    private int mMaxPage = -1;
    private String mKeyword = "";
    private boolean isChatRoom = false;
    private TribeUserSimpleDao mSelectedUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchView = (SearchView) findViewById(R.id.search_someone);
        mListView = (ListView) findViewById(R.id.people_list);
        mEmptyView = (TribeEmptyView) findViewById(R.id.people_list_empty);
        // Cancelled is the default, so leaving without tapping a row returns no selection.
        setResult(RESULT_CANCELED);
        mGid = getIntent().getStringExtra("gid");
        isChatRoom = getIntent().getBooleanExtra("chatroom",false);
        initView();
        mNeedEventBus = getIntent().getBooleanExtra("need_event",false);//需使用eventbus
        doSearch("");
    }

    private void initView() {
        // gid "0" selects the public user search title; otherwise the chat room flag picks between
        // the two mention titles.
        Misc.initToolbar(this, !TextUtils.isEmpty(mGid) && mGid.equals("0") ? R.string.public_search_user:(isChatRoom?R.string.at_chatroom_member:R.string.at_member), true);
        Misc.setToolbarTitle(this, "");
        //修改searchView样式
        if(mSearchView != null){
            TextView textView = mSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
            textView.setTextSize(15);
            ImageView searchIcon = (ImageView) mSearchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
            searchIcon.setImageResource(R.drawable.ic_tribe_search);
            ViewGroup.LayoutParams params = searchIcon.getLayoutParams();
            params.width = Misc.dpToPx(22);
            params.height = Misc.dpToPx(22);
            searchIcon.setLayoutParams(params);
            ImageView closeButton = (ImageView) mSearchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            closeButton.setImageResource(R.drawable.ic_tribe_cancel);
            ViewGroup.LayoutParams closeParams = closeButton.getLayoutParams();
            closeParams.width = Misc.dpToPx(32);
            closeParams.height = Misc.dpToPx(32);
            closeButton.setLayoutParams(closeParams);
        }

        mAdapter = new TribeSearchPeopleAdapter(this, mData);
        mListView.setAdapter(mAdapter);
        // The footer is added as non-selectable and stays hidden except while a following page
        // loads.
        View footerView = LayoutInflater.from(this).inflate(R.layout.history_list_footer, null);
        mFooter = (TextView) footerView.findViewById(R.id.text_footer);
        mFooter.setText(getString(R.string.news_loading));
        mListView.addFooterView(footerView, null, false);
        mFooter.setVisibility(View.GONE);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Glide image loading is paused during a fling and resumed when the list is
                    // idle or dragged by touch.
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        if (Misc.isValidContextForGlide(TribeAtSomeoneActivity.this))
                            Glide.with(TribeAtSomeoneActivity.this).pauseRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (Misc.isValidContextForGlide(TribeAtSomeoneActivity.this))
                            Glide.with(TribeAtSomeoneActivity.this).resumeRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if (Misc.isValidContextForGlide(TribeAtSomeoneActivity.this))
                            Glide.with(TribeAtSomeoneActivity.this).resumeRequests();
                        break;
                }
            }

            /**
             * 此方法会在ListView的滚动位置改变的时候调用
             *
             * @param firstVisibleItem: 表示在当前屏幕显示的第一个listItem在整个listView里面的位置（下标从0开始）
             * @param visibleItemCount: 表示在现时屏幕可以见到的ListItem(部分显示的paritially item也计算在内)总数
             * @param totalItemCount:   表示ListView的ListItem总数
             */
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires many times per gesture; comparing the first visible position
                // filters out repeated calls.
                if (firstVisibleItem != firstVisibleItemId) {
                    firstVisibleItemId = firstVisibleItem;
                    if (needNetWorkCheck) {
                        if (Net.isConnected(BtckanApplication.getAppContext())) {
                            needNetWorkCheck = false;
                        } else {
                            return;
                        }
                    }
                    // totalItemCount includes the footer row. Example: 40 rows, 5 visible, first
                    // visible 26 gives 31 >= 40 - 10, so the next page loads. totalItemCount > 2
                    // keeps a nearly empty list from triggering.
                    if (needNextPage && !isPageLoading && firstVisibleItem + visibleItemCount >= totalItemCount - mOffset / 2 && totalItemCount > 2) {
                        //加载下一页
                        getData(true);
                    }
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mData directly; the footer cannot be clicked because it was
                // added as non-selectable.
                mSelectedUser = mData.get(position);
                if(mNeedEventBus){
                    EventBus.getDefault().post(new RefreshEvent("comment",mSelectedUser.getNickName()));
                }else{
                    makeResult();
                }
                // The activity closes in both branches, after the result has been set.
                finish();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mSearchView.clearFocus();
                // Returning false leaves the submit to SearchView's default handling; the search
                // itself already ran on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                doSearch(newText);
                return true;
            }
        });
    }


    /**
     * Resets paging but not mData; old rows stay on screen until the callback of the new request
     * clears them.
     */
    public void doSearch(String newKeyWord) {
        mAdapter.notifyDataSetChanged();
        mKeyword = newKeyWord;
        mPage = 1;
        mMaxPage = -1;
        getData(false);
    }
    /**
     * 获取用户列表
     */
    private void getData(final boolean isLoadMore) {
        // Each request first hides the empty view and shows the list.
        showEmptyView(false,0);
        if(isLoadMore){
            // Stops paging past the end. Example: mPage 3 and mMaxPage 3 returns at once, while
            // mMaxPage -1 never blocks.
            if(mPage>=mMaxPage&&mMaxPage>0){
                return;
            }
        }
        int delay = 0;
        if (isLoadMore) {
            // The page is incremented before the request and decremented in the callback if that
            // page fails or comes back empty.
            mPage++;
            mFooter.setVisibility(View.VISIBLE);
        } else {
            mPage = 1;
            if(!Misc.isEmptyOrNull(mKeyword)){
                // Keyword searches wait 1000 ms before running; the empty-keyword listing runs at
                // once.
                delay = 1000;
            }
        }

        // An empty keyword is sent as null, and mPage and mOffset select the page.
        searchUserInfoListTask.delayedExecute("all", TextUtils.isEmpty(mKeyword) ? null : mKeyword, Config.getInstance().getUserId(),mGid, mPage, mOffset, new OnTaskFinishedListener<TribeSearchUserInfoListTask.UserInfoListDao>() {
            @Override
            public void onTaskFinished(int returnCode, String msg, TribeSearchUserInfoListTask.UserInfoListDao result) {
                // Cleared here and set at the end of getData, which keeps onScroll from starting a
                // second page while one is pending.
                isPageLoading = false;
                mFooter.setVisibility(View.GONE);
                stopRefreshing();
                // A fresh search or a refresh replaces the list, while a following page is
                // appended below.
                if (!isLoadMore) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // Rolls back the increment made in getData so a later scroll retries the same
                // page.
                if (isLoadMore && (Result.isFail(returnCode) || result == null || result.items == null || result.items.isEmpty())) {
                    mPage--;
                }
                if (Result.isFail(returnCode)) {
                    Misc.showToast(TribeAtSomeoneActivity.this, msg);
                    needNetWorkCheck = true;
                    // The empty view only appears when nothing is listed, so a failed following
                    // page keeps the rows already shown.
                    showEmptyView(mAdapter.isEmpty(),TribeEmptyView.NO_NET);
                    mEmptyView.setText(returnCode, msg);
                } else {
                    if (result != null && result.items != null &&!result.items.isEmpty()) {
                        // The server's page numbers override the local ones and decide whether
                        // more pages remain, e.g. cur_page 2 of total_pages 5 sets needNextPage.
                        mPage = result.cur_page;
                        mMaxPage = result.total_pages;
                        if (mPage < mMaxPage) {
                            needNextPage = true;
                        } else {
                            needNextPage = false;
                        }
                        mData.addAll(result.items);
                        mAdapter.notifyDataSetChanged();
                    }else{
                        // An empty reply also sets needNetWorkCheck, so further scroll loads wait
                        // for a passing connectivity check.
                        needNetWorkCheck = true;
                        showEmptyView(mAdapter.isEmpty(),TribeEmptyView.NO_RESULT);
                    }
                }
            }
        }, null,delay);
        isPageLoading = true;
    }
    /**
     * Only called from the row click, after mSelectedUser has been assigned.
     */
    private void makeResult(){
        Intent intent = new Intent();
        intent.putExtra(SELECTED_USER_ID, mSelectedUser.getUserId());
        intent.putExtra(SELECTED_USER_NAME, mSelectedUser.getNickName());
        setResult(RESULT_OK, intent);
    }


    /**
     * Returns early if either view is missing from the layout.
     */
    private void showEmptyView(boolean isShow,int errorType) {
        if (mEmptyView ==null||mListView==null){
            return;
        }
        if (isShow){
            mEmptyView.setType(errorType,null);
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }else {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_AT, this.getClass().getSimpleName());
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_tribe_at_someone;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_settings;
    }

    @Override
    public void doRefresh() {
        getData(false);
    }

    @Override
    protected int[] getRefreshChildren() {
        int[] param = new int[2];
        param[0] = R.id.people_list;
        param[1] = R.id.people_list_empty;
        return param;
    }

}
