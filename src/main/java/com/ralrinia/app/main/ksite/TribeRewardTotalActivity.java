/*
 * Shows a paged list of reward totals with an overall total amount above it. onCreate loads page 1
 * directly. A swipe refresh reloads page 1 only when a user is logged in; otherwise it shows a
 * login hint. Scrolling to the end loads the next page through loadData(true). The getData
 * callback replaces or appends to mList, updates the adapter, total and footer text, then calls
 * loadFinish. Tapping a row opens the article detail for that row's id and type.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.TribeRewardTotalAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeRewardTotalTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.MultiSwipeRefreshLayout;
import com.ralrinia.app.util.StatusBarCompat;
import com.ralrinia.app.util.StatusBarUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class TribeRewardTotalActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private LoadRecyclerView mRecyclerView;
    private TribeEmptyView mEmptyView;
    private TextView mFooterTv;
    private Toolbar mToolbar;

    private LoadFinishCallBack mLoadFinisCallBack;
    private TribeRewardTotalAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private MultiSwipeRefreshLayout mRefreshLayout;

    private TextView mTotalMoney;

    /**
     * These are resolved from the theme's refresh indicator attributes in initView and given to
     * the swipe layout's color scheme.
     */
    private int mManualColor1;
    private int mManualColor2;
    private int mManualColor3;
    private int mManualColor4;

    /**
     * Same paging rules as the record list: 20 rows per request, and mMaxPage 0 means no response
     * yet, so load-more is not blocked.
     */
    private int mOffset = 20;
    private int mPage = 1;
    private int mMaxPage = 0;
    private int mRequestPage = 1;
    private List<TribeRewardTotalTask.TribeRewardTotalDao.TribeRewardTotalItemDao> mList = new ArrayList<>();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TribeRewardTotalActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_reward_total);

        mToolbar = Misc.initToolbar(this, R.string.ksite_reward_list, true, true);
        // This toolbar view is the one recolored blue in every onResume.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecyclerView = (LoadRecyclerView) findViewById(R.id.recyclerView);
        mEmptyView = (TribeEmptyView) findViewById(R.id.empty_view);
        mRefreshLayout = (MultiSwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mTotalMoney = (TextView) findViewById(R.id.total_money);
        StatusBarUtil.StatusBarLightMode(this, false);
        initView();
        // The first load is sent whether or not a user is logged in; only onRefresh checks login.
        loadData(false);
    }

    /**
     * The toolbar and status bar are set to blue on every resume, not just at creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mToolbar.setBackgroundColor(getResources().getColor(R.color.blue));
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.blue));
    }

    private void initView() {
        mManualColor1 = Misc.getThemeResource(this, R.attr.refresh_indicator_color_1);
        mManualColor2 = Misc.getThemeResource(this, R.attr.refresh_indicator_color_2);
        mManualColor3 = Misc.getThemeResource(this, R.attr.refresh_indicator_color_3);
        mManualColor4 = Misc.getThemeResource(this, R.attr.refresh_indicator_color_4);

        mRefreshLayout.setColorSchemeResources(mManualColor1, mManualColor2, mManualColor3, mManualColor4);
        // Only the recycler view is registered as a swipeable child of the refresh layout.
        mRefreshLayout.setSwipeableChildren(R.id.recyclerView);
        mRefreshLayout.setOnRefreshListener(this);

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mLoadFinisCallBack = mRecyclerView;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TribeRewardTotalAdapter(this);
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        View footer = LayoutInflater.from(this)
                .inflate(R.layout.default_recycler_loading_footer, mRecyclerView, false);
        mFooterTv = (TextView) footer.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(footer);
        mRecyclerView.setOnPauseListenerParams(Glide.get(this), false, true);
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 2, Misc.getThemeResource(this, R.attr.divider_default)));

        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {

            @Override
            public void loadMore() {
                loadData(true);
            }
        });

        mAdapter.setOnItemClickListener(new TribeRewardTotalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mList, which is kept in step with the adapter by getData.
                TribeArticleDetailActivity.startActivity(TribeRewardTotalActivity.this, mList.get(position).getRow_id(), mList.get(position).getType());
            }
        });
    }

    /**
     * Example: with mPage 1 and mMaxPage 4, a load-more requests page 2; once mPage reaches
     * mMaxPage (and mMaxPage > 0) no request is sent.
     */
    private void loadData(boolean isLoadMore) {

        if (isLoadMore && mPage >= mMaxPage && mMaxPage > 0) {
            return;
        }

        if (isLoadMore) {
            mRequestPage = mPage + 1;
        } else {
            mRequestPage = 1;
        }

        showEmptyView(false, 0);
        getData(isLoadMore, mRequestPage, mOffset);
    }

    private void getData(final Boolean isLoadMore, int page, int limit) {
        TribeRewardTotalTask.execute(page, limit, new OnTaskFinishedListener<TribeRewardTotalTask.TribeRewardTotalDao>() {
            @Override
            public void onTaskFinished(int code, String describe, TribeRewardTotalTask.TribeRewardTotalDao data) {
                // The swipe spinner stops on every outcome.
                mRefreshLayout.setRefreshing(false);
                if (Result.isFail(code)) {
                    Misc.showToast(TribeRewardTotalActivity.this, describe);
                    // Rows already shown stay visible on failure; the empty view appears only if
                    // the adapter is empty. loadFinish is still called so load-more can fire
                    // again.
                    showEmptyView(mAdapter.getItemCount() == 0, TribeEmptyView.NO_NET);
                    mEmptyView.setText(code, describe);
                    mLoadFinisCallBack.loadFinish(null);
                    return;
                }

                if (data == null || data.getItems() == null) {
                    showEmptyView(false, 0);
                    // An empty success changes no state but still ends the load so the next scroll
                    // can retry.
                    mLoadFinisCallBack.loadFinish(null);
                    return;
                }

                // The server's page numbers replace the local ones and drive the next load-more
                // request and the footer text.
                mPage = data.cur_page;
                mMaxPage = data.total_pages;
                if (isLoadMore) {
                    mList.addAll(data.getItems());
                } else {
                    mList = data.getItems();
                }
                mAdapter.updateList(mList);

                // The total is rewritten from each response, including load-more pages.
                mTotalMoney.setText(data.getTotal_amount());

                if (mPage >= mMaxPage) {
                    mFooterTv.setText(getResources().getString(R.string.no_more_text));
                } else {
                    mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                }
                mLoadMoreWrapper.notifyDataSetChanged();
                mLoadFinisCallBack.loadFinish(null);
            }
        }, null);
    }

    /**
     * false only makes the list visible; the empty view itself is not hidden here.
     */
    private void showEmptyView(boolean isShow, int type) {
        if (mEmptyView != null && mRecyclerView != null) {
            if (isShow) {
                mEmptyView.setType(type, null);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRefresh() {
        // When logged out no request is sent; the list is hidden behind empty view type HELLO with the
        // login hint.
        if (!Config.getInstance().getUserIsLogin()) {
            mRefreshLayout.setRefreshing(false);
            showEmptyView(true, TribeEmptyView.HELLO);
            mEmptyView.setText(R.string.ksite_not_login_hint);
        } else {
            loadData(false);
        }
    }
}
