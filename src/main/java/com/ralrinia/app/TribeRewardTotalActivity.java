/*
 * Shows a paged list of tribe reward entries and their total amount, loading the first page on
 * create and on pull to refresh, and further pages when the list reaches its end. initViews wires
 * the refresh layout and the recycler view, plus a footer adapter that wraps the list adapter, and
 * opens the article detail on an item click. loadData picks the page number and requestPage runs
 * the task. Its callback updates the shared paging fields, the item list, the total text and the
 * footer label. ButterKnife.bind must run before initViews, which uses the bound fields.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.HeaderFooterAdapter;
import com.ralrinia.app.adapter.TribeRewardTotalAdapter;
import com.ralrinia.app.customview.ListLoadingController;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeRewardTotalTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.ImmersiveUtils;
import com.ralrinia.app.util.MultiSwipeRefreshLayout;
import com.ralrinia.app.util.SwipeRefreshLayout;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class TribeRewardTotalActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * These four fields are filled by the generated binder during ButterKnife.bind and are null
     * before that.
     */
    @Bind(R.id.recyclerView)
    LoadRecyclerView mRecyclerView;
    @Bind(R.id.empty_view)
    TribeEmptyView mEmptyView;
    @Bind(R.id.refresh_layout)
    MultiSwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.total_money)
    TextView mTotalMoney;
    /**
     * Set in onCreate; onResume recolours it, relying on onCreate having run first.
     */
    Toolbar toolbar;

    private TextView footerText;
    private int pageSize = 20;
    /**
     * currentPage and totalPages come from the last successful response, and totalPages of 0 means
     * no page has loaded yet; nextPage is the page being requested.
     */
    private int  currentPage = 1, totalPages = 0, nextPage = 1;
    private TribeRewardTotalAdapter adapter;
    /**
     * Item click positions index into this list. A refresh replaces it with the response's list,
     * and a load more appends to it.
     */
    private List<TribeRewardTotalTask.TribeRewardTotalDao.TribeRewardTotalItemDao> items = new ArrayList<TribeRewardTotalTask.TribeRewardTotalDao.TribeRewardTotalItemDao>();


    public static void start(Context context){
        context.startActivity(new Intent(context, TribeRewardTotalActivity.class));
    }

    private HeaderFooterAdapter footerAdapter;
    private ListLoadingController loadHelper;

    private int indicatorColor1, indicatorColor2, indicatorColor3, indicatorColor4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar setup and the binding, since both look up
        // views in it.
        setContentView(R.layout.activity_tribe_reward_total);
        toolbar = UiUtils.setupToolbar(TribeRewardTotalActivity.this, R.string.tribe_reward_list, true, true);
        ButterKnife.bind(this);
        ImmersiveUtils.setImmersive(this, false);
        initViews();
        loadData(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setBackgroundColor(getResources().getColor(R.color.blue));
        StatusBarUtils.setColor(this, getResources().getColor(R.color.blue));
    }

    private void initViews(){
        indicatorColor1 = UiUtils.getAttrResourceId(this, R.attr.refresh_indicator_color_1);
        indicatorColor2 = UiUtils.getAttrResourceId(this, R.attr.refresh_indicator_color_2);
        indicatorColor3 = UiUtils.getAttrResourceId(this, R.attr.refresh_indicator_color_3);
        indicatorColor4 = UiUtils.getAttrResourceId(this, R.attr.refresh_indicator_color_4);
        mRefreshLayout.setColorSchemeResources(indicatorColor1, indicatorColor2, indicatorColor3, indicatorColor4);
        mRefreshLayout.setSwipeableChildren(R.id.recyclerView);
        mRefreshLayout.setOnRefreshListener(this);

        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        ((SimpleItemAnimator)animator).setSupportsChangeAnimations(false);
        // The recycler view itself serves as the loading controller; every result branch calls
        // onLoadFinished on it to end the loading state.
        loadHelper = mRecyclerView;

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TribeRewardTotalAdapter(this);
        // The wrapper appends one footer row after the items, and its text tells whether more
        // pages remain.
        footerAdapter = new HeaderFooterAdapter<>(adapter);
        View indicatorView = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRecyclerView, false);
        footerText = (TextView)indicatorView.findViewById(R.id.loading_text);
        footerAdapter.addFooterView(indicatorView);

        mRecyclerView.setPauseOnScroll(com.bumptech.glide.l.b(this),false, true);
        mRecyclerView.setAdapter(footerAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 2, UiUtils.getAttrResourceId(this, R.attr.divider_default)));

        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(true);
            }
        });

        adapter.setOnItemClickListener(new TribeRewardTotalAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position){
                // The position indexes items, which the adapter also receives through setItems, so
                // both refer to the same rows.
                TribeArticleDetailActivity.start(TribeRewardTotalActivity.this, items.get(position).getRow_id(), items.get(position).getType());
            }
        });

    }

    /**
     * For example, with currentPage 2 and totalPages 5, a load more requests page 3, while with
     * currentPage 5 and totalPages 5 it does nothing; a refresh always requests page 1.
     */
    private void loadData(boolean loadMore){
        // Only load more while pages remain or the total is still unknown
        if(!loadMore || ( currentPage < totalPages || totalPages <= 0 )) {
            if(loadMore){
                nextPage = currentPage + 1;
            }else {
                nextPage = 1;
            }
            // Makes the list visible before each request, so a previous empty state does not hide
            // new results.
            showEmptyState(false, 0);
            requestPage(loadMore, nextPage, pageSize);
        }
    }

    /**
     * loadMore is kept for the callback, which uses it to choose between appending and replacing
     * items.
     */
    private void requestPage(final Boolean loadMore, int page, int pageSize){
        TribeRewardTotalTask.execute(page, pageSize, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String message, Object object) {
                handleResult(code, message,(TribeRewardTotalTask.TribeRewardTotalDao)object);
            }

            public void handleResult(int code, String message, TribeRewardTotalTask.TribeRewardTotalDao object) {
                mRefreshLayout.setRefreshing(false);
                // On failure the empty view's state is shown only when no items are loaded, so
                // pages already shown stay visible.
                if (Result.isFail(code)) {
                    UiUtils.showToast(TribeRewardTotalActivity.this, message);
                    showEmptyState(adapter.getItemCount() == 0, 3);
                    if (adapter.getItemCount() == 0) {
                        mEmptyView.showState(code, message);
                    }
                    loadHelper.onLoadFinished(null);
                }else if (object != null && object.getItems() != null) {
                    currentPage = object.cur_page;
                    totalPages =  object.total_pages;
                    if (loadMore) {
                        items.addAll(object.getItems());
                    } else {
                        // Replacing uses the response's own list as items, so later appends go
                        // into that list.
                        items = object.getItems();
                    }
                    adapter.setItems(items);
                    mTotalMoney.setText(object.getTotal_amount());
                    // For example, cur_page 3 of total_pages 3 shows the no more text, and page 2
                    // of 3 shows the refreshing text.
                    if (currentPage >= totalPages) {
                        footerText.setText(getResources().getString(R.string.no_more_text));
                    } else {
                        footerText.setText(getResources().getString(R.string.refreshing_text));
                    }
                    footerAdapter.notifyDataSetChanged();
                    loadHelper.onLoadFinished(null);
                } else {
                    showEmptyState(false, 0);
                    loadHelper.onLoadFinished(null);
                }
            }
        }, null);
    }

    /**
     * Passing false only makes the list visible and does not hide the empty view; the code is
     * passed to the empty view with no message.
     */
    private void showEmptyState(boolean bShow, int code){
        if( null != mEmptyView && null != mRecyclerView ){
            if(bShow){
                mEmptyView.showState(code, (CharSequence) null);
                mRecyclerView.setVisibility(View.GONE);
            }else{
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRefresh() {
        // When not logged in, no request is made: the spinner stops and state 1 is shown with the
        // login message.
        if (!AppPreferences.getInstance().isLoggedIn()) {
            mRefreshLayout.setRefreshing(false);
            showEmptyState(true,1);
            mEmptyView.setText(R.string.you_have_not_login);
        } else {
            loadData(false);
        }
    }
}
