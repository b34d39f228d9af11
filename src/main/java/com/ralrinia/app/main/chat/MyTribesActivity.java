/*
 * Lists tribes either for the signed-in user or, when a user id is passed in the intent extra, for
 * that other user. For the signed-in user, onCreate first shows any list cached as JSON under a
 * key built from the page size; pull-to-refresh in the base class then calls doRefresh, which
 * fetches page 1 through getTribeData. Another user's list also fetches more pages as the user
 * scrolls near its end. Paging state, the network-retry flag and the create permission are shared
 * fields that the scroll listener, the task callback and the click handlers all read and update.
 */
package com.ralrinia.app.main.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.MyTribesAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.main.ksite.TribeHomeActivity;
import com.ralrinia.app.main.ksite.TribeMenuActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.MyTribesTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeListDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribeSettingType;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Net;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MyTribesActivity extends BaseRefreshActivity {

    private ListView mTribeList;
    private TribeEmptyView mTribeListEmpty;
    /**
     * Page size sent to the task: 0 for the signed-in user's list and 20 for another user's; it
     * also sets the scroll trigger distance and the cache key.
     */
    private int mOffset;
    /**
     * Intent extra key that carries the other user's id; when it is missing or empty, the
     * signed-in user's tribes are shown.
     */
    private static String IS_SHOW_OTHERS = "is_show_others";
    private MyTribesAdapter myTribesAdapter;
    /**
     * Last first-visible row seen by onScroll, so paging is checked only when that row changes.
     */
    private int firstVisibleItemId = 0;
    /**
     * Set after a failed request; scroll paging then waits until the network is connected again.
     */
    private boolean needNetWorkCheck = false;
    private boolean isPageLoading = false;
    /**
     * True while the last response reported more pages than the current one.
     */
    private boolean needNextPage = false;
    private int mPage = 1;
    private int mMaxPage = 0;
    private List<TribeDao> myTribesDaos = new ArrayList<>();
    private TextView mTitle;
    private Toolbar mToolbar;
    private TextView mOperateOne;
    /**
     * Create permission from the last response; 0 greys out the create action and makes it show a
     * toast instead.
     */
    private int mCreateNum = 0;
    private String mOtherId = "";

    public static void startActivity(Context context, String userId) {
        Intent intent = new Intent(context, MyTribesActivity.class);
        intent.putExtra(IS_SHOW_OTHERS, userId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTribeList = findViewById(R.id.tribe_list);
        mTribeListEmpty = findViewById(R.id.tribe_list_empty);
        mTitle = findViewById(R.id.title);
        mToolbar = findViewById(R.id.toolbar);
        mOperateOne = findViewById(R.id.operate_one);
        Misc.initToolbar(this, R.string.ksite_my_tribes, true, true);
        mOtherId = getIntent().getStringExtra(IS_SHOW_OTHERS);
        myTribesAdapter = new MyTribesAdapter(this);
        mTribeList.setAdapter(myTribesAdapter);
        if (Misc.isEmptyOrNull(mOtherId)){
            mTitle.setText(getString(R.string.ksite_my_tribes));
            mOperateOne.setTextColor(getResources().getColor(R.color.blue));
            // mCreateNum is still 0 here, so the action starts greyed out until a response reports
            // the create permission.
            if (mCreateNum == 0){
                mOperateOne.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_disable_hint)));
            }else {
                mOperateOne.setTextColor(getResources().getColor(R.color.blue));
            }
            mOperateOne.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (mCreateNum == 0){
                        Misc.showToast(MyTribesActivity.this, getResources().getString(R.string.tribe_no_power_create), false);
                    }else {
                        TribeMenuActivity.startActivity(MyTribesActivity.this, "create");
                    }
                }
            });
            mOffset = 0;
        }else {
            mTitle.setText(getString(R.string.ksite_tribe_his_tribes));
            mOffset = 20;
        }
        mTribeList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, int scrollState) {
                // Glide requests are paused during a fling and resumed on idle or touch scroll, so
                // images are not loaded for rows that fly past.
                switch (scrollState){
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        try {
                            if (MyTribesActivity.this != null) {
                                Glide.with(MyTribesActivity.this).resumeRequests();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        try {
                            if (MyTribesActivity.this != null) {
                                Glide.with(MyTribesActivity.this).resumeRequests();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        try {
                            if (MyTribesActivity.this != null) {
                                Glide.with(MyTribesActivity.this).pauseRequests();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Paging on scroll is only used for another user's tribes
                if (Misc.isEmptyOrNull(mOtherId)){
                    return;
                }

                if (firstVisibleItem == firstVisibleItemId) {
                    return;
                }
                firstVisibleItemId = firstVisibleItem;

                if (needNetWorkCheck) {
                    if (!Net.isConnected(BtckanApplication.getAppContext())) {
                        return;
                    } else {
                        needNetWorkCheck = false;
                    }
                }
                // Loads the next page when the last visible row comes within half a page of the
                // end. For example, with a page size of 20, 20 rows and 6 visible from row 5, 11
                // >= 10 triggers a load.
                if (needNextPage && !isPageLoading)
                if (firstVisibleItem + visibleItemCount >= totalItemCount - mOffset / 2
                        && totalItemCount > 2) {
                    getTribeData(true);
                }
            }

        });

        mTribeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sets can_post to 0 when only creators or managers may post and the signed-in
                // user is not the tribe's user id, and to 1 otherwise. It then clears the unread
                // count and re-binds this row before opening the tribe home.
                TribeDao tribeDao = myTribesDaos.get(position);
                if (((TribeSettingType.TribeSettingPostValue.CREATOR).equals(tribeDao.getPostPerm()) && (!Config.getInstance().getUserId().equals(tribeDao.getUserid())))
                        || ((TribeSettingType.TribeSettingPostValue.MANAGER).equals(tribeDao.getPostPerm()) && (!Config.getInstance().getUserId().equals(tribeDao.getUserid())))) {
                    tribeDao.can_post = 0;
                } else {
                    tribeDao.can_post = 1;
                }
                tribeDao.setNewContents(0);
                mTribeList.getAdapter().getView(position, view, mTribeList);
                TribeHomeActivity.startActivity(MyTribesActivity.this, myTribesDaos.get(position));
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        try {
            String tribesData = "";
            // Only the signed-in user's list is read from the cache; the key uses mOffset, so it
            // is "MyTribesTask0".
            if (Misc.isEmptyOrNull(mOtherId)) {
                tribesData = BKTribeCacheDBManager.getInstance().getData("MyTribesTask" + mOffset);
            }
            if (!Misc.isEmptyOrNull(tribesData)) {
                TribeListDao myTribesDao = new Gson().fromJson(tribesData, TribeListDao.class);
                if (myTribesDao != null && myTribesDao.items != null && !myTribesDao.items.isEmpty()) {
                    myTribesDaos = myTribesDao.items;
                    myTribesAdapter.updateList(myTribesDaos);
                }
            }
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            BKTribeCacheDBManager.getInstance().clearData();
        }
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_my_tribes;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_tribe_one_text_menu;
    }

    @Override
    public void doRefresh() {
        if(!Config.getInstance().getUserIsLogin())
        {
            stopRefreshing();
            showEmptyView(true, TribeEmptyView.HELLO);
            mTribeListEmpty.setText(R.string.ksite_not_login_hint);
        }
        else{
            getTribeData(false);
        }
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.tribe_list, R.id.tribe_list_empty};
    }

    /**
     * Moves the page forward before the request for load-more, or resets it to 1, and undoes that
     * increment if the request fails. It returns early once mPage has reached a known nonzero
     * mMaxPage. The request uses "mine" with an empty user id and filter, or "others" with filter
     * "all" and the other user's id.
     */
    public void getTribeData(boolean isLoadMore) {
        showEmptyView(false, 0);
        if (isLoadMore) {
            if (mPage >= mMaxPage && mMaxPage > 0) {
                return;
            }
        }

        if (isLoadMore) {
            mPage++;
        } else {
            mPage = 1;
        }

        String type = "mine";
        String filter = "";
        String userId = "";
        if (!Misc.isEmptyOrNull(mOtherId)){
            type = "others";
            filter = "all";
            userId = mOtherId;
        }
        // Blocks overlapping scroll-triggered loads until the callback clears the flag.
        isPageLoading = true;
        MyTribesTask.execute(type, userId, filter, mPage, mOffset, new OnTaskFinishedListener<TribeListDao>() {
            @Override
            public void onTaskFinished(int result, String msg, final TribeListDao tribeDaos) {
                isPageLoading = false;
                stopRefreshing();
                // A not-available result clears the list and the cache and shows the server's
                // message in the hello empty view.
                if (Result.isNotAvailableTrie(result)) {
                    myTribesAdapter.clearAll();
                    showEmptyView(myTribesAdapter.isEmpty(), TribeEmptyView.HELLO);
                    mTribeListEmpty.setText(result, msg);
                    BKTribeCacheDBManager.getInstance().clearData();
                }
                else if (Result.isFail(result)) {
                    Misc.showToast(MyTribesActivity.this, msg);
                    showEmptyView(myTribesAdapter.isEmpty(), TribeEmptyView.NO_NET);
                    needNetWorkCheck = true;
                    mTribeListEmpty.setText(result, msg);
                    if (isLoadMore) {
                        mPage--;
                    }
                }
                else{
                    if (tribeDaos != null && tribeDaos.items!= null) {
                        // The server's page numbers replace the local ones, so the next load-more
                        // starts from the page it actually returned.
                        mPage = tribeDaos.cur_page;
                        mMaxPage = tribeDaos.total_pages;
                        // The create permission and the action's colour are refreshed only for the
                        // signed-in user's own list.
                        if (Misc.isEmptyOrNull(mOtherId)){
                            mCreateNum = tribeDaos.getCanCreateGroup();
                            if (tribeDaos.getCanCreateGroup() == 0){
                                mOperateOne.setTextColor(getResources().getColor(Misc.getThemeResource(MyTribesActivity.this, R.attr.text_disable_hint)));
                            }else {
                                mOperateOne.setTextColor(getResources().getColor(R.color.blue));
                            }
                        }
                        if (mPage < mMaxPage) {
                            needNextPage = true;
                        } else {
                            needNextPage = false;
                        }
                        if (isLoadMore) {
                            myTribesDaos.addAll(tribeDaos.items);
                        } else {
                            // A fresh load drops the old rows before the new page replaces the
                            // backing list.
                            myTribesAdapter.clearAll();
                            myTribesDaos = tribeDaos.items;
                        }
                        myTribesAdapter.updateList(myTribesDaos);
                        if (myTribesAdapter.isEmpty()) {
                            showSuggestion();
                        }
                    }else{
                        if (myTribesAdapter.isEmpty()) {
                            showSuggestion();
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * Shows the no-result empty view with a "no tribes joined" message, and also keeps the list
     * visible.
     */
    private void showSuggestion() {
        showEmptyView(true, TribeEmptyView.NO_RESULT);
        mTribeList.setVisibility(View.VISIBLE);
        mTribeListEmpty.setText(R.string.you_have_not_join_any_tribe);
    }

    /**
     * Switches between the empty view and the list; nothing happens when either view is null.
     */
    private void showEmptyView(boolean visible, int type) {
        if (null != mTribeListEmpty && null != mTribeList) {
            if (visible) {
                mTribeListEmpty.setType(type, null);
                mTribeListEmpty.setVisibility(View.VISIBLE);
                mTribeList.setVisibility(View.GONE);
            } else {
                mTribeListEmpty.setVisibility(View.GONE);
                mTribeList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_MY_SITES, getClass().getSimpleName());
    }

}
