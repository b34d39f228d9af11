/*
 * Shows one account's balance and a paged, month-filtered list of its transfer records. The
 * balance arrives as a Serializable extra from launch, and without it onCreate stops before any
 * views are wired. setupViews binds the balance and builds the adapter with sticky date headers.
 * It also hooks up the date picker, load-more and navigation buttons. Every load goes through
 * loadRecords, which requests one page of "TRANSFER" records between startTime and endTime and
 * then replaces or extends the list. records and the adapter are kept holding the same data, and
 * pageNumber tracks the last page that was kept.
 */
package com.ralrinia.app.main.assets;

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

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.AccountTransferRecordAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.stickydecoration.StickyDecoration;
import com.ralrinia.app.customview.stickydecoration.listener.GroupListener;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.dialog.DatePickerDialog;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.main.trade.ctc.TransactionRecordDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.MyAccountTransferRecordListTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.bkdatatraker.Utils.SystemInfoUtils;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyAccountTransferRecordListActivity extends BaseRefreshActivity implements DatePickerDialog.OnDateSelectedListener, LoadRecyclerView.onLoadMoreListener {

    /**
     * Intent extra key under which launch stores the AccountBalance and onCreate reads it back.
     */
    public static final String EXTRA_DATA_KEY = "data_key";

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
    @Bind(R.id.choose_time)
    TextView mChooseTime;
    @Bind(R.id.empty_layout)
    View mEmptyLayout;
    @Bind(R.id.trade)
    ViewGroup mTrade;
    @Bind(R.id.transfer)
    ViewGroup mTransfer;

    /**
     * Passed to the task as its last argument. It is set in setupViews and onDateSelected, and
     * cleared by loadMore and by every task result, so only the first request after either of
     * those setters carries the activity.
     */
    private Context context;
    /**
     * Query range in seconds, set from the picked month by onDateSelected and reset to 0 by
     * doRefresh.
     */
    private long startTime, endTime;
    /**
     * Mirrors the adapter's rows so the item click handler can index by position. It is replaced
     * on page 1 and appended to on later pages.
     */
    private List<MyAccountTransferRecordListTask.MyAccountTransferRecordListDao.Record> records = new ArrayList<>();
    private AccountBalance accountBalance;
    private AccountTransferRecordAdapter recordAdapter;

    /**
     * Last page kept; loadMore asks for pageNumber + 1.
     */
    private int pageNumber = 1;
    private StickyDecoration itemDecoration;

    @Override
    public int getChildLayout() {
        return R.layout.activity_my_account_transfer_record_list;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_default_withe;
    }

    @Override
    protected int[] getRefreshChildren() {
        // No child view ids are handed to the refresh base class.
        return new int[0];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setActivityMark(SystemInfoUtils.getMetaDataStringFromActivity(this, getClass().getSimpleName(), "") + "?type=trade");

        UiUtils.initToolbar(this, R.string.trade_account, true, true);
        UiUtils.setToolbarRightText(this, "");

        // With no balance extra the layout stays up, but no listeners, adapter or balance text are
        // set.
        accountBalance = (AccountBalance) getIntent().getSerializableExtra(EXTRA_DATA_KEY);
        if (accountBalance == null)
            return;
        setupViews();
    }

    private void setupViews() {
        ClassicsHeader header = mClassicsHeader;
        if (header != null) {
            header.setTitleColor(R.color.white);
            mClassicsHeader.setArrowColor(R.color.white);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        }
        bindBalance(accountBalance);
        // Makes the first request after setup pass the activity to the task; loadRecords clears it
        // once that request finishes.
        context = this;
        btnDatePick.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                DatePickerDialog.show(v.getContext(), true, MyAccountTransferRecordListActivity.this);
            }
        });

        recordAdapter = new AccountTransferRecordAdapter(accountBalance.getCurrency(), null);
        rvRecord.setLayoutManager(new LinearLayoutManager(rvRecord.getContext()));
        // Header labels come from getGroupName, which returns the short date text of the record at
        // a position, or null outside the adapter's range. Record times are in seconds, so
        // 1700000000 becomes 1700000000000 ms before formatting.
        itemDecoration = StickyDecoration.Builder
                .init(new GroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        if (position < 0) {
                            return null;
                        }
                        if (recordAdapter.getItemCount() > position) {
                            MyAccountTransferRecordListTask.MyAccountTransferRecordListDao.Record record = recordAdapter.getItemData(position);
                            // record times are in seconds
                            return FormatUtil.covertTimeForShort(MyAccountTransferRecordListActivity.this, record.getTime() * 1000L);
                        }
                        return null;
                    }
                }).setGroupBackground(getResources().getColor(UiUtils.getAttrResId(this, R.attr.decoration_default)))
                .setGroupHeight(UiUtils.dp2px(40.0F))
                .setDivideColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.divider_default)))
                .setDivideHeight(2)
                .setDivideMarginLeft(UiUtils.dp2px(15.0F))
                .setGroupTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_tertiary)))
                .setGroupTextSize(UiUtils.dp2px(14.0F))
                .setTextSideMargin(UiUtils.dp2px(15.0F))
                .build();
        rvRecord.addItemDecoration(itemDecoration);
        rvRecord.setLoadMoreListener(this);
        rvRecord.setAdapter(recordAdapter);


        // Starts paging from page 1 and turns off the refresh animation for this screen.
        pageNumber = 1;
        setRefreshAnimatiorEnabled(false);

        // Opens MainActivity with the "notification" and "trade_index" extras. It reports
        // RESULT_OK to the caller that used launch's request code, then closes this screen.
        mTrade.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent =new Intent();
                intent.setClass(MyAccountTransferRecordListActivity.this, MainActivity.class);
                intent.putExtra("intent_type", "notification");
                intent.putExtra("action_type", "trade_index");
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
            }
        });

        mTransfer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Opens the transfer screen in the "exchange_to_wallet" direction with a new,
                // empty CoinDao.
                TransferWalletActivity.startActivity(MyAccountTransferRecordListActivity.this, "exchange_to_wallet", new CoinDao());
            }
        });

        // Indexes records with the adapter position, which matches only because loadRecords
        // updates records and the adapter together.
        recordAdapter.setOnItemClickListener(new AccountTransferRecordAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (records.get(position) != null) {
                    TransactionRecordDetailActivity.startActivity(MyAccountTransferRecordListActivity.this, records.get(position).getOrderNo());
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recolors the toolbar on every resume, and recolors the status bar on Lollipop and later
        // only.
        mToolbar.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            com.ralrinia.app.util.StatusBarUtils.setColor(this, getResources().getColor(com.ralrinia.app.util.UiUtils.getAttrResId(this, R.attr.background9)));
        }

    }


    /**
     * Fetches one page of records in the current time range and applies the result on callback.
     * Page 1 replaces the list, and any other page appends to it and ends the pending load-more.
     */
    private void loadRecords(int page) {
        MyAccountTransferRecordListTask.execute("TRANSFER", page, startTime, endTime, new OnTaskFinishedListener<MyAccountTransferRecordListTask.MyAccountTransferRecordListDao>() {
            @Override
            public void onTaskFinished(int code, String msg, MyAccountTransferRecordListTask.MyAccountTransferRecordListDao data) {
                // Ends the pull-to-refresh indicator whatever the result.
                stopRefreshing();
                // Later requests pass null as the context unless onDateSelected sets it again.
                if (context != null) {
                    context = null;
                }
                // On failure the message is shown and a load-more is ended; the list and
                // pageNumber keep their previous values.
                if (Result.isFail(code)) {
                    UiUtils.showToast(MyAccountTransferRecordListActivity.this, msg);
                    // Only a page after the first comes from loadMore, so only then is there a
                    // pending load-more to end.
                    if (page != 1) {
                        rvRecord.loadFinish(null);
                    }
                } else {
                    // records and the adapter both take the new list, and refreshViews then
                    // updates the empty state and the month label.
                    if (page == 1) {
                        records = data.getList();
                        recordAdapter.refresh(data.getList());
                        refreshViews();

                    } else {
                        // A later page with a null list adds nothing but still ends the load-more.
                        if (data.getList() != null) {
                            records.addAll(data.getList());
                            recordAdapter.load(data.getList());
                        }
                        rvRecord.loadFinish(null);
                    }
                    // An empty later page leaves pageNumber unchanged. For example, with
                    // pageNumber 2, loadMore asks for page 3; if it comes back empty, pageNumber
                    // stays 2 and the next loadMore asks for page 3 again.
                    if (page == 1 || (data.getList() != null && !data.getList().isEmpty())) {
                        pageNumber = page;
                    }
                }
            }
        }, context);
    }

    /**
     * Fills the balance header. The hint text uses the raw currency code, the other labels use
     * that currency's symbol, and both amounts go through AmountFormatter.
     */
    private void bindBalance(AccountBalance balance) {
        tvTotalPriceHint.setText(String.format(getString(R.string.account_balance_price_hint_format), balance.getCurrency()));
        tvCurrencyType.setText(Currency.getInstance(balance.getCurrency()).getSymbol());
        tvBalance.setText(AmountFormatter.format(balance.getTotalBalance()));
        tvCanUsePrice.setText(String.format(getString(R.string.transfer_available_format), Currency.getInstance(balance.getCurrency()).getSymbol(), AmountFormatter.format(balance.getAvailableBalance())));
    }


    /**
     * Starts the screen for a result with reqCode; the trade button is what sets RESULT_OK.
     */
    public static void launch(Activity activity, AccountBalance accountBalance, int reqCode) {
        Intent intent = new Intent(activity, MyAccountTransferRecordListActivity.class);
        intent.putExtra(MyAccountTransferRecordListActivity.EXTRA_DATA_KEY, accountBalance);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Shows either the list or the two empty views depending on whether the adapter is empty. It
     * returns early when setupViews never ran.
     */
    public void refreshViews() {
        if (recordAdapter == null) return;
        rvRecord.setVisibility(recordAdapter.isEmpty() ? View.GONE : View.VISIBLE);
        vEmpty.setVisibility(recordAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        mEmptyLayout.setVisibility(recordAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        vEmpty.setImageType(TribeEmptyView.NO_RESULT);
        // Labels the picked month, or the current time when startTime is 0 as after doRefresh. For
        // example, startTime 1700000000 is formatted as 1700000000000 ms.
        mChooseTime.setText(FormatUtil.covertTimeForShort(this,startTime > 0 ? startTime * 1000 : System.currentTimeMillis()));
    }

    /**
     * Narrows the list to one calendar month. getMonthBegin and getMonthEnd give milliseconds, and
     * dividing by 1000 gives the seconds the query uses. The request always starts again from page
     * 1 and carries the activity as context.
     */
    @Override
    public void onDateSelected(int year, int month) {
        // the query range is kept in seconds
        startTime = FormatUtil.getMonthBegin(year, month) / 1000;
        endTime = FormatUtil.getMonthEnd(year, month) / 1000;
        context = this;
        loadRecords(1);
    }

    /**
     * Load-more requests never carry the activity as context.
     */
    @Override
    public void loadMore() {
        context = null;
        loadRecords(pageNumber + 1);
    }

    /**
     * Drops the month filter, resetting both bounds to 0, and reloads page 1.
     */
    @Override
    public void doRefresh() {
        pageNumber = 1;
        startTime = 0;
        endTime = 0;
        loadRecords(1);
    }

    /**
     * Balance for one currency, Serializable so launch can pass it as an intent extra.
     */
    public static class AccountBalance implements Serializable {
        private double totalBalance;
        private String currency;
        private double availableBalance;

        public AccountBalance(double totalBalance, String currency, double availableBalance) {
            this.totalBalance = totalBalance;
            this.currency = currency;
            this.availableBalance = availableBalance;
        }

        public double getAvailableBalance() {
            return availableBalance;
        }

        public String getCurrency() {
            return currency;
        }

        public double getTotalBalance() {
            return totalBalance;
        }

        public void setAvailableBalance(double availableBalance) {
            this.availableBalance = availableBalance;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setTotalBalance(double totalBalance) {
            this.totalBalance = totalBalance;
        }
    }
}
