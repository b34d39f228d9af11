/*
 * Shows a list of tribes: the signed-in user's own, or those of another user whose id comes in the
 * start intent. onCreate binds the views, picks the mode from that id, and wires scroll paging,
 * row clicks and the create button. For the own list it also fills the adapter from cached JSON.
 * loadData then calls loadTribes, whose task callback updates the paging fields, the tribes list
 * read by the click handler, and the empty view. The scroll listener reads currentPage,
 * totalPages, hasMore, loading and needRetry; the callback sets them, and onScroll clears
 * needRetry.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.MyTribesAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.cache.CacheManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.MyTribesTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeListDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribeSettingType;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.Net;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class MyTribesActivity extends BaseActivity2 {

    private static String EXTRA_USER_ID = "is_show_others";

    /**
     * A userID that UiUtils.isEmpty treats as empty opens the own-tribes mode; any other value
     * lists that user's tribes.
     */
    public static void start(Context context, String userID){
        Intent intent = new Intent(context,MyTribesActivity.class);
        intent.putExtra(EXTRA_USER_ID,userID);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.my_tribes, true, true);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        adapter = new MyTribesAdapter(this);
        mTribeList.setAdapter(adapter);
        // Own-tribes mode: the toolbar button is for creating a tribe.
        if(UiUtils.isEmpty(userId)){
            mTitle.setText(getString(R.string.my_tribes));
            mOperateOne.setTextColor(getResources().getColor(R.color.blue));
            // canCreateGroup is still its default 0 here, so the button starts in the disabled
            // colour and clicks show the no-power toast until a response sets the field.
            if (canCreateGroup == 0) {
                mOperateOne.setTextColor(getResources().getColor(UiUtils.resolveColorResId(this,R.attr.text_disable_hint)));
            } else {
                mOperateOne.setTextColor(getResources().getColor(R.color.blue));
            }
            mOperateOne.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (canCreateGroup == 0) {
                        UiUtils.showToast(MyTribesActivity.this, getResources().getString(R.string.tribe_no_power_create), false);

                    } else {
                        TribeMenuActivity.startWithType(MyTribesActivity.this, "create");
                    }
                }
            });

            // The own list is sent with page size 0, and this also makes the cache key read below
            // "MyTribesTask0".
            pageSize = 0;
        }else{
            mTitle.setText(getString(R.string.tribe_his_tribes));
            // 20 is also the prefetch margin in onScroll: loading starts 20 / 2 = 10 rows before
            // the end.
            pageSize = 20;
        }

        mTribeList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Idle and touch scrolling make one Glide call and a fling makes another; any
                // exception is printed and ignored so scrolling carries on.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        try {
                            if(MyTribesActivity.this!=null) {
                                com.bumptech.glide.l.a(MyTribesActivity.this).e();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        try {
                            if(MyTribesActivity.this!=null) {
                                com.bumptech.glide.l.a(MyTribesActivity.this).e();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        try {
                            if(MyTribesActivity.this!=null) {
                                com.bumptech.glide.l.a(MyTribesActivity.this).c();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // only another user's tribes are paged
                if(UiUtils.isEmpty(userId)){
                    return;
                }
                // Goes on only when the first visible row changes, so repeated callbacks at the
                // same position don't each start a request.
                if (firstVisibleItem == MyTribesActivity.this.firstVisibleItem) {
                    return;
                }
                MyTribesActivity.this.firstVisibleItem = firstVisibleItem;
                // After a failed request, paging resumes only once Net.isConnected reports a
                // connection; while offline the scroll is ignored.
                if (needRetry) {
                    boolean isNetworkAvailable = Net.isConnected(BtckanApplication.getAppContext());
                    if (!isNetworkAvailable) {
                        return;
                    } else {
                        needRetry = false;
                    }
                }
                // Example with pageSize 20: with 20 rows loaded, first visible 5 and 6 visible, 11
                // >= 20 - 10 holds, so the next page loads if hasMore is set and no request is
                // running.
                if (hasMore && !loading && (firstVisibleItem + visibleItemCount >= totalItemCount - pageSize / 2) && totalItemCount > 2) {
                    loadTribes(true);
                }
            }
        });

        mTribeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes tribes, the list last given to the adapter, so rows and positions must
                // stay in step.
                final TribeDao tribeDao = tribes.get(position);
                // Posting is turned off when the tribe restricts posts to its creator or managers
                // and the signed-in user is not the tribe's userid; otherwise it is turned on.
                if (TribeSettingType.TribeSettingPostValue.CREATOR.equals(tribeDao.getPostPerm()) && !AppSession.getInstance().getId().equals(tribeDao.getUserid())) {
                    tribeDao.can_post = 0;
                } else if (TribeSettingType.TribeSettingPostValue.MANAGER.equals(tribeDao.getPostPerm()) && !AppSession.getInstance().getId().equals(tribeDao.getUserid())) {
                    tribeDao.can_post = 0;
                } else {
                    tribeDao.can_post = 1;
                }
                tribeDao.setNewContents(0);
                // Passes the clicked row's own view back to getView so the row redraws with the
                // cleared new-content count before the tribe page opens.
                mTribeList.getAdapter().getView(position, view, mTribeList);
                TribeHomeActivity.start(MyTribesActivity.this, tribes.get(position));
            }
        });

        // show the cached list of the own tribes until the request returns
        try {
            String deliveries = "";
            // Only the own list is read from the cache; for another user deliveries stays empty
            // and the list waits for the request.
            if(UiUtils.isEmpty(userId)){
                 deliveries = CacheManager.getInstance().getString("MyTribesTask" + pageSize);
            }
            if (!UiUtils.isEmpty(deliveries)) {
                final Gson gson = new Gson();
                TribeListDao deliveryListDao = gson.fromJson(deliveries, TribeListDao.class);
                // A cached list with no items leaves the adapter as it is.
                if (deliveryListDao != null && deliveryListDao.items != null && !deliveryListDao.items.isEmpty()) {
                    tribes = deliveryListDao.items;
                    adapter.setData(tribes);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // JSON that fails to parse clears the whole cache, not only this key.
            CacheManager.getInstance().clear();
        }
    }

    private MyTribesAdapter adapter;
    @Bind(R.id.tribe_list)
    ListView mTribeList;
    @Bind(R.id.tribe_list_empty)
    TribeEmptyView mTribeListEmpty;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.operate_one)
    TextView mOperateOne;

    /**
     * Sent with each request: 0 for the own list, 20 for another user.
     */
    private int pageSize;
    private int firstVisibleItem = 0;
    private boolean needRetry = false;
    private boolean loading = false;
    private boolean hasMore = false;
    /**
     * One-based page last requested or reported by the server.
     */
    private int currentPage = 1;
    /**
     * 0 until a successful response, which lets loadTribes page on before the total is known.
     */
    private int totalPages = 0;
    /**
     * Replaced on a first-page load, appended to on load-more, and read by the row click handler.
     */
    private List<TribeDao> tribes = new ArrayList<TribeDao>();
    /**
     * Create permission from the last own-list response; 0 means the user may not create a tribe.
     */
    private int canCreateGroup = 0;
    private String userId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_tribes;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_tribe_one_text_menu;
    }

    @Override
    public void loadData() {
        // Without a login no request is made; the empty view shows a not-logged-in message
        // instead.
        if (!AppSession.getInstance().isLoggedIn()) {
            hideLoading();
            updateEmptyState(true, 1);
            mTribeListEmpty.setText(R.string.you_have_not_login);
        } else {
            loadTribes(false);//请求接口数据
        }
    }

    @Override
    protected int[] getStatefulViewIds() {
        return new int[] { R.id.tribe_list, R.id.tribe_list_empty };
    }

    /**
     * loadMore true asks for the next page and appends it; false reloads from page 1 and replaces
     * the list.
     */
    public void loadTribes(final boolean loadMore) {
        // Shows the list and hides the empty view before anything else, even when load-more
        // returns early below.
        updateEmptyState(false, 0);
        if (loadMore == true) {
            // Example: on page 3 of 3 nothing is requested; on page 2 of 3 currentPage becomes 3.
            if (this.currentPage >= this.totalPages && this.totalPages > 0) {
                return;
            }
            currentPage++;
        } else {
            currentPage = 1;
        }
        // Blocks further scroll-triggered loads until the callback clears it.
        loading = true;
        String scope = "";
        String userId = "";
        String userType = "";
        // The local userId shadows the field: the own list goes out as "mine" with empty id and
        // scope, another user's as "others" with that id and scope "all".
        if(UiUtils.isEmpty(this.userId)){
            userType = "mine";
            scope = "";
        }else{
            userType = "others";
            userId = this.userId;
            scope = "all";
        }
        MyTribesTask.execute(userType, userId, scope,currentPage,pageSize,new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int tagId, String message, Object resultObj) {
                TribeListDao data = (TribeListDao) resultObj;
                handleTaskResult(tagId, message, data);
            }

            private void handleTaskResult(int tagId, String message, TribeListDao data) {
                loading = false;
                hideLoading();

                // A not-available result empties the adapter, shows the empty view with the task's
                // status and message, and clears the whole cache.
                if (Result.isNotAvailableTrie(tagId)) {
                    adapter.clear();
                    updateEmptyState(adapter.isEmpty(), 1);
                    mTribeListEmpty.setStatus(tagId, message);
                    CacheManager.getInstance().clear();
                } else if (Result.isFail(tagId)) {
                    UiUtils.showMessage(MyTribesActivity.this, message);
                    updateEmptyState(adapter.isEmpty(), 3);
                    mTribeListEmpty.setStatus(tagId, message);
                    needRetry = true;
                    // Undoes the increment made before the request, so a failed load of page 3
                    // leaves currentPage at 2 and the same page is asked for next time.
                    if (loadMore) {
                        currentPage--;
                    }
                } else if (data != null && data.items != null) {
                    // The server's page numbers replace the local counters.
                    currentPage = data.cur_page;
                    totalPages = data.total_pages;
                    // Create permission and the button colour are refreshed only in own-tribes
                    // mode.
                    if(UiUtils.isEmpty(MyTribesActivity.this.userId)){
                        canCreateGroup = data.getCanCreateGroup();
                        if (data.getCanCreateGroup() == 0) {
                            mOperateOne.setTextColor(getResources().getColor(UiUtils.resolveColorResId(MyTribesActivity.this,R.attr.text_disable_hint)));
                        } else {
                            mOperateOne.setTextColor(getResources().getColor(R.color.blue));
                        }
                    }

                    // Example: page 1 of 3 sets hasMore, and page 3 of 3 clears it, which stops
                    // onScroll from requesting more.
                    if (currentPage < totalPages) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    //reset
                    if (loadMore) {
                        // Appends to the same list the adapter already holds, then passes it in
                        // again below.
                        tribes.addAll(data.items);
                    } else {
                        adapter.clear();
                        tribes = data.items;
                    }
                    adapter.setData(tribes);
                    if (adapter.isEmpty()) {
                        showEmptyList();
                    }
                } else {
                    // A response with no data or no items leaves any shown rows and shows the
                    // empty message only when nothing is loaded.
                    if (adapter.isEmpty()) {
                        showEmptyList();
                    }
                }
            }
        }, null);

    }

    /**
     * updateEmptyState hides the list, then the next line makes it visible again, so the list and
     * the not-joined message both show.
     */
    private void showEmptyList() {
        updateEmptyState(true, 8);
        mTribeList.setVisibility(View.VISIBLE);
        mTribeListEmpty.setText(R.string.you_have_not_join_any_tribe);
    }

    private void updateEmptyState(boolean isEmpty, int emptyViewState) {
        // Returns silently when the views are not bound.
        if (mTribeListEmpty == null || mTribeList == null) {
            return;
        }
        if (isEmpty) {
            // State numbers come from callers (1, 3, 8 or 0), and the message is cleared; callers
            // that need text set it afterwards.
            mTribeListEmpty.setStatus(emptyViewState, (CharSequence) null);
            mTribeListEmpty.setVisibility(View.VISIBLE);
            mTribeList.setVisibility(View.GONE);
        } else {
            mTribeListEmpty.setVisibility(View.GONE);
            mTribeList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page view under this class's simple name each time the activity resumes.
        Analytics.trackPage(this, Analytics.PAGE_NAME, getClass().getSimpleName());
    }

}
