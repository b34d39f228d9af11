/*
 * Shows the OTC account balance passed in by the launching screen, plus a paged list of OTC
 * account records that can be filtered by month and is grouped under sticky date headers. onCreate
 * reads the AccountBalance extra and calls setupViews only when it is present. setupViews fills
 * the balance texts, builds the adapter and decoration, and wires the click handlers. Every load
 * goes through loadRecords, which asks MyAccountTransferRecordListTask for "OTC" records in the
 * current startTime/endTime range. Page 1 replaces the list, later pages append, and the pageIndex
 * field moves only after a successful response.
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
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.stickydecoration.StickyDecoration;
import com.ralrinia.app.customview.stickydecoration.listener.GroupListener;
import com.ralrinia.app.dialog.DatePickerDialog;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.main.trade.otc.OTCActivity;
import com.ralrinia.app.main.trade.otc.OTCOrderDetailsActivity;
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

public class MyAccountOtcRecordListActivity extends BaseRefreshActivity implements DatePickerDialog.OnDateSelectedListener, LoadRecyclerView.onLoadMoreListener {
    /**
     * start writes the AccountBalance under this key, and onCreate reads it back.
     */
    public static final String EXTRA_DATA_KEY = "data_key";
    // Handed to the record task; cleared once a request has finished
    private Context context;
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

    // Selected month range in seconds, 0 when no month is chosen
    private long startTime, endTime;

    private AccountTransferRecordAdapter adapter;
    /**
     * Item clicks index into this list by adapter position, so it must stay in the same order as
     * the adapter's data. Each successful load changes both.
     */
    private List<MyAccountTransferRecordListTask.MyAccountTransferRecordListDao.Record> records = new ArrayList<>();
    /**
     * Last page taken as loaded. loadMore requests pageIndex + 1.
     */
    private int pageIndex = 1;
    private AccountBalance balanceInfo;
    private StickyDecoration itemDecoration;

    /**
     * Needs a non-null balanceInfo, because showBalance and the adapter constructor both read it;
     * onCreate only calls this after checking. The order matters: the adapter must exist before
     * the decoration's GroupListener and the item click listener can use it.
     */
    private void setupViews() {
        ClassicsHeader header = mClassicsHeader;
        if (header != null) {
            header.setTitleColor(R.color.white);
            mClassicsHeader.setArrowColor(R.color.white);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this,R.attr.background9)));
        }
        showBalance(balanceInfo);

        // Gives the next request a Context. loadRecords clears it once a response arrives.
        context = this;

        btnDatePick.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                DatePickerDialog.show(v.getContext(), true, MyAccountOtcRecordListActivity.this);
            }
        });

        adapter = new AccountTransferRecordAdapter(balanceInfo.getCurrency(), null);
        rvRecord.setLayoutManager(new LinearLayoutManager(rvRecord.getContext(), LinearLayoutManager.VERTICAL, false));
        itemDecoration = StickyDecoration.Builder.init(new GroupListener() {
            @Override
            public String getGroupName(int i) {
                // Negative or out-of-range positions get null, meaning no group name.
                if (i < 0) {
                    return null;
                }
                if (adapter.getItemCount() > i) {
                    MyAccountTransferRecordListTask.MyAccountTransferRecordListDao.Record record = adapter.getItemData(i);
                    // Record times are in seconds, and the 1000L literal keeps the multiplication
                    // in long. For example, 1700000000 becomes 1700000000000 ms for formatting.
                    return FormatUtil.covertTimeForShort(MyAccountOtcRecordListActivity.this, record.getTime() * 1000L);
                }
                return null;
            }
        }).setGroupBackground(getResources().getColor(UiUtils.getAttrResId(this,R.attr.decoration_default)))
                .setGroupHeight(UiUtils.dp2px(40))
                .setDivideColor(getResources().getColor(UiUtils.getAttrResId(this,R.attr.divider_default))).setDivideHeight(2)
                .setDivideMarginLeft(UiUtils.dp2px(15)).setGroupTextColor(getResources().getColor(UiUtils.getAttrResId(this,R.attr.text_tertiary)))
                .setGroupTextSize(UiUtils.dp2px(14)).setTextSideMargin(UiUtils.dp2px(15)).build();
        rvRecord.addItemDecoration(itemDecoration);
        rvRecord.setLoadMoreListener(this);
        rvRecord.setAdapter(adapter);

        pageIndex = 1;
        setRefreshAnimatiorEnabled(false);

        mTrade.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                OTCActivity.startActivity(MyAccountOtcRecordListActivity.this,false);
            }
        });

        mTransfer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                TransferWalletActivity.startActivity(MyAccountOtcRecordListActivity.this, "exchange_to_wallet", new CoinDao());
            }
        });

        adapter.setOnItemClickListener(new AccountTransferRecordAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Looks the clicked row up in records, not in the adapter, which is why the two
                // lists must match.
                if (records.get(position) != null) {
                    OTCOrderDetailsActivity.startActivity(MyAccountOtcRecordListActivity.this, records.get(position).getOrderNo());
                }
            }
        });
    }

    private void loadRecords(final int pageIndex) {
        // The callback reads the parameter pageIndex, which is the page that was requested. It
        // writes the field through MyAccountOtcRecordListActivity.this.pageIndex.
        MyAccountTransferRecordListTask.execute("OTC", pageIndex, startTime, endTime, new OnTaskFinishedListener<MyAccountTransferRecordListTask.MyAccountTransferRecordListDao>() {
            @Override
            public void onTaskFinished(int resultCode, String info, MyAccountTransferRecordListTask.MyAccountTransferRecordListDao result) {
                stopRefreshing();
                // Cleared after every response, so later requests pass a null Context unless
                // onDateSelected sets it again.
                if (context != null) {
                    context = null;
                }
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast(MyAccountOtcRecordListActivity.this, info);
                    // On failure, page 1 leaves the shown list as it is. A failed later page still
                    // calls loadFinish to end the load-more state.
                    if (pageIndex != 1) {
                        rvRecord.loadFinish(null);
                    }
                } else {
                    if (pageIndex == 1) {
                        // Page 1 replaces both records and the adapter contents, then updates the
                        // empty state and the month label.
                        records = result.getList();
                        adapter.refresh(result.getList());
                        refreshViews();
                    } else {
                        records.addAll(result.getList());
                        adapter.load(result.getList());
                        rvRecord.loadFinish(null);
                    }
                    // Page 1 always resets the field, but a later page counts only if it returned
                    // rows. For example, at page 3 an empty page 4 leaves pageIndex at 3, so the
                    // next loadMore asks for page 4 again.
                    if (pageIndex == 1 || (result.getList() != null && !result.getList().isEmpty())) {
                        MyAccountOtcRecordListActivity.this.pageIndex = pageIndex;
                    }
                }
            }
        }, context);
    }

    private void showBalance(AccountBalance balanceInfo) {
        // The balance currency fills the hint format. Its display name labels both the type text
        // and the available-amount text.
        tvTotalPriceHint.setText(String.format(getString(R.string.account_balance_price_hint_format), balanceInfo.getCurrency()));
        tvCurrencyType.setText(Currency.getInstance(balanceInfo.getCurrency()).getDisplayName());
        tvBalance.setText(AmountFormatter.format(balanceInfo.getBalance()));
        tvCanUsePrice.setText(String.format(getString(R.string.transfer_available_format), Currency.getInstance(balanceInfo.getCurrency()).getDisplayName(), AmountFormatter.format(balanceInfo.getCanUsePrice())));
    }

    @Override
    protected int[] getRefreshChildren() {
        // No child views to refresh.
        return new int[0];
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_my_account_transfer_record_list;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_default_withe;
    }

    /**
     * Started for a result, so the caller gets control back through onActivityResult with
     * requestCode.
     */
    public static void start(Activity activity, AccountBalance balanceInfo, int requestCode) {
        Intent intent = new Intent(activity, MyAccountOtcRecordListActivity.class);
        intent.putExtra(EXTRA_DATA_KEY, balanceInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    public void refreshViews() {
        // adapter stays null when onCreate found no AccountBalance, so nothing is shown or
        // toggled.
        if (adapter == null) {
            return;
        }
        // rvRecord, vEmpty and mEmptyLayout are all switched together from whether the adapter is
        // empty.
        rvRecord.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
        vEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        mEmptyLayout.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        vEmpty.setImageType(TribeEmptyView.NO_RESULT);
        // startTime is in seconds and 0 means no month is chosen; in that case the label shows the
        // current time.
        mChooseTime.setText(FormatUtil.covertTimeForShort(this, startTime > 0 ? startTime * 1000 : System.currentTimeMillis()));
    }

    @Override
    public void onDateSelected(int year, int month) {
        // FormatUtil gives milliseconds, and the request takes seconds. Integer division truncates,
        // e.g. 1500 ms becomes 1 s.
        startTime = FormatUtil.getMonthBegin(year, month) / 1000;
        endTime = FormatUtil.getMonthEnd(year, month) / 1000;
        // Gives the month-filtered page 1 request a Context.
        context = this;
        loadRecords(1);
    }

    @Override
    public void loadMore() {
        // Load-more requests always pass a null Context.
        context = null;
        loadRecords(pageIndex + 1);
    }

    @Override
    public void doRefresh() {
        // Pull-to-refresh clears the month filter, so page 1 is fetched without a chosen month.
        pageIndex = 1;
        startTime = 0;
        endTime = 0;
        loadRecords(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The mark is the activity's metadata string for its simple class name, with "?type=otc"
        // appended.
        setActivityMark(SystemInfoUtils.getMetaDataStringFromActivity(this, getClass().getSimpleName(), "") + "?type=otc");
        UiUtils.setupToolbar(this, R.string.otc_account, true, true);
        UiUtils.setToolbarRightText(this, "");
        balanceInfo = (AccountBalance) getIntent().getSerializableExtra(EXTRA_DATA_KEY);
        // Without the extra, setupViews is skipped. The adapter stays null and the balance texts
        // stay empty.
        if (balanceInfo == null) {
            return;
        }
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume from the theme attribute background9. The status bar color is
        // set only on Lollipop and later.
        mToolbar.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this,R.attr.background9)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setColor(this, getResources().getColor(UiUtils.getAttrResId(this,R.attr.background9)));
        }
    }

    /**
     * Serializable so start can put it in the Intent as an extra. It holds the total balance, the
     * currency code used for display names and the adapter, and the available amount.
     */
    public static class AccountBalance implements Serializable {
        private double balance;
        private String currency;
        private double canUsePrice;

        public AccountBalance(double balance, String currency, double canUsePrice) {
            this.balance = balance;
            this.currency = currency;
            this.canUsePrice = canUsePrice;
        }

        public double getCanUsePrice() {
            return canUsePrice;
        }

        public String getCurrency() {
            return currency;
        }

        public double getBalance() {
            return balance;
        }

        public void setCanUsePrice(double canUsePrice) {
            this.canUsePrice = canUsePrice;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }
    }
}
