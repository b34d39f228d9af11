/*
 * Shows a paged list of account balance transactions for one of three page types and lets the user
 * narrow it with a filter dialog. The page type from the arguments sets the starting filter code
 * and the from/to or buy/sell selections. The dialog's reset and confirm callbacks rewrite the
 * time range, coin, selections and query filter code held in fields, then reload from the first
 * page. requestData sends those fields to GetAccountBalanceTxTask and pages with the mBefore
 * cursor: a refresh resets it to "0", and each successful response stores the next cursor for
 * load-more. Responses replace or extend mList, which feeds the adapter, the footer text and the
 * empty view.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.TransactionTransferAdapter;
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

public class TransactionTransferFragment extends ManualRefreshableFragment {
    /**
     * Page types accepted by getInstance and compared against pageType; any other value leaves the
     * filter code at 0 and no selections set.
     */
    public static final int TransferType = 1;
    public static final int BuyAndSellType = 2;
    public static final int OthersType = 3;

    private TribeEmptyView emptyView;
    private IconTextView filterIcon;
    private TextView mFooterTv;

    /**
     * The value "all_data" is sent to the task as an empty string; the field stays null on page
     * types that do not use it.
     */
    private String mFromType;
    private String mToType;
    private String mBuySellType;

    /**
     * Local milliseconds, sent to the server as seconds by dividing by 1000. A start of 0 means
     * the dialog opens with no start date, and before any filter or reset the end is also 0 and is
     * sent as "0".
     */
    private long mStartStamp;
    private long mEndStamp;

    /**
     * Paging cursor: "0" asks for the first page, and later values come from the response's before
     * field.
     */
    private String mBefore = "0";
    /**
     * Page size sent with each request, and also the threshold that decides whether the footer
     * says there is more to load.
     */
    private final int mPageSize = 20;

    private LoadRecyclerView transactionRecordList;
    private LinearLayoutManager linearLayoutManager;
    private TransactionTransferAdapter adapter;
    private LoadMoreWrapper loadMoreWrapper;

    private TransactionTransferFilterDialog mFilterDialog;
    /**
     * mFilterType is the page type's default code, while mQueryFilterType is the code actually
     * sent; a reset copies the default back, and a confirm may change only the sent code.
     */
    private int mFilterType = 0;
    private int mQueryFilterType = 0;
    private String mFilterCoinKey;

    private List<GetAccountBalanceTxTask.AccountBalanceBean> mList = new ArrayList<>();
    private boolean isPageLoading = false;

    private LoadFinishCallBack mLoadFinisCallBack;

    private int pageType = -1;


    /**
     * The type is stored in the arguments so that onCreateContentView can read it and set up the
     * filter defaults.
     */
    public static Fragment getInstance(int type) {
        Fragment fragment = new TransactionTransferFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("paramType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_transaction_fiat_history, container, false);
        transactionRecordList = (LoadRecyclerView) rootView.findViewById(R.id.transaction_record_list);
        emptyView = (TribeEmptyView) rootView.findViewById(R.id.empty_view);
        filterIcon = (IconTextView) rootView.findViewById(R.id.filter_icon);

        // Each case sets the filter code together with the selections that page uses, and those
        // selections later decide what the reset callback restores.
        if (getArguments() != null) {
            pageType = getArguments().getInt("paramType", -1);
            switch (pageType) {
                case TransferType:
                    mFilterType = 4;
                    mFromType = "all_data";
                    mToType = "all_data";
                    break;
                case BuyAndSellType:
                    mFilterType = 6;
                    mBuySellType = "0";
                    break;
                case OthersType:
                    mFilterType = 5;
                    break;
            }
            mQueryFilterType = mFilterType;
        }

        // initView must run first so the adapter, footer and load-more listener exist before the
        // refresh can deliver results.
        initView();
        mRefreshLayout.autoRefresh();
        return rootView;
    }

    private void initView() {
        linearLayoutManager = new LinearLayoutManager(getContext());
        transactionRecordList.setLayoutManager(linearLayoutManager);

        adapter = new TransactionTransferAdapter(transactionRecordList.getContext());
        // The prefix is ignored only on the transfer page.
        adapter.setIgnorePrefix(pageType == TransferType);
        loadMoreWrapper = new LoadMoreWrapper<>(adapter);
        View footView = LayoutInflater.from(getContext()).inflate(R.layout.default_recycler_loading_footer, transactionRecordList, false);
        mFooterTv = (TextView) footView.findViewById(R.id.loading_text);

        loadMoreWrapper.setLoadMoreView(footView);
        transactionRecordList.setAdapter(loadMoreWrapper);

        // The recycler view is also the load-finish callback; each response calls it so the list
        // can end its current load-more.
        mLoadFinisCallBack = transactionRecordList;

        transactionRecordList.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                requestData(true);
            }
        });

        adapter.setOnItemClickListener(new TransactionTransferAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, GetAccountBalanceTxTask.AccountBalanceBean item) {
                // Opens the detail screen with the item's id, coin and token as strings and the
                // fixed "exchange" tag, which requestData also sends.
                AssetsTransferDetailActivity.startActivity(getContext(), item.id, String.valueOf(item.coin), String.valueOf(item.token), "exchange");
            }
        });

        filterIcon.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Calendars default to now and take a stored stamp only when it is positive; the
                // dialog gets null instead of a date when the stamp is 0.
                Calendar startCal = Calendar.getInstance();
                if (mStartStamp > 0) {
                    startCal.setTimeInMillis(mStartStamp);
                }
                Calendar endCal = Calendar.getInstance();
                if (mEndStamp > 0) {
                    endCal.setTimeInMillis(mEndStamp);
                }

                mFilterDialog = new TransactionTransferFilterDialog(getActivity(), mBuySellType, mFromType, mToType, mStartStamp == 0 ? null : startCal.getTime(), mEndStamp == 0 ? null : endCal.getTime(), mFilterCoinKey, new TransactionTransferFilterDialog.DialogAction() {
                    @Override
                    public void onChoiceReset() {
                        // A reset turns the icon back to the theme's normal text colour, and a
                        // confirm turns it blue, so the colour shows whether a filter is active.
                        filterIcon.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
                        mStartStamp = 0;
                        // The end is set to the current time rather than 0, so a reset request
                        // sends a real upper bound.
                        mEndStamp = System.currentTimeMillis();
                        mFilterCoinKey = null;
                        // Only selections that are already set are put back to their defaults, so
                        // a page without buy/sell or from/to keeps them null.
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
                    public void onChoiceConfirm(Date start, Date end, String coin, String buyAndSellType, String fromType, String toType) {
                        filterIcon.setTextColor(getResources().getColor(R.color.blue));
                        Calendar calendar = Calendar.getInstance();

                        // The start date is truncated to local midnight and the end date is pushed
                        // to 23:59:59.000, so picking the same day for both covers that whole day;
                        // with no end date the end becomes now.
                        if (start == null) {
                            mStartStamp = 0;
                        } else {
                            calendar.setTime(start);
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);

                            mStartStamp = calendar.getTimeInMillis();
                        }

                        if (end == null) {
                            mEndStamp = System.currentTimeMillis();
                        } else {
                            calendar.setTime(end);
                            calendar.set(Calendar.HOUR_OF_DAY, 23);
                            calendar.set(Calendar.MINUTE, 59);
                            calendar.set(Calendar.SECOND, 59);
                            calendar.set(Calendar.MILLISECOND, 0);

                            mEndStamp = calendar.getTimeInMillis();
                        }
                        mFilterCoinKey = coin;
                        // Only "0", "1" and "2" map to codes 6, 7 and 8; an empty or other value
                        // leaves the previous query code unchanged, although the value is still
                        // stored below.
                        if (!Misc.isEmptyOrNull(buyAndSellType)) {
                            switch (buyAndSellType) {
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
                        mBuySellType = buyAndSellType;
                        mFromType = fromType;
                        mToType = toType;

                        requestData(false);
                    }
                });
                mFilterDialog.show();
            }
        });
    }

    public void requestData(final boolean isLoadMore) {
        // A non-load-more request restarts from cursor "0", and its response replaces mList
        // instead of appending to it.
        if (!isLoadMore) {
            mBefore = "0";
        }
        GetAccountBalanceTxTask.execute(mBefore, String.valueOf(mPageSize), mFilterCoinKey,
                String.valueOf(mStartStamp / 1000), String.valueOf(mEndStamp / 1000),
                String.valueOf(mQueryFilterType), "exchange", "all_data".equals(mFromType) ? "" : mFromType, "all_data".equals(mToType) ? "" : mToType,
                new OnTaskFinishedListener<GetAccountBalanceTxTask.AccountBalanceTxDao>() {
                    @Override
                    public void onTaskFinished(int code, String msg, GetAccountBalanceTxTask.AccountBalanceTxDao data) {
                        // The load finish and refresh stop run before the checks below, so a
                        // failed or empty response still ends the loading indicators.
                        mLoadFinisCallBack.loadFinish(null);
                        stopRefreshing();
                        isPageLoading = false;
                        // A detached fragment, a missing body or item list, or a failed result
                        // code leaves the list, cursor and footer untouched.
                        if (!isAdded() || data == null || data.items == null || Result.isFail(data.getCode())) return;

                        // A short page such as 12 of 20 shows the no-more text; a full page of 20
                        // keeps the loading text, even when nothing follows.
                        if (data.items.size() < mPageSize) {
                            mFooterTv.setText(getResources().getString(R.string.no_more_text));
                        } else {
                            mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                        }

                        if (isLoadMore) {
                            mList.addAll(data.items);
                        } else {
                            mList.clear();
                            mList.addAll(data.items);
                        }
                        adapter.updateList(mList, data.decimal);
                        loadMoreWrapper.notifyDataSetChanged();
                        mFooterTv.setVisibility(View.VISIBLE);
                        // The next load-more request sends this cursor.
                        mBefore = data.before;

                        // After every successful response the empty view is shown only when the
                        // adapter holds no rows.
                        checkEmpty(TribeEmptyView.NO_RECORD);
                    }
                }, null);

        isPageLoading = true;
    }

    private void checkEmpty(int emptyType) {
        if (emptyView == null || transactionRecordList == null) return;
        // With no rows, the list is made INVISIBLE rather than GONE while the empty view is shown
        // in its place.
        if (adapter.getItemCount() == 0) {

            emptyView.setType(emptyType, getString(R.string.public_current_order_empty));
            emptyView.setVisibility(View.VISIBLE);
            transactionRecordList.setVisibility(View.INVISIBLE);

        } else {

            emptyView.setVisibility(View.GONE);
            transactionRecordList.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked coin is passed on only while a filter dialog has been created; the fields
        // change only when the dialog later confirms.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // coin picked for the filter dialog
            if (requestCode == 10001) {
                BkCoinDao coin = (BkCoinDao) data.getSerializableExtra("coin");
                if (coin != null && mFilterDialog != null) {
                    mFilterDialog.updateCoin(coin);
                }
            }
        }
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);

    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected void onRefresh() {
        requestData(false);
    }

    @Override
    protected String markTrackerValue() {
        return null;
    }
}
