/*
 * Shows one coin's trade-account balance together with a paged list of its transfer records, which
 * can be filtered by a date range. The coin arrives as a serialized CoinDao in the start intent,
 * and onCreate fills the header from it before any request runs. loadRecords fetches the records
 * one page at a time and either replaces or appends them in both the adapter and the records list.
 * loadBalance re-reads the header amounts from the server. The fields hasMore, pageIndex and
 * taskContext are shared between the load-more listener, refresh, onDatePicked and the callback,
 * and they decide which page is requested next.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.AccountCoinRecordAdapter;
import com.ralrinia.app.adapter.HeaderFooterAdapter;
import com.ralrinia.app.customview.ListLoadingController;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.decoration.DividerDecoration;
import com.ralrinia.app.customview.decoration.provider.TitleProvider;
import com.ralrinia.app.dialog.DatePickerDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CoinRecordDao;
import com.ralrinia.app.protocol.btckan.GetCurrentCoinBalanceTask;
import com.ralrinia.app.protocol.btckan.GetTransferAccountWalletRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DateUtils;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.bkdatatraker.tracker.PageTracker;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives the picked date range through onDateRangeSetListener, which onDatePicked implements.
 */
public class TransferWalletDetailActivity extends BaseActivity2 implements DatePickerDialog.OnDateRangeSetListener {

