/*
 * Shows a trade account's balance, received as a Serializable BalanceInfo extra, above a paged
 * list of transfer records that MyAccountTransferRecordListTask fetches. onCreate binds the views
 * and calls setupViews only when the extra is present. setupViews wires the click handlers and the
 * date-header decoration, then starts the first load. Initial load, refresh, date filter and
 * load-more all go through loadData. Its callback replaces the list for page 1 and appends for
 * later pages. The page and context fields are shared state between each request and its callback.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.AccountTransferRecordAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.decoration.DividerDecoration;
import com.ralrinia.app.customview.decoration.callback.TitleProvider;
import com.ralrinia.app.dialog.DatePickerDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.MyAccountTransferRecordListTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DateUtils;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.bkdatatraker.tracker.PageTracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyAccountTransferRecordListActivity extends BaseActivity2 implements LoadRecyclerView.OnLoadMoreListener, DatePickerDialog.OnDateRangeSetListener {

    /**
     * start uses this key to put the BalanceInfo into the intent, and onCreate uses it to read it
     * back.
     */
    public static final String EXTRA_DATA = "data_key";
    @Bind(R.id.total_price_hint)
    TextView tvTotalPriceHint;
    @Bind(R.id.balance)
    TextView tvBalance;
    @Bind(R.id.currency_type)
    TextView tvCurrencyType;
    @Bind(R.id.can_use_price)
    TextView tvCanUsePrice;
    @Bind(R.id.rv_record)
    LoadRecyclerView rvRecord;
    @Bind(R.id.date_pick)
    View btnDatePick;
    @Bind(R.id.user_home_empty)
    TribeEmptyView vEmpty;
    @Bind(R.id.empty_layout)
    View mEmptyLayout;
    @Bind(R.id.choose_time)
    TextView mChooseTime;
    @Bind(R.id.trade)
    ViewGroup mTrade;
    @Bind(R.id.transfer)
    ViewGroup mTransfer;

    /**
     * Holds the last page whose request succeeded, with the rule given in loadData. onLoadMore
     * always asks for page + 1.
     */
    private int page = 1;
    /**
     * Both bounds are in seconds: onDateSelected divides DateUtils' milliseconds by 1000, and
     * refreshEmptyState multiplies by 1000. Both are 0 at creation and after onRefresh, which the
     * task receives as is.
     */
    private long startTime;
    private long endTime;

    /**
     * Item clicks read order numbers from this list by position, so it must stay in step with the
     * adapter's rows. A page-1 result replaces it with the returned list, and later pages are
     * appended to it.
     */
    private List<MyAccountTransferRecordListTask.MyAccountTransferRecordListDao.Record> records = new ArrayList<>();


    private AccountTransferRecordAdapter adapter;
    private DividerDecoration decoration;

    // Passed to the task while a load should show progress; null for silent loads.
    private Context context;


    /**
     * Serializable so that it can travel as an Intent extra. currency is a code that
     * Currency.getByCode resolves. balance and available are doubles that AmountFormatter turns
     * into display text.
     */
    public static class BalanceInfo implements Serializable {
        private double balance;
        private String currency;
        private double available;

        public BalanceInfo(double balance, String currency, double available) {
            this.balance = balance;
            this.currency = currency;
            this.available = available;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public double getAvailable() {
            return available;
        }

        public void setAvailable(double available) {
            this.available = available;
        }
    }

    private MyAccountTransferRecordListActivity.BalanceInfo balanceInfo;


    /**
     * The caller gets RESULT_OK back only through the trade button, which sets it before
     * finishing.
     */
    public static void start(Activity activity, MyAccountTransferRecordListActivity.BalanceInfo balanceinfo, int requestCode) {
        Intent intent = new Intent(activity, MyAccountTransferRecordListActivity.class);
        intent.putExtra(EXTRA_DATA, balanceinfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setActivityMark(PageTracker.buildMark(this, getClass().getSimpleName(), "") + "?type=" + "trade");
        UiUtils.setupToolbar(this, R.string.trade_account, true, true);
        UiUtils.setToolbarTitle(this, "");
        Intent intent = getIntent();
        // getSerializableExtra yields null when the extra is absent. In that case setupViews is
        // skipped, so no listeners are wired and no data is loaded.
        balanceInfo = (MyAccountTransferRecordListActivity.BalanceInfo) intent.getSerializableExtra(EXTRA_DATA);
        if (balanceInfo != null) {
            setupViews();
        }
    }

    private void setupViews() {
        // titleBar and toolbar come from BaseActivity2 and are only styled when they exist.
        if (titleBar != null) {
            titleBar.setTitleColor(R.color.white);
            titleBar.setArrowColor(R.color.white);
        }

        if (toolbar != null) {
            toolbar.setBackgroundColor(getResources().getColor(UiUtils.resolveAttr(this, R.attr.background9)));
        }
        showBalance(balanceInfo);
        // Setting context here makes the first loadData call pass this activity to the task.
        context = this;
        btnDatePick.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                DatePickerDialog.show(v.getContext(), true, MyAccountTransferRecordListActivity.this);
            }
        });
        adapter = new AccountTransferRecordAdapter(balanceInfo.getCurrency(), null);
        rvRecord.setLayoutManager(new LinearLayoutManager(rvRecord.getContext(), LinearLayoutManager.VERTICAL, false));
        // Each header title is the formatted time of the record at that position. record.getTime()
        // is in seconds: 1700000000 becomes 1700000000000 ms, and the 1000L factor keeps the
        // product in long arithmetic. A position outside the adapter's range gets a null title.
        decoration = DividerDecoration.Builder.builder(new TitleProvider() {
            @Override
            public String getTitle(int position) {
                String title = null;
                if (position >= 0 && adapter.getItemCount() > position) {
                    MyAccountTransferRecordListTask.MyAccountTransferRecordListDao.Record record = adapter.getItem(position);
                    title = DateUtils.formatTime(MyAccountTransferRecordListActivity.this, record.getTime()*1000L);
                }
                return title;
            }
        })
                .setBackgroundColor(getResources().getColor(UiUtils.resolveAttr(this, R.attr.decoration_default)))
                .setHeaderHeight(UiUtils.dp(40.0F))
                .setDividerColor(getResources().getColor(UiUtils.resolveAttr(this, R.attr.divider_default)))
                .setLineWidth(2)
                .setPaddingStart(UiUtils.dp(15.0F))
                .setTextColor(getResources().getColor(UiUtils.resolveAttr(this, R.attr.text_tertiary)))
                .setTextSize(UiUtils.dp(14.0F))
                .setTextMargin(UiUtils.dp(15.0F))
                .build();
        rvRecord.addItemDecoration(decoration);
        rvRecord.setLoadMoreListener(this);
        rvRecord.setAdapter(adapter);
        // Resets paging before the first request so that page matches the page-1 load that
        // follows.
        page = 1;
        showLoading(false);
        loadData(1);

        mTrade.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The flag is set before MainActivity starts with the notification-style extras.
                // This activity then reports RESULT_OK and finishes, so back navigation does not
                // return here.
                AppPreferences.getInstance().tradeTabRequested = true;
                Intent intent = new Intent();
                intent.setClass(MyAccountTransferRecordListActivity.this, MainActivity.class);
                intent.putExtra("intent_type", "notification");
                intent.putExtra("action_type", "trade_index");
                MyAccountTransferRecordListActivity.this.startActivity(intent);
                setResult(Activity.RESULT_OK);
                MyAccountTransferRecordListActivity.this.finish();
            }
        });

        mTransfer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Opens the transfer screen with a fixed direction string and a freshly built
                // CoinDao.
                TransferWalletActivity.startWithCoin(MyAccountTransferRecordListActivity.this, "exchange_to_wallet", new CoinDao());
            }
        });

        adapter.setOnItemClickListener(new AccountTransferRecordAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The lookup goes through records rather than the adapter, so a position is only
                // valid while the two lists hold the same rows.
                if (records.get(position) != null) {
                    TransactionRecordDetailActivity.startById(MyAccountTransferRecordListActivity.this, records.get(position).getOrderNo());
                }
            }
        });
    }

    @Override
    public void onDateSelected(int dateFlag1, int dateFlag2) {
        // Both flags go to DateUtils for millisecond bounds, stored here as seconds. page is not
        // reset directly; the page-1 result sets it back to 1.
        startTime = DateUtils.getRangeStart(dateFlag1, dateFlag2) / 1000;
        endTime = DateUtils.getRangeEnd(dateFlag1, dateFlag2) / 1000;
        // A filter change is a user action, so its reload passes a Context again, like the first
        // load.
        context = this;
        loadData(1);
    }

    private void showBalance(MyAccountTransferRecordListActivity.BalanceInfo balanceInfo) {

        tvTotalPriceHint.setText(String.format(getString(R.string.account_balance_price_hint_format),
                balanceInfo.getCurrency()));
        // The currency code is resolved to its display name, both here and in the available-amount
        // line below.
        tvCurrencyType.setText(Currency.getByCode(balanceInfo.getCurrency()).getDisplayName());
        tvBalance.setText(AmountFormatter.format(balanceInfo.getBalance()));
        tvCanUsePrice.setText(String.format(getString(R.string.transfer_available_format),
                Currency.getByCode(balanceInfo.getCurrency()).getDisplayName(), AmountFormatter.format(balanceInfo.getAvailable())));
    }

    @Override
    protected int[] getIgnoredViewIds() {
        // An empty array means no view id is excluded from the base class's handling.
        return new int[0];
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_account_transfer_record_list;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_default_withe;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme background is reapplied on every resume. The status bar colour is set only on
        // Lollipop (API 21) and later, where StatusBarUtils is called.
        rootView.setBackgroundColor(getResources().getColor(UiUtils.resolveAttr(this, R.attr.background9)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(UiUtils.resolveAttr(this, R.attr.background9)));
        }
    }

    @Override
    public void onRefresh() {
        // Refresh drops any date filter and reloads from page 1 with both bounds at 0.
        page = 1;
        startTime = 0;
        endTime = 0;
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        // A null context makes the load-more request run without a Context, unlike user-started
        // loads.
        context = null;
        loadData(this.page + 1);

    }

    /**
     * pageNo 1 replaces the list and re-evaluates the empty state. A higher page appends and ends
     * the load-more indicator. A failure shows the message, ends a load-more and changes no data.
     */
    private void loadData(final int pageNo) {

        // The context field is read when execute is called, so whatever the caller set just before
        // loadData is what the task receives.
        MyAccountTransferRecordListTask.execute(
                "TRANSFER",
                pageNo,
                startTime,
                endTime,
                new OnTaskFinishedListener<MyAccountTransferRecordListTask.MyAccountTransferRecordListDao>() {

                    @Override
                    public void onTaskFinished(int status, String message, MyAccountTransferRecordListTask.MyAccountTransferRecordListDao result) {
                        handleResult(status, message, result);
                    }

                    public void handleResult(int status, String message,
                                             MyAccountTransferRecordListTask.MyAccountTransferRecordListDao result) {
                        // Runs for every result, success or failure. Clearing context means a
                        // later load passes one only if its caller sets it again.
                        hideLoading();
                        if (context != null) {
                            context = null;
                        }
                        if (Result.isFail(status)) {
                            UiUtils.showToast(MyAccountTransferRecordListActivity.this, message);
                            // A failed page-1 request leaves the list, the empty state and page
                            // unchanged. A failed later page still ends the load-more indicator so
                            // it can be triggered again.
                            if (pageNo != 1) {
                                rvRecord.finishLoadMore(null);
                            }
                        } else {
                            if (pageNo == 1) {
                                // The returned list becomes both records and the adapter's data,
                                // then refreshEmptyState decides between the list and the empty
                                // views.
                                records = result.getList();
                                adapter.setData(result.getList());
                                refreshEmptyState();
                            } else {
                                // A null list on a later page appends nothing, but the load-more
                                // indicator is still finished.
                                if (result.getList() != null) {
                                    records.addAll(result.getList());
                                    adapter.appendData(result.getList());
                                }
                                rvRecord.finishLoadMore(null);
                            }

                            // Only advance the page when the requested page actually returned records.
                            if (pageNo == 1 || (result.getList() != null && !result.getList().isEmpty())) {
                                // For example, with page at 3, load-more requests page 4. If page
                                // 4 comes back empty, page stays 3, so the next load-more requests
                                // page 4 again.
                                page = pageNo;
                            }
                        }

                    }
                },
                context
        );


    }

    /**
     * Does nothing before setupViews creates the adapter. When the adapter is empty, the list is
     * hidden and both empty views are shown; otherwise the reverse. The empty view always gets
     * image type 8. mChooseTime shows the filter's start time: startTime 1700000000 is shown as
     * 1700000000000 ms, and without a positive start the current time is shown.
     */
    public void refreshEmptyState() {
        if (adapter != null) {
            rvRecord.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
            vEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            mEmptyLayout.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            vEmpty.setImageType(8);
            mChooseTime.setText(DateUtils.formatTime(this, startTime > 0 ? startTime * 1000 : System.currentTimeMillis()));
        }
    }
}
