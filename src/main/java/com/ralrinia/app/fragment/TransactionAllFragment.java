/*
 * Shows the exchange account's balance transactions as a paged list and lets the user narrow it by
 * date range, coin and type. Pages come from GetAccountBalanceTxTask through a cursor:
 * pull-to-refresh and the filter dialog reset the cursor and replace the list, while the list's
 * load-more listener continues from the cursor and appends. The filter lives in fields that
 * requestData reads on every call, so the dialog callbacks set those fields before they request.
 * Tapping a row opens one of two detail screens, depending on whether the row carries a deposit or
 * withdraw id. A coin picked elsewhere and returned with request code 10001 is handed back to the
 * open filter dialog.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.TransactionAllListAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.dialog.TransactionTransferFilterDialog;
import com.ralrinia.app.main.assets.AssetsTransferDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetAccountBalanceTxTask;
import com.ralrinia.app.protocol.btckan.common.dao.BkCoinDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TransactionAllFragment extends ManualRefreshableFragment {
    /**
     * Rows on screen, in adapter order. The click handler indexes this list by adapter position,
     * so it must be the same list that is passed to updateList.
     */
    private List<GetAccountBalanceTxTask.AccountBalanceBean> mList;
    private LoadRecyclerView transactionRecordList;
    private TransactionAllListAdapter mAdapter;
    private int pageType;
    // 下拉加载的Loading
    private TextView mFooterTv;
    private LoadMoreWrapper loadMoreWrapper;
    /**
     * This is the same LoadRecyclerView, held through its callback interface. Each response tells
     * it that loading finished, so it can fire load-more again.
     */
    private LoadFinishCallBack mLoadFinisCallBack;
    private LinearLayoutManager linearLayoutManager;
    private boolean isPageLoading = false;
    private TribeEmptyView emptyView;
    private TransactionTransferFilterDialog mFilterDialog;

    // 筛选
    private IconTextView filterIcon;
    private String mBuySellType;
    private String mFromType;
    private String mToType;
    /**
     * Both bounds are in milliseconds and are divided by 1000 when sent. For example,
     * 1,700,000,000,000 ms is sent as "1700000000". A start of 0 is sent as "0" and is shown in
     * the dialog as no date.
     */
    private long mStartStamp;
    private long mEndStamp;
    private String mFilterCoinKey;
    /**
     * Paging cursor sent to the server. It is "0" for a first page and is replaced by
     * result.before after each accepted response.
     */
    private String mBefore = "0";
    private final int mPageSize = 20;
    /**
     * mFilterType stays 0 here. mQueryFilterType is the value actually sent: confirm maps buy/sell
     * "0", "1" and "2" to 6, 7 and 8, and reset copies mFilterType back.
     */
    private int mFilterType = 0;
    private int mQueryFilterType = 0;

    /**
     * The empty arguments bundle makes getArguments non-null, so onCreateContentView takes its
     * filter-reset branch.
     */
    public static TransactionAllFragment getInstance() {
        TransactionAllFragment fragment = new TransactionAllFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    public TransactionAllFragment() {
        mList = new ArrayList<>();
        pageType = -1;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_transaction_all_history, container, false);
        transactionRecordList = rootView.findViewById(R.id.transaction_record_list);
        emptyView = rootView.findViewById(R.id.empty_view);
        filterIcon = rootView.findViewById(R.id.filter_icon);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFilterType = 0;
            mQueryFilterType = 0;
        }
        initView();
        // Starts a refresh once the views are wired; onRefresh answers it by requesting the first
        // page.
        mRefreshLayout.autoRefresh();
        return rootView;
    }

    private void initView() {
        linearLayoutManager = new LinearLayoutManager(getContext());
        transactionRecordList.setLayoutManager(linearLayoutManager);
        final TransactionAllListAdapter adapter = new TransactionAllListAdapter(transactionRecordList.getContext());
        mAdapter = adapter;
        // The wrapper adds the loading footer below the rows, so change notifications go to the
        // wrapper rather than to mAdapter.
        loadMoreWrapper = new LoadMoreWrapper(mAdapter);
        View loadingView = LayoutInflater.from(getContext()).inflate(R.layout.default_recycler_loading_footer, transactionRecordList, false);
        mFooterTv = loadingView.findViewById(R.id.loading_text);
        loadMoreWrapper.setLoadMoreView(loadingView);
        transactionRecordList.setAdapter(loadMoreWrapper);
        // Reaching the end of the list asks for the page after mBefore, and the result is
        // appended.
        transactionRecordList.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                requestData(true);
            }
        });
        mLoadFinisCallBack = transactionRecordList;
        mAdapter.setOnClickListener(new TransactionAllListAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                if (mList != null) {
                    GetAccountBalanceTxTask.AccountBalanceBean tx = mList.get(position);
                    if (tx != null) {
                        /*
                        1. 资产委托
                         */
                        if (Misc.isEmptyOrNull(tx.getDepositId()) && Misc.isEmptyOrNull(tx.getWithdrawId())) {
                            AssetsTransferDetailActivity.startActivity(getActivity(), tx.getId(), String.valueOf(tx.getCoin()), String.valueOf(tx.getToken()), "exchange");
                        }
                        /*
                        2. 提币充币
                         */
                        else {
                            AssetsTransferDetailActivity.startActivity(getActivity(), tx.getCoinKey(), tx.getWithdrawId(), tx.isWithdraw() ? tx.getWithdrawId() : tx.getDepositId(), tx.isWithdraw());
                        }
                    }
                }
            }
        });

        filterIcon.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Both calendars default to now but are used only when their stamp is positive. A
                // zero stamp reaches the dialog as null, so it shows no preset date.
                Calendar startCalendar = Calendar.getInstance();
                if (mStartStamp > 0) {
                    startCalendar.setTimeInMillis(mStartStamp);
                }
                Calendar endCalendar = Calendar.getInstance();
                if (mEndStamp > 0) {
                    endCalendar.setTimeInMillis(mEndStamp);
                }
                mFilterDialog = new TransactionTransferFilterDialog(
                        getActivity(),
                        mBuySellType,
                        mFromType,
                        mToType,
                        mStartStamp == 0 ? null : startCalendar.getTime(),
                        mEndStamp == 0 ? null : endCalendar.getTime(),
                        mFilterCoinKey,
                        new TransactionTransferFilterDialog.DialogAction() {
                            @Override
                            public void onChoiceReset() {
                                filterIcon.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
                                mStartStamp = 0;
                                mEndStamp = System.currentTimeMillis();
                                mFilterCoinKey = null;
                                if (!Misc.isEmptyOrNull(mBuySellType)) {
                                    mBuySellType = "0";
                                }
                                if (!Misc.isEmptyOrNull(mFromType) && !Misc.isEmptyOrNull(mToType)) {
                                    mFromType = "all_data";
                                    mToType = "all_data";
                                }
                                mQueryFilterType = mFilterType;
                                requestData(false);
                            }

                            @Override
                            public void onChoiceConfirm(Date startDate, Date endDate, String coinKey, String buyOrSellType, String fromType, String toType) {
                                filterIcon.setTextColor(getResources().getColor(R.color.blue));
                                // The start snaps to 00:00:00.000 and the end to 23:59:59.000 of
                                // the chosen days, in the device time zone. Choosing one day for
                                // both gives a window of 86,399 seconds once divided by 1000. A
                                // null start means 0 and a null end means now.
                                Calendar newCalendar = Calendar.getInstance();
                                if (startDate == null) {
                                    mStartStamp = 0L;
                                } else {
                                    newCalendar.setTime(startDate);
                                    newCalendar.set(Calendar.HOUR_OF_DAY, 0);
                                    newCalendar.set(Calendar.MINUTE, 0);
                                    newCalendar.set(Calendar.SECOND, 0);
                                    newCalendar.set(Calendar.MILLISECOND, 0);
                                    mStartStamp = newCalendar.getTimeInMillis();
                                }
                                if (endDate == null) {
                                    mEndStamp = System.currentTimeMillis();
                                } else {
                                    newCalendar.setTime(endDate);
                                    newCalendar.set(Calendar.HOUR_OF_DAY, 23);
                                    newCalendar.set(Calendar.MINUTE, 59);
                                    newCalendar.set(Calendar.SECOND, 59);
                                    newCalendar.set(Calendar.MILLISECOND, 0);
                                    mEndStamp = newCalendar.getTimeInMillis();
                                }
                                mFilterCoinKey = coinKey;
                                // An empty or unrecognised buy/sell value leaves mQueryFilterType
                                // as it was.
                                if (!Misc.isEmptyOrNull(buyOrSellType)) {
                                    switch (buyOrSellType) {
                                        case "0":
                                            mQueryFilterType = 6;
                                            break;
                                        case "1":

                                            mQueryFilterType = 7;
                                            break;
                                        case "2":
                                            mQueryFilterType = 8;
                                            break;
                                    }
                                }
                                mBuySellType = buyOrSellType;
                                mFromType = fromType;
                                mToType = toType;
                                requestData(false);
                            }
                        });
                mFilterDialog.show();
            }
        });
    }

    @Override
    protected void onRefresh() {
        requestData(false);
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
    }

    public void requestData(boolean bLoadNextPage) {
        // A first-page request restarts from cursor "0"; a next-page request reuses the cursor
        // from the last response.
        if (!bLoadNextPage) {
            mBefore = "0";
        }
        // Sends the cursor, a page size of 20, the coin key (null when none is chosen), the start
        // and end in seconds, the query type, the "exchange" scope and two empty strings.
        GetAccountBalanceTxTask.execute(mBefore, String.valueOf(mPageSize), mFilterCoinKey, String.valueOf(mStartStamp / 1000), String.valueOf(mEndStamp / 1000), String.valueOf(mQueryFilterType), "exchange", "", "", new OnTaskFinishedListener<GetAccountBalanceTxTask.AccountBalanceTxDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetAccountBalanceTxTask.AccountBalanceTxDao result) {
                // These run before any checks, so the spinner and the load-more state are released
                // even on failure or when the fragment is detached.
                mLoadFinisCallBack.loadFinish(null);
                stopRefreshing();
                isPageLoading = false;
                // On any of these, the list, the footer and the cursor keep their previous values.
                if (isAdded() == false
                        || result == null
                        || result.items == null
                        || Result.isFail(result.getCode())) {
                    return;
                }

                // A page shorter than 20, the page size, is taken as the last one, and the footer
                // says there is no more.
                if (result.items.size() < 20) {
                    mFooterTv.setText(getResources().getString(R.string.no_more_text));
                } else {
                    mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                }
                // A next page is appended; a first page replaces everything, which also drops rows
                // loaded under an older filter.
                if (bLoadNextPage) {
                    mList.addAll(result.items);
                } else {
                    mList.clear();
                    mList.addAll(result.items);
                }
                mAdapter.updateList(mList, result.decimal);
                loadMoreWrapper.notifyDataSetChanged();
                mFooterTv.setVisibility(View.VISIBLE);
                mBefore = result.before;
                // NO_RECORD picks the empty-view style for this list.
                checkEmpty(TribeEmptyView.NO_RECORD);
            }
        }, null);
        isPageLoading = true;
    }

    private void checkEmpty(int emptyType) {
        if (emptyView != null && transactionRecordList != null) {
            // Shows the empty view instead of the list whenever the adapter holds no items after
            // an update.
            if (mAdapter.getItemCount() == 0) {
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
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A result with request code 10001 and a "coin" extra updates the coin inside the
            // filter dialog. It applies only while a dialog has been created.
            if (requestCode == 10001) {
                BkCoinDao coinDao = (BkCoinDao) data.getSerializableExtra("coin");
                if(coinDao != null && mFilterDialog != null){
                    mFilterDialog.updateCoin(coinDao);
                }
            }
        }
    }

}
