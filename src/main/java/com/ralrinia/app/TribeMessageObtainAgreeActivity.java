/*
 * Shows a paged list of tribe messages in which the user received agrees, with an empty-state view
 * in place of the list when there is nothing to show. onCreate binds the views, sets the toolbar
 * and calls initViews, which makes the empty view tappable, attaches the adapter, registers for
 * load-more and posts the first refresh. Refresh and load-more both run loadData, whose
 * TribeMessageTask callback replaces or appends adapter items and keeps currentPage in step with
 * the pages actually received. showState then hides either the list or the empty view.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.adapter.TribeMessageCenterAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.TribeMessageTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeMessageCenterAboutMeDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.UiUtils;

/**
 * @Description 社群消息-获赞
 */

public class TribeMessageObtainAgreeActivity extends BaseRefreshActivity implements LoadRecyclerView.onLoadMoreListener {

    @Bind(R.id.rv_agree_list)
    LoadRecyclerView rvAgreeList;

    @Bind(R.id.msg_list_empty)
    TribeEmptyView emptyView;

    /**
     * Page most recently received: a successful refresh sets it to 1, and a load-more that returns
     * items adds one.
     */
    private int currentPage = 1;

    private TribeMessageCenterAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, TribeMessageObtainAgreeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.tribe_message_obtain_agree_title, true, true);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Tapping the empty view reloads from page 1, which gives the user a way to retry after a
        // failed or empty first load.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doRefresh();
            }
        });
        //设置RecyclerView的类型
        rvAgreeList.setLayoutManager(new LinearLayoutManager(this));
        //设置Adapter
        adapter = new TribeMessageCenterAdapter(this);
        rvAgreeList.setAdapter(adapter);

        rvAgreeList.setLoadMoreListener(this);
        // The first refresh is posted 500 ms later on the main thread instead of running inside
        // onCreate.
        rvAgreeList.postDelayed(new Runnable() {
            @Override
            public void run() {
                //加载数据
                doRefresh();
            }
        }, 500);
    }

    @Override
    public int getChildLayout() {
        return R.layout.avtivity_tribe_message_obtain_agree;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_tribe_no_operate;
    }

    @Override
    public void doRefresh() {
        loadData(true);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.rv_agree_list, R.id.msg_list_empty};
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载数据
     */
    private void loadData(final boolean isRefresh) {
        // Refresh requests page 1 and load-more requests currentPage + 1; currentPage changes only
        // in the success branch, so a failed request is retried on the same page number.
        TribeMessageTask.execute(2, isRefresh ? 1 : currentPage + 1, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String errorMsg, Object daoObj) {
                TribeMessageCenterAboutMeDao dao = (TribeMessageCenterAboutMeDao) daoObj;
                handleResult(resultCode, errorMsg, dao);
            }

            public void handleResult(int resultCode, String errorMsg, TribeMessageCenterAboutMeDao dao) {

                // Ending the list's loading state comes first, so it happens whatever the result.
                rvAgreeList.loadFinish(null);

                if (Result.isFail(resultCode)) {
                    UiUtils.showToast((Context) TribeMessageObtainAgreeActivity.this, errorMsg);
                    // The empty view with type 3 and the error text is shown only if the adapter
                    // is empty; otherwise the rows already loaded remain visible.
                    showState(adapter.isEmpty(), 3);
                    emptyView.setText(resultCode, errorMsg);
                    if (isRefresh) {
                        stopRefreshing();
                    }
                } else {
                    if (isRefresh) {//刷新
                        currentPage = 1;
                        // With a null item list the adapter keeps its old rows, while currentPage
                        // is still set to 1 above.
                        if (dao.getItems() != null) {
                            adapter.refresh(dao.getItems());
                            rvAgreeList.setOffset(adapter.getItemCount());
                        }
                        showState(adapter.isEmpty(), 7);
                        stopRefreshing();
                    } else {//加载更多
                        // A null page from load-more neither advances currentPage nor changes the
                        // adapter, so the next load-more asks for the same page.
                        if (dao.getItems() != null) {
                            currentPage++;
                            adapter.loadMore(dao.getItems());
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * 显示空布局
     */
    private void showState(boolean isShow, int state) {
        // Since isShow is adapter.isEmpty(), the empty view and the list are never both visible
        // after this call.
        if (isShow) {
            emptyView.setType(state, null);
            emptyView.setVisibility(View.VISIBLE);
            rvAgreeList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            rvAgreeList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadMore() {
        loadData(false);
    }
}
