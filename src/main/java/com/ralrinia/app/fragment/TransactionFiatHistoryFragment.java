/*
 * Shows the user's fiat order history as a numbered-page list loaded 10 at a time through
 * GetOtcOrderListTask, filtered by trade type and status chosen in a dialog. Refresh and filter
 * changes load page 1 and replace the adapter contents. Scrolling down to the end loads the next
 * page and appends it. requestSeq tags every request so that only the newest response is applied,
 * and isPageLoading keeps next-page loads from overlapping. An analytics event is sent each time
 * the page becomes visible.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.OtcTransactionRecordAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.dialog.TransactionFiatFilterDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOtcOrderListTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

public class TransactionFiatHistoryFragment extends ManualRefreshableFragment {
    private LoadRecyclerView transactionRecordList;
    private OtcTransactionRecordAdapter adapter;
    private IconTextView filterIcon;
    private TribeEmptyView emptyView;
    private TextView mFooterTv;
    private LoadMoreWrapper wrapperAdapter;
    private LinearLayoutManager linearLayoutManager;
    private TransactionFiatFilterDialog fiatFilterDialog;

    // 筛选
    private String tradeType = "0";
    private String status;
    // 第一次加载
    private int page = 1;
    /**
     * Cleared when a page comes back empty, which stops scroll loads until the next first-page
     * load sets it again.
     */
    private boolean needNextPage = true;
    private boolean isPageLoading = false;
    /**
     * Raised for every request; each callback compares it with the value it captured. For example,
     * if a next-page request (seq 3) is overtaken by a refresh (seq 4), the late seq 3 response is
     * ignored.
     */
    private int requestSeq = 0;

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_transaction_fiat_history, container, false);
        transactionRecordList = rootView.findViewById(R.id.transaction_record_list);
        emptyView = rootView.findViewById(R.id.empty_view);
        filterIcon = rootView.findViewById(R.id.filter_icon);
        initView();
        mRefreshLayout.autoRefresh();
        return rootView;
    }

    private void initView() {
        linearLayoutManager = new LinearLayoutManager(getContext());
        transactionRecordList.setLayoutManager(linearLayoutManager);
        adapter = new OtcTransactionRecordAdapter(transactionRecordList.getContext(), -1);
        wrapperAdapter = new LoadMoreWrapper(adapter);
        View loadingView = LayoutInflater.from(getContext()).inflate(R.layout.default_recycler_loading_footer, transactionRecordList, false);
        mFooterTv = loadingView.findViewById(R.id.loading_text);
        wrapperAdapter.setLoadMoreView(loadingView);
        transactionRecordList.setAdapter(wrapperAdapter);

        transactionRecordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls count. The load fires when the first visible index plus
                // the visible count reaches the total, for example 7 + 3 >= 10. The total > 1
                // guard keeps it from firing on a list with at most one item.
                if (dy > 0) {
                    int visibleItemCount = linearLayoutManager.getChildCount();//当前加载的ItemView的数量
                    int totalItemCount = linearLayoutManager.getItemCount();//总共加载的所有ItemView的数量
                    int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();//当前加载的ItemView的第一条索引
                    if (needNextPage && !isPageLoading && (visibleItemCount + firstVisibleItem) >= totalItemCount && totalItemCount > 1) {
                        // 到达底部，加载下一页数据
                        requestData(false);
                    }
                }
            }
        });

        filterIcon.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The dialog opens on the current filter, with an empty trade type shown as "0".
                fiatFilterDialog = new TransactionFiatFilterDialog(
                        getContext(),
                        Misc.isEmptyOrNull(tradeType) ? "0" : tradeType,
                        status,
                        new TransactionFiatFilterDialog.DialogAction() {
                            @Override
                            public void onChoiceReset() {
                                filterIcon.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
                                tradeType = "0";
                                status = null;
                                requestData(true);
                            }

                            @Override
                            public void onChoiceConfirm(String orderType, String orderStatus) {
                                filterIcon.setTextColor(getResources().getColor(R.color.blue));
                                tradeType = orderType;
                                status = orderStatus;
                                requestData(true);
                            }
                        }
                );
                fiatFilterDialog.show();
            }
        });
    }

    public void requestData(boolean isFirst) {
        // Next-page calls made while a request is in flight are dropped. First-page requests
        // coming from refresh or the filter dialog replace the request in flight.
        if (isPageLoading && !isFirst) return;
        // The callback captures this number so it can tell whether a newer request has started
        // since.
        final int seq = ++requestSeq;
        if (isFirst) {
            needNextPage = true;
            page = 1;
        } else {
            // The page is raised before the call so the request asks for the next one. A failed
            // response undoes this, so the same page is retried on the next scroll.
            page = page + 1;
        }
        GetOtcOrderListTask.execute(
                null,
                status,
                tradeType,
                page,
                10,
                new OnTaskFinishedListener<GetOtcOrderListTask.OtcOrderResultDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, GetOtcOrderListTask.OtcOrderResultDao result) {
                        // A stale response changes nothing, not even isPageLoading, because the
                        // newer request in flight owns that flag.
                        if (seq != requestSeq) {
                            return;
                        }
                        isPageLoading = false;
                        // The flag is cleared before the attachment check, so a detached fragment
                        // does not stay stuck in loading.
                        if (isAdded() == false) {
                            return;
                        }
                        stopRefreshing();
                        // On failure, a toast shows the message and the page step is undone. The
                        // server-error view appears only if the adapter has no rows.
                        if (Result.isFail(resultCode)) {
                            Misc.showToast(getContext(), message);
                            if (!isFirst) {
                                page = page - 1;
                            }
                            checkEmpty(TribeEmptyView.SERVER_ERROR);
                        } else if (result != null) {
                            if (Result.isSuccess(resultCode)) {
                                if (result.getList() != null) {
                                    // An empty page ends scroll paging; a null list leaves
                                    // needNextPage as it was.
                                    if (result.getList().isEmpty()) {
                                        needNextPage = false;
                                    }
                                }
                                if (isFirst == true) {
                                    adapter.refresh(result.getList());
                                    wrapperAdapter.notifyDataSetChanged();
                                } else {
                                    adapter.load(result.getList());
                                    wrapperAdapter.notifyDataSetChanged();
                                }
                                checkEmpty(TribeEmptyView.NO_RESULT);
                                // A page with fewer than 10 rows switches the footer to the
                                // no-more text.
                                if (page >= 1 && result.getList() != null && result.getList().size() < 10) {
                                    mFooterTv.setText(getResources().getString(R.string.no_more_text));
                                } else {
                                    mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                                }
                            } else {
                                checkEmpty(TribeEmptyView.SERVER_ERROR);
                            }
                        }
                    }
                },
                null
        );
        isPageLoading = true;
    }

    private void checkEmpty(int emptyType) {
        if (emptyView != null && transactionRecordList != null) {
            // The empty view replaces the list whenever the adapter holds no orders after an
            // update.
            if (adapter.isEmpty()) {
                emptyView.setType(emptyType, getString(R.string.public_current_order_empty));
                emptyView.setVisibility(View.VISIBLE);
                transactionRecordList.setVisibility(View.INVISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                transactionRecordList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onRefresh() {
        requestData(true);
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInvisible) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInvisible);
        // Sends the page-view event on every change to visible, not only the first.
        if (isVisibleToUser) {
            BKSensorsManager.sendEvent("Assets_RecordPageView", BKSensorsManager.getMarkerString("secondary_pagetype", "fiat"));
        }
    }
}
