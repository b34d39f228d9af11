/*
 * Shows the user's web3 transaction history for the chain stored in Config, with list rows grouped
 * under sticky headers. The filter dialog writes a start stamp, an end stamp and a type into
 * fields, and getData reads those fields on each request. Pull-to-refresh, load-more, filter
 * confirm and filter reset all end in getData. A successful response passes its items to the
 * adapter, stores the explorer link for the "view browser" text, and switches between the list and
 * the empty view.
 */
package com.ralrinia.app.main.trade.swap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.Web3TransactionHistoryAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.stickydecoration.Web3StickyDecoration;
import com.ralrinia.app.customview.stickydecoration.listener.GroupListener;
import com.ralrinia.app.dialog.Web3TransactionFilterDialog;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetWeb3TransactionHistoryTask;
import com.ralrinia.app.protocol.btckan.common.model.Web3TransactionHistoryBean;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.Calendar;
import java.util.Date;

public class Web3TransactionHistoryActivity extends BaseRefreshActivity {

    public LoadRecyclerView recyclerView;
    public TextView viewBrowserTv;
    public TribeEmptyView tribeEmptyView;

    public IconTextView filterIcon;

    private Web3TransactionHistoryAdapter adapter;
    private LoadMoreWrapper loadMoreWrapper;
    private Web3TransactionFilterDialog mFilterDialog;

    /**
     * Zero means no lower bound: getData sends an empty string, and the dialog is given a null
     * start date.
     */
    private long mStartStamp = 0;
    /**
     * Starts at 0, which is sent as an empty end. After a reset, or a confirm with no end date, it
     * holds the current time instead.
     */
    private long mEndStamp;
    private String type;
    /**
     * Set only by a successful response. Until then the browser click does nothing.
     */
    private String txUrl;

