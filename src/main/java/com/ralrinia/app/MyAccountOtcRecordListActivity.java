/*
 * Shows one OTC account. The balance passed in as a serializable AccountBalance extra fills the
 * header. A paged list of that account's records, fetched with MyAccountTransferRecordListTask for
 * the "OTC" type, fills a load-more list grouped under date headers. A page-1 load replaces the
 * list and updates the empty view, while a later page is appended. The date picker sets startTime
 * and endTime in seconds and reloads page 1, and refreshData clears them. records mirrors the
 * adapter's rows so a tapped row can open its order details. Nothing below the toolbar is set up
 * when the extra is missing.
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
import com.ralrinia.bkdatatraker.page.PageTracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyAccountOtcRecordListActivity extends BaseActivity2 implements LoadRecyclerView.OnLoadMoreListener,
        DatePickerDialog.OnDateRangeSetListener {

    @Bind(R.id.can_use_price)
    TextView tvCanUsePrice;
    @Bind(R.id.currency_type)
    TextView tvCurrencyType;
    @Bind(R.id.balance)
    TextView tvBalance;
    @Bind(R.id.total_price_hint)
    TextView tvTotalPriceHint;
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

    private AccountTransferRecordAdapter adapter;
    /**
     * Holds the rows in the same order as the adapter. It is replaced on page-1 loads, appended to
     * on later pages, and read by position in the item click handler.
     */
    private List<MyAccountTransferRecordListTask.MyAccountTransferRecordListDao.Record> records = new ArrayList<>();

    private DividerDecoration itemDecoration;
    /**
     * The last page loaded successfully; load-more asks for page + 1.
     */
    private int page = 1;
    private AccountBalance account;
    /**
     * Passed as the last argument of each record request. It is the activity for the first load
     * and for date-range loads, and null for load-more. The callback clears it.
     */
    private Context pendingContext;
    public static final String EXTRA_DATA_KEY = "data_key";
    /**
     * Range bounds in seconds since the epoch. They are 0 until a range is picked, and again after
     * refreshData.
     */
    private long startTime;
    private long endTime;

    public static void start(Activity activity, AccountBalance info, int requestCode) {
        Intent intent = new Intent(activity, MyAccountOtcRecordListActivity.class);
        intent.putExtra(EXTRA_DATA_KEY, info);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setActivityMark(PageTracker.getPageMark(this, getClass().getSimpleName(), "") + "?type=otc");
        UiUtils.initToolbarWithTitle(this, R.string.otc_account, true, true);
        UiUtils.setSubtitle(this, "");

        // When the extra is missing, initViews is skipped. The header then stays empty, and no
        // adapter, list or click handlers are set up.
        account = (AccountBalance) getIntent().getSerializableExtra(EXTRA_DATA_KEY);

        if (account != null) {
            initViews();
        }
    }

    private void initViews() {
        if(titleBar != null) {
            titleBar.setTitleColor(R.color.white);
            titleBar.setArrowColor(R.color.white);
        }

        if(toolbarLayout != null) {
            toolbarLayout.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this,R.attr.background9)));
        }

        showAccountInfo(account);
        pendingContext = this;

        btnDatePick.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                DatePickerDialog.show(v.getContext(), true, MyAccountOtcRecordListActivity.this);
            }
        });

        adapter = new AccountTransferRecordAdapter(account.getCurrency(), null);
        rvRecord.setLayoutManager(new LinearLayoutManager(rvRecord.getContext(), LinearLayoutManager.VERTICAL, false));
        // 按记录时间分组显示标题的分割线
        itemDecoration = DividerDecoration.Builder.create(
                new TitleProvider() {
                    // Gives each row its header text. The record time, in seconds, is multiplied
                    // by 1000L to get milliseconds and formatted by DateUtils (e.g. 86400 becomes
                    // 86,400,000 ms). Positions out of range return null.
                    @Override
                    public String getTitle(int position) {
                        String section = null;
                        if (position >= 0 && adapter.getItemCount() > position) {
                            MyAccountTransferRecordListTask.MyAccountTransferRecordListDao.Record record = adapter.getItem(position);
                            section = DateUtils.formatTime(MyAccountOtcRecordListActivity.this, record.getTime() * 1000L);
                        }
                        return section;
                    }
                })
                .setGroupBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this,R.attr.decoration_default)))
                .setGroupHeight(UiUtils.dp2px(40.0F))
                .setDividerColor(getResources().getColor(UiUtils.getAttrResId(this,R.attr.divider_default)))
                .setDividerHeight(2).setDividerPaddingLeft(UiUtils.dp2px(15.0F))
                .setTextColor(getResources().getColor(UiUtils.getAttrResId(this,R.attr.text_tertiary)))
                .setTextSize(UiUtils.dp2px(14.0F)).setTextPaddingLeft(UiUtils.dp2px(15.0F))
                .build();
        rvRecord.addItemDecoration(itemDecoration);

        rvRecord.setLoadMoreListener(this);
        rvRecord.setAdapter(adapter);

        // Reset to 1 before the first load, so load-more starts from page 2.
        page = 1;
        startRefresh(false);

        mTrade.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                OTCActivity.startWithArea(MyAccountOtcRecordListActivity.this, true);
            }
        });
        mTransfer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                TransferWalletActivity.startWithCoin(MyAccountOtcRecordListActivity.this, "exchange_to_wallet", new CoinDao());
            }
        });

        adapter.setOnItemClickListener(new AccountTransferRecordAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The order number is looked up in records, not in the adapter, so the two lists
                // must stay aligned. A null entry is ignored.
                if (records.get(position) != null) {
                    OTCOrderDetailsActivity.start(MyAccountOtcRecordListActivity.this, records.get(position).getOrderNo());
                }
            }
        });
    }

    @Override
    public void onDateRangeSet(int start, int end) {
        // DateUtils returns milliseconds but the task takes seconds, so both bounds are divided by
        // 1000. Page 1 is then reloaded, and the page field is reset by the callback once that
        // load succeeds.
        startTime = DateUtils.getStartTime(start,end) / 1000L;
        endTime = DateUtils.getEndTime(start,end) / 1000L;
        pendingContext = this;
        loadRecords(1);
    }


    private void showAccountInfo(AccountBalance accountBalance) {
        // The currency code fills the balance hint. The other labels use its display name from
        // Currency.fromCode, and amounts go through AmountFormatter.
        tvTotalPriceHint.setText(String.format(getString(R.string.account_balance_price_hint_format), accountBalance.getCurrency()));
        tvCurrencyType.setText(Currency.fromCode(accountBalance.getCurrency()).getDisplayName());
        tvBalance.setText(AmountFormatter.format(accountBalance.getBalance()));
        tvCanUsePrice.setText(String.format(getString(R.string.transfer_available_format), Currency.fromCode(accountBalance.getCurrency()).getDisplayName(), AmountFormatter.format(accountBalance.getAvailableBalance())));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repainted on each resume with the theme's background9 colour. The status bar call is
        // limited to API 21 and up, where the platform first allows setting the status bar colour.
        rootLayout.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this,R.attr.background9)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(UiUtils.getAttrResId(this,R.attr.background9)));
        }
    }


    @Override
    protected int[] getContentViewIds() {
        return new int[0];
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_account_transfer_record_list;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_default_withe;
    }

    /**
     * Clears both range bounds to 0 and reloads page 1.
     */
    @Override
    public void refreshData() {
        page = 1;
        startTime = 0;
        endTime = 0;
        loadRecords(page);
    }

    /**
     * Load-more sends no context and asks for the page after the last one loaded.
     */
    @Override
    public void onLoadMore() {
        pendingContext = null;
        loadRecords(page + 1);
    }

    private void loadRecords(final int page) {
        MyAccountTransferRecordListTask.execute("OTC", page, startTime, endTime,
                new OnTaskFinishedListener<MyAccountTransferRecordListTask.MyAccountTransferRecordListDao>() {
            @Override
            public void onTaskFinished(int errorCode, String message, MyAccountTransferRecordListTask.MyAccountTransferRecordListDao myAccountTransferRecordListDao) {
                hideLoading();
                if (pendingContext != null) {
                    pendingContext = null;
                }
                if (Result.isFail(errorCode)) {
                    UiUtils.showToast((Context) MyAccountOtcRecordListActivity.this, message);
                    if (page != 1) {
                        rvRecord.completeLoadMore(null);
                    }
                } else {
                    // Page 1 replaces both records and the adapter's data, then refreshes the
                    // empty view. Later pages are appended to both and end the load-more state.
                    if(page == 1) {
                        records = myAccountTransferRecordListDao.getList();
                        adapter.setData(myAccountTransferRecordListDao.getList());
                        updateEmptyState();
                    } else {
                        records.addAll(myAccountTransferRecordListDao.getList());
                        adapter.addData(myAccountTransferRecordListDao.getList());
                        rvRecord.completeLoadMore(null);
                    }

                    // The page field advances only on page 1 or on a non-empty later page. For
                    // example, with page 3 loaded, an empty page 4 leaves the field at 3, so the
                    // next load-more asks for page 4 again.
                    if (page == 1 || myAccountTransferRecordListDao.getList() != null && !myAccountTransferRecordListDao.getList().isEmpty()) {
                        MyAccountOtcRecordListActivity.this.page = page;
                    }
                }
            }
        }, pendingContext);
    }

    /**
     * Serializable so that start() can carry it as an intent extra. balance and availableBalance
     * are shown through AmountFormatter, and currency is a code that Currency.fromCode resolves.
     */
    public static class AccountBalance implements Serializable {
        private double balance;
        private String currency;
        private double availableBalance;

        public AccountBalance(double balance, String currency, double availableBalance) {
            this.balance = balance;
            this.currency = currency;
            this.availableBalance = availableBalance;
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

        public double getAvailableBalance() {
            return availableBalance;
        }

        public void setAvailableBalance(double availableBalance) {
            this.availableBalance = availableBalance;
        }
    }

    public void updateEmptyState() {
        // Does nothing before initViews has created the adapter. An empty adapter hides the list
        // and shows both empty views. The time label shows startTime converted from seconds to
        // milliseconds, or the current time when startTime is 0.
        if (adapter != null) {
            rvRecord.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
            vEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            mEmptyLayout.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            vEmpty.setImageType(8);
            mChooseTime.setText(DateUtils.formatTime(this, startTime > 0 ? startTime * 1000 : System.currentTimeMillis()));
        }
    }
}
