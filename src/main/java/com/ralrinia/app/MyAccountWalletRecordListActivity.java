/*
 * Shows one wallet account's balance and a paged list of its records grouped under date headers,
 * and lets the user move the usable amount out. The caller passes a serializable BalanceInfo
 * through start; without it, onCreate binds views but sets up no listeners, adapter or loading.
 * Every record request goes through loadPage, which shares startTime, endTime and currentPage with
 * resetAndReload after a transfer, onTimeRangeChosen after a date pick and onLoadMore on scroll.
 * loadingContext is what loadPage hands to the task as its context: the activity for loads started
 * from onCreate or a date pick, and null for scroll loads and after any response.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.AccountWalletRecordAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.decoration.DividerDecoration;
import com.ralrinia.app.customview.decoration.provider.TitleProvider;
import com.ralrinia.app.dialog.DatePickerDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.MyAccountWalletRecordListTask;
import com.ralrinia.app.protocol.btckan.PraiseWithDrawTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DateUtils;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.bkdatatraker.tracker.PageTracker;

import java.io.Serializable;

public class MyAccountWalletRecordListActivity extends BaseActivity2 implements LoadRecyclerView.OnLoadMoreListener, DatePickerDialog.OnDateRangeSetListener {

    /**
     * Key under which start stores the BalanceInfo and onCreate reads it back.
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

    @Bind(R.id.transfer_to_my_wallet)
    TextView tvTransferToMyWallet;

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
    /**
     * Range bounds in seconds, since onTimeRangeChosen divides millis by 1000; 0 for both means no
     * date filter.
     */
    private long endTime;
    private long startTime;
    /**
     * Last page shown; onLoadMore asks for currentPage + 1.
     */
    private int currentPage = 1;
    private MyAccountWalletRecordListActivity.BalanceInfo balanceInfo;
    private AccountWalletRecordAdapter adapter;
    private DividerDecoration decoration;
    /**
     * Set to this only just before a load that should pass a context to the task, and cleared once
     * a response arrives.
     */
    private Context loadingContext;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_account_wallet_record_list;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_default_withe;
    }

    /**
     * BalanceInfo is Serializable, so it travels in the intent extra as is.
     */
    public static void start(Context context, MyAccountWalletRecordListActivity.BalanceInfo clientInfo) {
        Intent intent = new Intent(context, MyAccountWalletRecordListActivity.class);
        intent.putExtra(EXTRA_DATA, clientInfo);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The page mark gets "?type=ksite" appended to the built mark.
        setActivityMark(PageTracker.buildPageMark(this, getClass().getSimpleName(), "") + "?type=ksite");
        UiUtils.setupToolbar(this, R.string.tribe_account, true, true);
        UiUtils.setToolbarTitle(this, "");

        if (mTitleBar != null) {
            mTitleBar.setTitleColor(R.color.white);
            mTitleBar.setArrowColor(R.color.white);
        }
        if (mToolbarLayout != null) {
            mToolbarLayout.setBackgroundColor(getResources().getColor(UiUtils.resolveAttrResId(this, R.attr.background9)));
        }
        // Null when the activity was started without the extra, which skips all of the setup
        // below.
        balanceInfo = (MyAccountWalletRecordListActivity.BalanceInfo) getIntent().getSerializableExtra(EXTRA_DATA);
        if (balanceInfo != null) {
            loadingContext = this;
            bindBalance(balanceInfo);
            tvTransferToMyWallet.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    PraiseWithDrawTask.execute(new OnTaskFinishedListener() {
                        @Override
                        public void onTaskFinished(int resCode, String resMsg, Object o) {
                            onPraiseResult(resCode, resMsg, (ResultDao) o);
                        }

                        public void onPraiseResult(int resCode, String resMsg, ResultDao resultDao) {
                            if (Result.isFail(resCode)) {
                                UiUtils.showToast(MyAccountWalletRecordListActivity.this, resMsg);
                            } else {
                                UiUtils.showToastRes(MyAccountWalletRecordListActivity.this, R.string.msg_success);
                                // The transfer moves the whole usable amount, so it is subtracted
                                // locally: balance 10.5 with usable 3 becomes 7.5 with usable 0.
                                // bindBalance then disables the button, and resetAndReload clears
                                // any date filter and fetches page 1.
                                balanceInfo.setBalance(balanceInfo.getBalance() - balanceInfo.getUsableAmount());
                                balanceInfo.setUsableAmount(0);
                                bindBalance(balanceInfo);
                                resetAndReload();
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
            // Starts with no rows; loadPage fills it.
            adapter = new AccountWalletRecordAdapter(balanceInfo.getCurrency(), null);
            rvRecord.setLayoutManager(new LinearLayoutManager(rvRecord.getContext(), LinearLayoutManager.VERTICAL, false));
            decoration = DividerDecoration.Builder.create(new TitleProvider() {
                @Override
                public String getTitle(int i) {
                    // Header title for row i is that record's date. getTime is in seconds and is
                    // multiplied by 1000L so the product is a long millisecond value. Positions
                    // outside the adapter return null.
                    if (i >= 0 && adapter.getItemCount() > i) {
                        MyAccountWalletRecordListTask.Record record = adapter.getItem(i);
                        return DateUtils.formatDate(MyAccountWalletRecordListActivity.this, record.getTime() * 1000L);
                    } else {
                        return null;
                    }
                }
            }).setGroupBackground(getResources().getColor(UiUtils.resolveAttrResId(MyAccountWalletRecordListActivity.this, R.attr.decoration_default))).setGroupHeight(UiUtils.dpToPx(40f)).setDividerColor(getResources().getColor(UiUtils.resolveAttrResId(MyAccountWalletRecordListActivity.this, R.attr.divider_default))).setDividerHeight(2).setDividerMarginLeft(UiUtils.dpToPx(15f)).setTextColor(getResources().getColor(UiUtils.resolveAttrResId(MyAccountWalletRecordListActivity.this, R.attr.text_tertiary))).setTextSize( UiUtils.dpToPx(14f)).setTextPaddingLeft(UiUtils.dpToPx(15f)).build();
            rvRecord.addItemDecoration(decoration);
            rvRecord.setLoadMoreListener(this);
            rvRecord.setAdapter(adapter);

            // Reset before the first refresh so a later onLoadMore starts from page 2.
            currentPage = 1;
            autoRefresh(false);
        }
    }

    @Override
    protected int[] getScrollableIds() {
        // No views are registered as scrollable.
        return new int[0];
    }

    /**
     * Fills the header from balanceInfo. The transfer button is enabled at full opacity only when
     * the usable amount is above zero; with 0 it is dimmed to 0.4 and disabled.
     */
    private void bindBalance(BalanceInfo balanceInfo) {
        tvTotalPriceHint.setText(String.format(getString(R.string.account_balance_price_hint_format), balanceInfo.getCurrency()));
        tvCurrencyType.setText(Currency.fromCode(balanceInfo.getCurrency()).getDisplayName());
        tvBalance.setText(AmountFormatter.formatAmount(balanceInfo.getBalance()));

        tvCanUsePrice.setText(String.format(getString(R.string.can_use_transfer_format), Currency.fromCode(balanceInfo.getCurrency()).getDisplayName(), AmountFormatter.formatAmount(balanceInfo.getUsableAmount())));
        tvTransferToMyWallet.setAlpha(balanceInfo.getUsableAmount() > 0 ? 1.0f : 0.4f);
        tvTransferToMyWallet.setEnabled(balanceInfo.getUsableAmount() > 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Background and status bar colors come from the theme attribute and are applied again on
        // every resume.
        mContentView.setBackgroundColor(getResources().getColor(UiUtils.resolveAttrResId(MyAccountWalletRecordListActivity.this, R.attr.background9)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setColor(this, getResources().getColor(UiUtils.resolveAttrResId(MyAccountWalletRecordListActivity.this, R.attr.background9)));
        }

    }


    @Override
    public void resetAndReload() {
        // Clears the date range as well as the page, so the reload covers all records.
        currentPage = 1;
        startTime = 0;
        endTime = 0;
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        // Scroll loads pass a null context to the task.
        loadingContext = null;
        loadPage(currentPage + 1);
    }

    /**
     * Page 1 replaces the rows and refreshes the empty state; later pages append and end the
     * load-more indicator. currentPage moves to page only for page 1 or a non-empty result, so an
     * empty tail page keeps it and the next scroll asks for the same number again. A failed
     * request shows the message and, for later pages, ends the load-more indicator.
     */
    private void loadPage(final int page) {
        // startTime and endTime are read when the request is made, so a range chosen while a load
        // is running applies only to later requests.
        MyAccountWalletRecordListTask.execute(page, startTime, endTime, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resCode, String resMsg, Object o) {
                onPageLoaded(resCode, resMsg, (MyAccountWalletRecordListTask.MyAccountWalletRecordListDao) o);
            }

            public void onPageLoaded(int resCode, String resMsg, MyAccountWalletRecordListTask.MyAccountWalletRecordListDao data) {
                // hideLoading runs on every response, success or failure.
                hideLoading();
                if (loadingContext != null) {
                    loadingContext = null;
                }
                if (Result.isFail(resCode)) {
                    UiUtils.showToast(MyAccountWalletRecordListActivity.this, resMsg);
                    if (page != 1) {
                        rvRecord.onLoadMoreFinished(null);
                    }
                } else {
                    if (page == 1) {
                        // Replacing the rows for page 1 is also why updateEmptyState is called
                        // only here: appends cannot make the list empty.
                        adapter.setData(data.getList());
                        updateEmptyState();
                    } else {
                        adapter.addData(data.getList());
                        rvRecord.onLoadMoreFinished(null);
                    }
                    if (page == 1 || (data.getList() != null && !data.getList().isEmpty())) {
                        currentPage = page;
                    }
                }
            }
        }, loadingContext);
    }

    @Override
    public void onTimeRangeChosen(int start, int last) {
        // Converts the picked month range from millis to seconds. currentPage is not reset here;
        // the page 1 load sets it to 1 when it succeeds.
        startTime = DateUtils.getMonthStartMillis(start, last) / 1000;
        endTime = DateUtils.getMonthEndMillis(start, last) / 1000;
        loadingContext = this;
        loadPage(1);
    }

    /**
     * Swaps the list for the empty views when the adapter has no rows. Does nothing before the
     * adapter exists.
     */
    public void updateEmptyState() {
        if (adapter != null) {
            rvRecord.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
            vEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            mEmptyLayout.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            vEmpty.setImageType(8);
            // Shows the start of the chosen range, or the current time when no range is set
            // (startTime 0), converting seconds back to millis.
            mChooseTime.setText(DateUtils.formatDate(this, startTime > 0 ? startTime * 1000 : System.currentTimeMillis()));
        }
    }


    /**
     * Carries balance, usable amount and currency code into the screen. The screen updates it in
     * place after a transfer, so it stays in step with the header.
     */
    public static class BalanceInfo implements Serializable {

        private double balance;

        private String currency;

        private double usableAmount;

        /**
         * The first argument is stored as the balance.
         */
        public BalanceInfo(double balacne, String currency, double usableAmount) {
            this.balance = balacne;
            this.currency = currency;
            this.usableAmount = usableAmount;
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

        public double getUsableAmount() {
            return usableAmount;
        }

        public void setUsableAmount(double usableAmount) {
            this.usableAmount = usableAmount;
        }
    }


}
