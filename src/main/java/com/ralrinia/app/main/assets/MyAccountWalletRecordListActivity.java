/*
 * Shows one wallet's balance summary and a paged list of its records, which can be filtered by
 * month. start() puts a WalletSummary into the intent, and onCreate reads it back, renders it,
 * wires the transfer and date buttons, and builds the list with date group headers. Every load
 * goes through loadRecords, which replaces the adapter contents for page 1 and appends for later
 * pages. doRefresh clears the month filter, onDateSelected sets it, and loadMore asks for the page
 * after pageIndex. A successful transfer updates the cached summary and then triggers doRefresh.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.AccountWalletRecordAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.stickydecoration.StickyDecoration;
import com.ralrinia.app.customview.stickydecoration.listener.GroupListener;
import com.ralrinia.app.dialog.DatePickerDialog;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.MyAccountWalletRecordListTask;
import com.ralrinia.app.protocol.btckan.PraiseWithDrawTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.bkdatatraker.Utils.SystemInfoUtils;

import java.io.Serializable;

public class MyAccountWalletRecordListActivity extends BaseRefreshActivity implements DatePickerDialog.OnDateSelectedListener, LoadRecyclerView.onLoadMoreListener {


    @Bind(R.id.total_price_hint)
    TextView tvTotalPriceHint;
    @Bind(R.id.balance)
    TextView tvBalance;
    @Bind(R.id.currency_type)
    TextView tvCurrencyType;
    @Bind(R.id.can_use_price)
    TextView tvCanUsePrice;
    @Bind(R.id.transfer_to_my_wallet)
    TextView tvTransferToMyWallet;
    @Bind(R.id.rv_record)
    LoadRecyclerView rvRecord;
    @Bind(R.id.date_pick)
    View btnDatePick;

    /**
     * Intent extra key under which start() stores the WalletSummary and onCreate reads it.
     */
    public static final String DATA_KEY = "data_key";
    @Bind(R.id.user_home_empty)
    TribeEmptyView vEmpty;
    @Bind(R.id.empty_layout)
    View mEmptyLayout;
    @Bind(R.id.choose_time)
    TextView mChooseTime;

    private AccountWalletRecordAdapter adapter;
    // Context handed to the record task; cleared for load-more requests and after each response.
    private Context taskContext;
    // Selected month range, in seconds.
    private long startTime;
    private long endTime;
    /**
     * Last page known to have loaded. loadMore requests pageIndex + 1.
     */
    private int pageIndex = 1;
    /**
     * Summary passed in by the caller. It is edited in place after a successful transfer.
     */
    private WalletSummary summary;
    private StickyDecoration itemDecoration;


    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setActivityMark(SystemInfoUtils.getMetaDataStringFromActivity(this, this.getClass().getSimpleName(), "") + "?type=ksite");
        UiUtils.initToolbar(this, R.string.tribe_account, true, true);

        UiUtils.setToolbarRightText(this, "");
        if (mClassicsHeader != null) {
            mClassicsHeader.setTitleColor(R.color.white);
            mClassicsHeader.setArrowColor(R.color.white);
        }
        if (mContainer != null)
            mContainer.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        // If the extra is missing, onCreate returns before the adapter is made. updateEmptyState
        // tolerates this by returning early when adapter is null.
        summary = ((WalletSummary) getIntent().getSerializableExtra(DATA_KEY));
        if (summary == null) {
            return;
        }
        // A non-null context is passed for the first load, unlike load-more requests.
        taskContext = this;
        showSummary(summary);
        tvTransferToMyWallet.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                PraiseWithDrawTask.execute(new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int code, String msg, ResultDao resultDao) {
                        if (Result.isFail(code))
                            UiUtils.showToast(MyAccountWalletRecordListActivity.this, msg);
                        else {
                            UiUtils.showToastRes(MyAccountWalletRecordListActivity.this, R.string.msg_success);
                            // The whole available amount is moved out, so the balance drops by it.
                            // For example, balance 10 and available 4 become balance 6 and
                            // available 0, and showSummary then dims and disables the button.
                            summary.setBalance(summary.getBalance() - summary.getAvailable());
                            summary.setAvailable(0);
                            showSummary(summary);
                            // Reloads page 1 with the month filter cleared, so the transfer shows
                            // up among the records.
                            doRefresh();

                        }
                    }
                }, MyAccountWalletRecordListActivity.this);
            }
        });
        btnDatePick.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                DatePickerDialog.show(v.getContext(), true, MyAccountWalletRecordListActivity.this);
            }
        });

        adapter = new AccountWalletRecordAdapter(summary.getCurrency(), null);
        LinearLayoutManager manager = new LinearLayoutManager(rvRecord.getContext(), LinearLayoutManager.VERTICAL, false);
        rvRecord.setLayoutManager(manager);
        // Group header labels show the date of each record.
        itemDecoration = StickyDecoration.Builder.init(new GroupListener() {
            @Override
            public String getGroupName(int i) {
                // Returns null for an index outside the adapter's range, so no header label is
                // produced for it.
                if (i < 0) return null;
                if (adapter.getItemCount() > i) {
                    MyAccountWalletRecordListTask.Record item = adapter.getItemData(i);
                    // Record times are in seconds and FormatUtil takes milliseconds, hence the
                    // 1000L.
                    return FormatUtil.covertTimeForShort(MyAccountWalletRecordListActivity.this, item.getTime() * 1000L);
                }
                return null;
            }
        }).setGroupBackground(getResources().getColor(UiUtils.getAttrResId(this, R.attr.decoration_default))).
                setGroupHeight(UiUtils.dp2px(40)).setDivideColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.divider_default))).
                setDivideHeight(2).setDivideMarginLeft(UiUtils.dp2px(15)).setGroupTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_tertiary))).
                setGroupTextSize(UiUtils.dp2px(14)).setTextSideMargin(UiUtils.dp2px(15)).build();
        rvRecord.addItemDecoration(itemDecoration);
        rvRecord.setLoadMoreListener(this);
        rvRecord.setAdapter(adapter);
        // Starts paging from the first page, matching the initial value of the field.
        pageIndex = 1;
        setRefreshAnimatiorEnabled(false);
    }

    /**
     * Fills the header texts from the summary. The transfer button is enabled, and fully opaque,
     * only when the available amount is above zero; otherwise it is drawn at 40% alpha and
     * disabled.
     */
    private void showSummary(WalletSummary summary) {
        tvTotalPriceHint.setText(String.format(getString(R.string.account_balance_price_hint_format), summary.getCurrency()));
        tvCurrencyType.setText(Currency.getInstance(summary.getCurrency()).getDisplayName());
        tvBalance.setText(AmountFormatter.format(summary.getBalance()));
        tvCanUsePrice.setText(String.format(getString(R.string.can_use_transfer_format), Currency.getInstance(summary.getCurrency()).getDisplayName(), AmountFormatter.format(summary.getAvailable())));

        tvTransferToMyWallet.setAlpha(summary.getAvailable() > 0 ? 1f : 0.4f);
        tvTransferToMyWallet.setEnabled(summary.getAvailable() > 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same background9 colour as the container in onCreate. The status bar is tinted
        // only on Lollipop and later.
        mToolbar.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setColor(this, getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        }
    }

    /**
     * Entry point. The summary goes in as a Serializable extra, which is why WalletSummary
     * implements Serializable.
     */
    public static void start(Context context, WalletSummary object) {
        Intent intent = new Intent(context, MyAccountWalletRecordListActivity.class);
        intent.putExtra(DATA_KEY, object);
        context.startActivity(intent);
    }


    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_default_withe;
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_my_account_wallet_record_list;
    }

    @Override
    public void doRefresh() {
        // Setting both times to 0 clears the month filter, so the reload is unfiltered. It also
        // makes updateEmptyState show the current time in the date label.
        pageIndex = 1;
        startTime = 0;
        endTime = 0;
        loadRecords(1);
    }

    /**
     * Runs only after page-1 loads. It shows the list when there are records, and the empty view
     * and layout otherwise. The date label shows the chosen month start (seconds × 1000 for
     * milliseconds), or now if no month is set.
     */
    public void updateEmptyState() {
        if (adapter == null) return;
        rvRecord.setVisibility(!adapter.isEmpty() ? View.VISIBLE : View.GONE);
        vEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        mEmptyLayout.setVisibility(!adapter.isEmpty() ? View.GONE : View.VISIBLE);
        vEmpty.setImageType(TribeEmptyView.NO_RESULT);
        mChooseTime.setText(FormatUtil.covertTimeForShort(this, startTime > 0 ? startTime * 1000 : System.currentTimeMillis()));
    }

    @Override
    public void onDateSelected(int year, int monthOfYear) {
        // FormatUtil gives milliseconds, and the request takes seconds.
        startTime = FormatUtil.getMonthBegin(year, monthOfYear) / 1000;
        endTime = FormatUtil.getMonthEnd(year, monthOfYear) / 1000;

        taskContext = this;
        // Reloads from page 1 with the new range. Page 1 replaces the list, so records from the
        // previous month are dropped.
        loadRecords(1);
    }

    @Override
    public void loadMore() {
        // Load-more requests pass a null context to the task.
        taskContext = null;
        loadRecords(pageIndex + 1);
    }

    /**
     * Single path for all record requests. It uses the current startTime and endTime, so those
     * must be set before calling. The callback decides between replace and append from the
     * requested page, not from pageIndex.
     */
    private void loadRecords(final int page) {
        MyAccountWalletRecordListTask.execute(page, startTime, endTime, new OnTaskFinishedListener<MyAccountWalletRecordListTask.MyAccountWalletRecordListDao>() {
            @Override
            public void onTaskFinished(int code, String msg, MyAccountWalletRecordListTask.MyAccountWalletRecordListDao resultDao) {
                // Runs before the failure check, so the pull-to-refresh indicator stops on both
                // success and failure.
                stopRefreshing();
                if (taskContext != null)
                    taskContext = null;
                if (Result.isFail(code)) {
                    UiUtils.showToast(MyAccountWalletRecordListActivity.this, msg);
                    // On failure, only a load-more needs its footer ended; page-1 failures leave
                    // the current list as it is.
                    if (page != 1) {
                        rvRecord.loadFinish(null);
                    }
                    return;
                }
                if (page == 1)
                    adapter.refresh(resultDao.getList());
                else
                    adapter.load(resultDao.getList());
                if (page == 1)
                    updateEmptyState();
                else {
                    rvRecord.loadFinish(null);
                }
                // Only advance the page index when the page actually returned records.
                if (page == 1 || (resultDao.getList() != null && !resultDao.getList().isEmpty())) {
                    // Example: with pageIndex 2, a load-more asks for page 3. If that page comes
                    // back empty, pageIndex stays 2, so the next load-more asks for page 3 again.
                    pageIndex = page;
                }
            }
        }, taskContext);
    }

    /**
     * Balance figures for one currency, passed between screens through the intent. balance and
     * available are doubles, and currency is the code given to Currency.getInstance in
     * showSummary.
     */
    public static class WalletSummary implements Serializable {
        private double balance;
        private String currency;
        private double available;

        public WalletSummary(double balance, String currency, double available) {
            this.balance = balance;
            this.currency = currency;
            this.available = available;
        }

        public double getAvailable() {
            return available;
        }

        public String getCurrency() {
            return currency;
        }

        public double getBalance() {
            return balance;
        }

        public void setAvailable(double available) {
            this.available = available;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }
    }
}