    @Bind(R.id.amount)
    TextView mAmount;
    @Bind(R.id.can_use_price)
    TextView mCanUsePrice;
    @Bind(R.id.frozen)
    TextView mFrozen;
    @Bind(R.id.convert_into_hint)
    TextView mConvertIntoHint;
    @Bind(R.id.convert_into)
    TextView mConvertInto;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.recyclerView)
    LoadRecyclerView mRecyclerView;
    @Bind(R.id.empty_view)
    TribeEmptyView mEmptyView;
    @Bind(R.id.empty_layout)
    NestedScrollView mEmptyLayout;

    private AccountCoinRecordAdapter adapter;
    private HeaderFooterAdapter footerAdapter;
    private ListLoadingController listState;
    private TextView loadingText;

    private String currency;

    /**
     * Paging state: a full page has 20 items, and pageIndex is 1-based. hasMore is true only after
     * a full page has arrived.
     */
    private int pageSize = 20;
    private int pageIndex = 1;
    private boolean hasMore = false;

    private CoinDao coinDao;
    private GetTransferAccountWalletRecordTask.CoinTransferRecordDao transferRecord;

    /**
     * Intent key under which start stores the CoinDao that onCreate reads back.
     */
    public static String EXTRA_COIN = "coin";

    /**
     * Passed as the last argument to the record request. It is the activity for the first request
     * after setup or after a date pick, and null for the others.
     */
    private Context taskContext;

    @Bind(R.id.date_pick)
    View btnDatePick;
    @Bind(R.id.choose_time)
    TextView mChooseTime;

    /**
     * Bounds of the record filter in seconds, not milliseconds. refresh resets both to 0.
     */
    private long startTime;
    private long endTime;

    /**
     * Holds the same items as the adapter, so that a click position can be mapped to an order
     * number.
     */
    private List<CoinRecordDao> records = new ArrayList<>();

    @Bind(R.id.trade)
    ViewGroup mTrade;
    @Bind(R.id.transfer)
    ViewGroup mTransfer;

    /**
     * Starts the screen for a result; the trade button later returns RESULT_OK to the caller.
     */
    public static void start(Activity context, CoinDao task, int requestCode) {
        Intent intent = new Intent(context, TransferWalletDetailActivity.class);
        intent.putExtra(EXTRA_COIN, task);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Shift the amount down by the offset between the measured height and 10dp
        int screenHeight = UiUtils.getStatusBarHeight((Context) this);
        // The variable holds the status bar height. For example, a 72px status bar with 10dp
        // converting to 30px adds 42px to the existing top padding.
        mAmount.setPadding(mAmount.getPaddingLeft(), Math.abs(screenHeight - UiUtils.dp2px(10.0F)) + mAmount.getPaddingTop(), mAmount.getPaddingRight(), mAmount.getPaddingBottom());

        coinDao = (CoinDao) getIntent().getSerializableExtra(EXTRA_COIN);
        // Without a coin, the rest of setup is skipped, including the currency choice, the
        // listeners and the adapter.
        if (coinDao == null) return;
        setActivityMark(PageTracker.buildPageMark(this, getClass().getSimpleName(), "") + "?type=trade&coin=" + coinDao.getName());

        // The CNY preference selects CNY and every other setting falls back to USD. The code
        // chosen here is given to the adapter and used for the header symbol and hint, so it must
        // be set before setupRecyclerView runs.
        if (AppPreferences.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {
            currency = Currency.of("CNY").getCode();
        } else {
            currency = Currency.of("USD").getCode();
        }
        UiUtils.setupToolbarText(this, R.string.current_currency, true, true);
        mTitle.setText(getResources().getString(R.string.trade_account) + "·" + coinDao.getName());
        // The transfer entry is shown only for coins that report transfer support.
        if (coinDao.isSupportTransfer()) {
            mTransfer.setVisibility(View.VISIBLE);
        } else {
            mTransfer.setVisibility(View.GONE);
        }


        // setupRecyclerView must run before any record response arrives, because the callback uses
        // adapter, footerAdapter, listState and loadingText.
        setupViews();
        setupRecyclerView();

        bindCoinInfo();
        loadData(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        contentLayout.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        }
        // While still on the first page, load-more stays off until a full first page sets hasMore
        // again.
        if (pageIndex == 1) {
            hasMore = false;
        }
    }

    /**
     * Fills the header from the intent's CoinDao. A negative fiat total shows the symbol followed
     * by "--", for example "$--", instead of a number.
     */
    private void bindCoinInfo() {
        mAmount.setText(AmountFormatter.formatCoin(coinDao.getTotalCoin()));
        mCanUsePrice.setText(AmountFormatter.formatCoin(coinDao.getAvailable()));
        mFrozen.setText(AmountFormatter.formatCoin(coinDao.getFrozen()));
        mConvertInto.setText(MessageFormat.format("{0}{1}",
                Currency.of(currency).getSymbol(),
                (coinDao.getTotal() < 0) ? "--" : AmountFormatter.formatFiat(coinDao.getTotal()) ));
        mConvertIntoHint.setText(getString(R.string.trade_label_convert_into, currency) );
    }

    private void setupViews() {
        if (titleBar != null) {
            titleBar.setTitleColor(R.color.white);
            titleBar.setArrowColor(R.color.white);
        }
        if (toolbarContainer != null) {
            toolbarContainer.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        }
        mTrade.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The switch to trading works only after a record response has supplied a shift
                // symbol. Until then, clicks do nothing.
                if (transferRecord != null && transferRecord.getShiftSymbol() != null) {
                    // MainActivity receives the pending flag and symbol through the shared
                    // preferences object, and this screen then finishes with RESULT_OK.
                    AppPreferences.getInstance().pendingTradeSwitch = true;
                    AppPreferences.getInstance().pendingTradeSymbol = transferRecord.getShiftSymbol();
                    Intent intent = new Intent();
                    intent.setClass(TransferWalletDetailActivity.this, MainActivity.class);
                    intent.putExtra("intent_type", "notification");
                    intent.putExtra("action_type", "trade_index");
                    startActivity(intent);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });

        mTransfer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Builds a new CoinDao that copies only the coin, the token and the name. Its
                // balance is set to the available amount, so frozen funds are not offered for
                // transfer.
                CoinDao coinDao1 = new CoinDao();
                coinDao1.setCoin(coinDao.getCoin());
                coinDao1.setToken(coinDao.getToken());
                coinDao1.setName(coinDao.getName());
                coinDao1.setBalance(coinDao.getAvailable());
                TransferWalletActivity.startWithCoin(TransferWalletDetailActivity.this, "exchange_to_wallet", coinDao1);
            }
        });
    }

    private void setupRecyclerView() {
        taskContext = this;
        adapter = new AccountCoinRecordAdapter(currency, null, true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        DividerDecoration decoration = DividerDecoration.Builder.create(new TitleProvider() {
            @Override
            public String getTitle(int position) {
                String title = null;
                if (position >= 0 && adapter.getItemCount() > position) {
                    CoinRecordDao recordDao = adapter.getItem(position);
                     title = DateUtils.formatDate(TransferWalletDetailActivity.this, (recordDao.getTime() * 1000L));
                }
                return title;
            }
        }).setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.decoration_default))).setHeight(UiUtils.dp2px(40.0F)).setDividerColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.divider_default))).setDividerHeight(2).setDividerPadding(UiUtils.dp2px(15.0F)).setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_tertiary))).setTextSize(UiUtils.dp2px(14.0F)).setTextPadding(UiUtils.dp2px(15.0F)).build();

        mRecyclerView.addItemDecoration(decoration);
        // Wraps the record adapter so that the loading footer follows the last record. Its footer
        // text is changed by loadRecords.
        footerAdapter = new HeaderFooterAdapter<>(adapter);
        View loadingFooter = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRecyclerView, false);
        loadingText = (TextView) loadingFooter.findViewById(R.id.loading_text);
        footerAdapter.addFooterView(loadingFooter);
        mRecyclerView.setAdapter(footerAdapter);
        // The recycler view also serves as the loading controller that is told when each request
        // has finished.
        listState = mRecyclerView;

        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A scroll to the end requests another page only after the previous page came back
                // full.
                if (hasMore) {
                    loadRecords();
                }
            }
        });

        btnDatePick.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The picked range comes back through onDatePicked.
                DatePickerDialog.show(TransferWalletDetailActivity.this, true, TransferWalletDetailActivity.this);
            }
        });

        adapter.setOnItemClickListener(new AccountCoinRecordAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int positon) {
                // Indexes records rather than the adapter, which relies on loadRecords keeping the
                // two lists in step.
                if (records.get(positon) != null) {
                    TransactionRecordDetailActivity.startById(TransferWalletDetailActivity.this, records.get(positon).getOrderNo());
                }
            }
        });
        UiUtils.setStatusBarLightMode(this, false);
    }

    /**
     * With hasMore set, the next page is requested; otherwise the list restarts at page 1. Callers
     * reset hasMore to false when they want a fresh first page.
     */
    private void loadRecords() {
        showEmptyState(false, 0);
        if (hasMore) {
            pageIndex++;
            // Further pages are requested without a context
            taskContext = null;
        } else {
            pageIndex = 1;
        }

        // Requests the TRANSFER records for this coin's id and token within startTime and endTime,
        // both in seconds.
        GetTransferAccountWalletRecordTask.execute("TRANSFER", pageIndex, pageSize, coinDao.getId(), coinDao.getToken(), startTime, endTime, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int status, String message, Object o) {
                GetTransferAccountWalletRecordTask.CoinTransferRecordDao result = (GetTransferAccountWalletRecordTask.CoinTransferRecordDao) o;
                hideLoading();

                // After the first response, later requests pass a null context until onDatePicked
                // sets it again.
                if (taskContext != null) {
                    taskContext = null;
                }

                listState.onLoadFinished(null);

                // Failures and empty results undo the page increment, so the next load-more
                // retries the same page. For example, a failed page 3 resets pageIndex to 2, and
                // the next load asks for 3 again. The empty view appears only when no records are
                // shown.
                if (Result.isFail(status)) {
                    UiUtils.showToast(TransferWalletDetailActivity.this, message);
                    if (pageIndex > 1) pageIndex--;
                    showEmptyState(adapter.getItemCount() == 0, View.GONE);
                } else if (result == null) {
                    if (pageIndex > 1) pageIndex--;
                    showEmptyState(adapter.getItemCount() == 0, View.GONE);
                } else {
                    transferRecord = result;
                    // A missing list ends paging. On the first page it also clears both records
                    // and the adapter, so an empty date range shows no stale rows.
                    if (result.getList() == null) {
                        hasMore = false;
                        if (pageIndex == 1) {
                            records = new ArrayList<>();
                            adapter.setData(new ArrayList<CoinRecordDao>(), result.getRate());
                            footerAdapter.notifyDataSetChanged();
                        }
                        loadingText.setText(getResources().getString(R.string.no_more_text));
                        showEmptyState(adapter.getItemCount() == 0, View.GONE);
                        return;
                    }

                    // With pageSize 20, a reply of 20 items keeps paging on, while a reply of 13
                    // items stops it and shows the no-more text.
                    if (result.getList().size() < pageSize) {
                        hasMore = false;
                        loadingText.setText(getResources().getString(R.string.no_more_text));
                    } else {
                        hasMore = true;
                        loadingText.setText(getResources().getString(R.string.refreshing_text));
                    }

                    // Page 1 replaces the contents and uses the returned list as records; later
                    // pages append to both records and the adapter.
                    if (pageIndex == 1) {
                        records = result.getList();
                        adapter.setData(result.getList(), result.getRate());
                    } else {
                        records.addAll(result.getList());
                        adapter.addData(result.getList());
                    }
                    footerAdapter.notifyDataSetChanged();

                    if (adapter.getItemCount() == 0) {
                        showEmptyState(true, View.GONE);
                    }
                }
            }
        }, taskContext);

    }

    /**
     * Refreshes the header from the server, with 0 as the fallback for values that do not parse.
     * The total is available plus period, and frozen shows period. For example, an available of
     * "1.5", a period of "0.5" and a rate of 100 give a total of 2.0 and a fiat value of 200.
     */
    private void loadBalance() {
        GetCurrentCoinBalanceTask.execute(coinDao.getCoin(), coinDao.getToken(), new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int status, String message, Object o) {
                GetCurrentCoinBalanceTask.CurrentCoinBalanceDao result = (GetCurrentCoinBalanceTask.CurrentCoinBalanceDao) o;

                if (Result.isFail(status)) {
                    UiUtils.showToast(TransferWalletDetailActivity.this, message);
                } else {
                    if (result != null) {
                        double amount = NumberUtils.toDouble(result.getAvailable(), 0d) + NumberUtils.toDouble(result.getPeriod(), 0d);
                        mAmount.setText(AmountFormatter.formatCoin(amount));
                        mCanUsePrice.setText(AmountFormatter.formatCoin(NumberUtils.toDouble(result.getAvailable(), 0d)));
                        mFrozen.setText(AmountFormatter.formatCoin(NumberUtils.toDouble(result.getPeriod(), 0d)));
                        mConvertInto.setText(MessageFormat.format("{0}{1}",
                                Currency.of(currency).getSymbol(),
                                amount < 0 ? "--" : AmountFormatter.formatFiat(amount * coinDao.getRate()) ));

                    }

                }
            }
        }, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_transfer_wallet_detail;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_default_withe;
    }

    /**
     * Restarts from page 1 with no date filter and reloads both the records and the balance. The
     * requests are skipped when the coin or its id is missing, but the visibility and notify steps
     * still run.
     */
    @Override
    public void refresh() {
        mRecyclerView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        footerAdapter.notifyDataSetChanged();

        hasMore = false;

        if (coinDao == null || UiUtils.isEmpty(coinDao.getId())) {
            return;
        }

        // send request
        startTime = 0;
        endTime = 0;
        loadRecords();
        loadBalance();
    }

    @Override
    protected int[] getExcludedIds() {
        return new int[0];
    }

    /**
     * The error argument is passed to the empty view as its status, and callers here pass
     * View.GONE. While the list is empty, the time label shows the filter start or, when there is
     * none, the current time.
     */
    private void showEmptyState(boolean showNetWorkError, int error) {
        if (showNetWorkError) {
            mEmptyView.showStatus(error, (CharSequence) null);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);

            mChooseTime.setText(DateUtils.formatDate(this, startTime > 0 ? (startTime * 1000) : System.currentTimeMillis()));
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDatePicked(int start, int end) {
        // The range bounds come in milliseconds and are stored in seconds, matching what the
        // request expects.
        startTime = (DateUtils.getRangeStart(start, end) / 1000);
        endTime = (DateUtils.getRangeEnd(start, end) / 1000);
        adapter.notifyDataSetChanged();
        footerAdapter.notifyDataSetChanged();
        // Clearing hasMore and restoring the activity as taskContext makes the filtered load start
        // again at page 1 with a context.
        hasMore = false;
        taskContext = this;
        loadRecords();
    }
}
