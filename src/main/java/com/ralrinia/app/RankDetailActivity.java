/*
 * Shows a ranking list from DT42RankTask in a RankAdapter under a swipe-to-refresh layout. The
 * is_total extra, set by start and read once in onCreate, picks fetchTotalRank or fetchRank, and
 * onRefresh makes the same choice. The two methods send the same request and handle the result the
 * same way. Each result stops the refresh spinner, then either shows the failure message as a
 * toast or sets the toolbar title and loads the items.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.RankAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.DT42RankTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.MultiSwipeRefreshLayout;
import com.ralrinia.app.util.SwipeRefreshLayout;
import com.ralrinia.app.util.UiUtils;

public class RankDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set only in onCreate from the is_total extra, and false when the extra is missing.
     */
    private boolean totalOnly;
    @Bind(R.id.toolbar)
    View mToolbar;
    @Bind(R.id.list)
    ListView mListView;
    @Bind(R.id.refresh_layout)
    MultiSwipeRefreshLayout mRefreshLayout;
    private int refreshColor1;
    private int refreshColor2;
    private int refreshColor3;
    private int refreshColor4;
    private RankAdapter adapter;
    /**
     * onRefresh removes footerView from the list only when this is true.
     */
    private boolean footerAdded = false;
    private View footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rank_detail);
        ButterKnife.bind(this);
        UiUtils.setupToolbarWithOptions(this, R.string.title_activity_my_invites, true,true);
        totalOnly = getIntent().getBooleanExtra("is_total",false);

		/* 下拉刷新需要的颜色值 */
        refreshColor1 = UiUtils.getAttrResourceId(this, R.attr.refresh_indicator_color_1);
        refreshColor2 = UiUtils.getAttrResourceId(this, R.attr.refresh_indicator_color_2);
        refreshColor3 = UiUtils.getAttrResourceId(this, R.attr.refresh_indicator_color_3);
        refreshColor4 = UiUtils.getAttrResourceId(this, R.attr.refresh_indicator_color_4);
        // The spinner colors are resource ids resolved from theme attributes, so they follow the
        // active theme.
        mRefreshLayout.setColorSchemeResources(refreshColor1, refreshColor2,
                refreshColor3, refreshColor4);

        mRefreshLayout.setSwipeableChildren(R.id.list);
        mRefreshLayout.setOnRefreshListener(this);
        adapter = new RankAdapter(this);

        // The footer is inflated without a parent and is not added to the list here.
        footerView = getLayoutInflater().inflate(R.layout.rank_list_footer, null);
        mListView.setAdapter(adapter);
        // The first load passes isRefresh true, so the result replaces the adapter's items.
        if(totalOnly){
            fetchTotalRank(true);
        }else{
            fetchRank(true);
        }

    }

    /**
     * Opens this screen with the is_total extra that onCreate reads.
     */
    public static void start(Context context, boolean isTotal) {
        Intent starter = new Intent(context, RankDetailActivity.class);
        starter.putExtra("is_total", isTotal);
        context.startActivity(starter);
    }

    // 填充头部的标题
    private void setToolbarTitle(String t) {
        if (mToolbar != null) {
            // The title view is looked up inside the toolbar; this runs only after a successful,
            // non-null result.
            TextView title = (TextView) mToolbar.findViewById(R.id.title);
            title.setText(t);
        }
    }

    /**
     * 邀请排行
     *
     */
    private void fetchRank(final boolean isRefresh) {
        // The listener casts the untyped result to a DT42RankDao before handling it.
        OnTaskFinishedListener taskListener = new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String message, Object result) {
                handleResult(code, message, (DT42RankTask.DT42RankDao) result);
            }

            public void handleResult(int code, String message, DT42RankTask.DT42RankDao dao) {
                // Stops the spinner on both success and failure, because onRefresh turns it on
                // before fetching.
                if(mRefreshLayout.isRefreshing()){
                    mRefreshLayout.setRefreshing(false);
                }
                // On failure only the message is shown, and the list keeps its current items.
                if (Result.isFail(code)) {
                    UiUtils.showToast(RankDetailActivity.this, message);
                } else {
                    if (dao != null) {
                        setToolbarTitle(getResources().getString(R.string.new_invite_total_rank));
                        // isRefresh true replaces the adapter's items and false appends to them;
                        // every call site in this class passes true.
                        if (isRefresh) {
                            adapter.setItems(dao.getItems());
                        } else {
                            adapter.addItems(dao.getItems(),true);
                        }
                    }
                }
            }
        };
        // The request arguments are the same as in fetchTotalRank.
        DT42RankTask.execute(200, taskListener, null);
    }

    /**
     * 邀请排行
     *
     */
    private void fetchTotalRank(final boolean isRefresh) {
        OnTaskFinishedListener taskListener = new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String message, Object result) {
                handleResult(code, message, (DT42RankTask.DT42RankDao) result);
            }

            public void handleResult(int code, String message, DT42RankTask.DT42RankDao dao) {
                if(mRefreshLayout.isRefreshing()){
                    mRefreshLayout.setRefreshing(false);
                }
                if (Result.isFail(code)) {
                    UiUtils.showToast(RankDetailActivity.this, message);
                } else {
                    if (dao != null) {
                        // Uses the same title string as fetchRank.
                        setToolbarTitle(getResources().getString(R.string.new_invite_total_rank));
                        if (isRefresh) {
                            adapter.setItems(dao.getItems());
                        } else {
                            adapter.addItems(dao.getItems(),true);
                        }
                    }
                }
            }
        };
        DT42RankTask.execute(200, taskListener, null);
    }


    @Override
    public void onRefresh() {
        if (mRefreshLayout != null) {
            // The spinner is turned on here and turned off in handleResult once the task reports
            // back.
            mRefreshLayout.setRefreshing(true);
            if(totalOnly){
                fetchTotalRank(true);
            }else{
                fetchRank(true);
            }
            // On API 19 and above the footer is removed when footerAdded is true; below that,
            // nothing is removed.
            if (Build.VERSION.SDK_INT >= 19) {
                if (footerAdded) {
                    mListView.removeFooterView(footerView);
                }

            }
        }
    }
}