    /**
     * Plain launcher with no extras; the activity reads no intent data.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, Web3TransactionHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Misc.initToolbar(this, getString(R.string.web3_wallet_histroy), true);
        Misc.setToolbarTitle(this, "");
        this.recyclerView = (LoadRecyclerView) findViewById(R.id.recycler);
        this.filterIcon = (IconTextView) findViewById(R.id.filter_icon);
        this.tribeEmptyView = (TribeEmptyView) findViewById(R.id.empty);
        this.viewBrowserTv = (TextView) findViewById(R.id.view_browser);
        initView();
        initRecycler();
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_web3_transaction_history;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_default_center;
    }

    @Override
    public void doRefresh() {
        getData();
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{
                R.id.content,
        };
    }

    private void initView(){
        filterIcon.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Both calendars default to now but take a stored stamp when it is positive. A
                // zero stamp is still passed to the dialog as null, so that default never reaches
                // it.
                Calendar startTimeCal = Calendar.getInstance();
                if (mStartStamp > 0) {
                    startTimeCal.setTimeInMillis(mStartStamp);
                }
                Calendar endTimeCal = Calendar.getInstance();
                if (mEndStamp > 0) {
                    endTimeCal.setTimeInMillis(mEndStamp);
                }
                mFilterDialog = new Web3TransactionFilterDialog(Web3TransactionHistoryActivity.this,
                        mStartStamp == 0 ? null : startTimeCal.getTime(),
                        mEndStamp == 0 ? null : endTimeCal.getTime(),
                        type,
                        new Web3TransactionFilterDialog.DialogAction() {
                            @Override
                            public void onChoiceReset() {
                                // Reset restores the theme text colour and clears the start and
                                // type. The end becomes the current time rather than 0, so the
                                // next request still sends an end bound.
                                filterIcon.setTextColor(getResources().getColor(Misc.getThemeResource(Web3TransactionHistoryActivity.this,R.attr.text_normal)));
                                mStartStamp = 0;
                                mEndStamp = System.currentTimeMillis();
                                type = "";
                                getData();
                            }

                            @Override
                            public void onChoiceConfirm(Date start, Date end, String filterType) {
                                // Blue marks the filter icon as active until a reset.
                                filterIcon.setTextColor(getResources().getColor(R.color.blue));
                                Calendar calendar = Calendar.getInstance();
                                if (start == null) {
                                    mStartStamp = 0;
                                } else {
                                    // The start is moved to local midnight of its day. For
                                    // example, a date at 14:30 becomes 00:00:00.000 on that same
                                    // day.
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
                                    // The same calendar is reused safely because setTime
                                    // overwrites it. The end becomes 23:59:59.000 of its own day,
                                    // so the range covers that whole day up to its last second.
                                    calendar.setTime(end);
                                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                                    calendar.set(Calendar.MINUTE, 59);
                                    calendar.set(Calendar.SECOND, 59);
                                    calendar.set(Calendar.MILLISECOND, 0);
                                    mEndStamp = calendar.getTimeInMillis();
                                }
                                type = filterType;
                                getData();
                            }
                        });
                mFilterDialog.show();
            }
        });
        this.viewBrowserTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Nothing happens until a response has supplied txUrl.
                if (Misc.isEmptyOrNull(txUrl)) {
                    return;
                }
                // First tries the app's own URL routing. Only when that returns false is the link
                // opened in the in-app web view.
                if (!Misc.doTribeActionByURL(Web3TransactionHistoryActivity.this, txUrl)) {
                    NewWebViewActivity.startActivity(Web3TransactionHistoryActivity.this, "", txUrl, null,null,false,false);
                }
            }
        });
    }

    private void initRecycler() {
        this.adapter = new Web3TransactionHistoryAdapter(this);
        this.loadMoreWrapper = new LoadMoreWrapper(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(loadMoreWrapper);
        recyclerView.setLayoutManager(llm);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Load-more runs the same getData, with the current filter fields, as refresh does.
        recyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                getData();
            }
        });

        final Web3StickyDecoration stickyDecoration = Web3StickyDecoration.Builder
                .init(new GroupListener() {
                    @Override
                    public String getGroupName(int position) {

                        // Group names are looked up in the inner adapter, not the wrapper.
                        // Negative positions, and positions past the adapter's count such as a
                        // load-more footer, get null.
                        if (position < 0) {
                            return null;
                        }
                        if (adapter.getItemCount() > position) {
                            return adapter.getGroupName(position);
                        }
                        return null;

                    }
                })
                .setGroupBackground(getResources().getColor(Misc.getThemeResource(this,R.attr.background1)))
                .setGroupHeight(Misc.dpToPx(50f))
                .setTextSideBottomMargin(Misc.dpToPx(10f))
                .setDivideColor(getResources().getColor(R.color.transparent))
                .setDivideHeight(2)
                .setDivideMarginLeft(Misc.dpToPx(15f))
                .setGroupTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_tertiary)))
                .setGroupTextSize(Misc.dpToPx(14f))
                .setTextSideMargin(Misc.dpToPx(15f))
                .setFakeBoldText(false)
                .build();

        recyclerView.addItemDecoration(stickyDecoration);

        adapter.setItemClickListener(new Web3TransactionHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Web3TransactionHistoryBean bean) {
                // Null rows are ignored. Otherwise the detail page URL is the web host, then the
                // configured detail path, then the transaction id.
                if (bean == null) {
                    return;
                }
                NewWebViewActivity.startActivity(Web3TransactionHistoryActivity.this,
                        Config.getWebHost() + Config.getInstance().getWeb3DetailUrl() + bean.getTxId(),
                        true);
            }
        });
    }

    private void getData() {
        // The chain is read from Config on every call, so a chain change applies to the next
        // request.
        String coin = Config.getInstance().getUserWeb3Chain();
        String tp = this.type;
        String start;
        // A zero stamp becomes an empty string so that no bound is sent. A non-zero stamp is sent
        // as its millisecond value in decimal.
        if (this.mStartStamp == 0) {
            start = "";
        } else {
            start = String.valueOf(this.mStartStamp);
        }
        String end = "";
        if (this.mEndStamp == 0) {
            end = "";
        } else {
            end = String.valueOf(this.mEndStamp);
        }
        GetWeb3TransactionHistoryTask.execute(coin, tp, start, end, "",
                new OnTaskFinishedListener<GetWeb3TransactionHistoryTask.Web3TransactionHistoryDao>() {
                    @Override
                    public void onTaskFinished(int responseCode, String message, GetWeb3TransactionHistoryTask.Web3TransactionHistoryDao obj) {
                        // A response that arrives after the activity starts finishing is dropped,
                        // so no views are touched.
                        if (isFinishing()) {
                            return;
                        }
                        // The refresh indicator is stopped before the failure and null checks, so
                        // it stops even when no data is applied.
                        stopRefreshing();
                        if (Result.isFail(responseCode)) {
                            return;
                        }
                        if (obj == null) {
                            return;
                        }
                        // The wrapper is notified rather than the inner adapter, because the
                        // recycler is bound to the wrapper.
                        adapter.update(obj.items);
                        txUrl = obj.txUrl;
                        loadMoreWrapper.notifyDataSetChanged();
                        checkEmpty();
                    }
                }, null);
    }

    /**
     * Visibility depends on the inner adapter's item count. With no items, the list is hidden and
     * the empty view shows the no-record state.
     */
    private void checkEmpty() {
        if (adapter == null || tribeEmptyView == null) {
            return;
        }
        if (adapter.getItemCount() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            tribeEmptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            tribeEmptyView.setVisibility(View.VISIBLE);
            tribeEmptyView.setType(TribeEmptyView.NO_RECORD, null);
        }
    }

}
