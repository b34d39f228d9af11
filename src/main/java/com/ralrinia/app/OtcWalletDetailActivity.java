/*
 * Shows one coin's OTC account: total, available and frozen amounts with a fiat equivalent, and a
 * paged list of account records grouped by month. onCreate reads the CoinDao extra, picks CNY or
 * USD from the session's currency type, wires the trade and transfer buttons and the record list,
 * and fills the balance from the passed coin. Records come from GetTransferAccountWalletRecordTask
 * page by page. pageNumber, hasMore, records, context and the startTime/endTime month window are
 * shared by loadRecords, refreshData and onDateSelected, and the last two reset them before
 * reloading. loadBalance refetches the amounts and overwrites what updateBalanceViews showed.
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
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.ListLoadingController;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.decoration.DividerDecoration;
import com.ralrinia.app.customview.decoration.provider.TitleProvider;
import com.ralrinia.app.dialog.DatePickerDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CoinRecordDao;
import com.ralrinia.app.protocol.btckan.GetOTCCurrentCoinBalanceTask;
import com.ralrinia.app.protocol.btckan.GetTransferAccountWalletRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.DateUtils;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.bkdatatraker.tracker.PageTracker;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * OTC钱包详情
 */

public class OtcWalletDetailActivity extends BaseActivity2 implements DatePickerDialog.OnDateRangeSetListener {

    /**
     * Also serves as the end-of-list test: a page shorter than 20 records clears hasMore.
     */
    private int pageSize = 20;
    /**
     * 1-based page index. loadRecords increments it only while hasMore is true; otherwise it
     * restarts at 1.
     */
    private int pageNumber = 1;
    /**
     * Gates both the load-more listener and the page choice in loadRecords. It is set only from a
     * page result and is cleared before each fresh load.
     */
    private boolean hasMore = false;
    /**
     * Intent extra key under which start puts the Serializable CoinDao and onCreate reads it back.
     */
    public static String EXTRA_COIN = "coin";
    @Bind(R.id.amount)
    TextView mAmount;//资产估值
    @Bind(R.id.can_use_price)
    TextView mCanUsePrice;//可用(币)
    @Bind(R.id.frozen)
    TextView mFrozen;//冻结(币)
    @Bind(R.id.convert_into_hint)
    TextView mConvertIntoHint;//折合
    @Bind(R.id.convert_into)
    TextView mConvertInto;//折合法币
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.recyclerView)
    LoadRecyclerView mRecyclerView;
    @Bind(R.id.empty_view)
    TribeEmptyView mEmptyView;
    @Bind(R.id.empty_layout)
    NestedScrollView mEmptyLayout;
    @Bind(R.id.date_pick)
    View btnDatePick;
    @Bind(R.id.choose_time)
    TextView mChooseTime;
    @Bind(R.id.trade)
    ViewGroup mTrade;
    @Bind(R.id.transfer)
    ViewGroup mTransfer;
    /**
     * Fiat code, CNY or USD, fixed in onCreate. It is used for the symbol, the hint label and the
     * record adapter.
     */
    private String currencyCode;

    /**
     * Opens the screen with startActivityForResult, so the caller gets requestCode back when this
     * screen finishes.
     */
    public static void start(Activity activity, CoinDao coinDao, int requestCode) {
        Intent intent = new Intent(activity, OtcWalletDetailActivity.class);
        intent.putExtra(EXTRA_COIN, coinDao);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The recycler view itself, held through its ListLoadingController side so every task result
     * can end its loading state.
     */
    private ListLoadingController listState;
    private HeaderFooterAdapter footerAdapter;
    /**
     * Footer label, switched between the refreshing text and the no-more text after each page.
     */
    private TextView loadingText;
    private GetTransferAccountWalletRecordTask.CoinTransferRecordDao transferRecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        int statusBarHeight = UiUtils.getStatusBarHeight(this);
        // The absolute difference between the status bar height and 10dp is added to the top
        // padding. For example, a 72px bar and 10dp = 30px give 42px more.
        mAmount.setPadding(mAmount.getPaddingLeft(), mAmount.getPaddingTop() + Math.abs(statusBarHeight - UiUtils.dpToPx(10.0F)),
                mAmount.getPaddingRight(), mAmount.getPaddingBottom());
        coin = (CoinDao) getIntent().getSerializableExtra(EXTRA_COIN);
        setActivityMark(PageTracker.getPageMark(this, getClass().getSimpleName(), "") + "?type=otc&coin=" + coin.getName());
        if (coin != null) {
            // Clears the coin name the trade button stores in the session before it opens the OTC
            // screen.
            AppSession.getInstance().selectedOtcCoin = "";
            // Any currency type other than CNY falls back to USD.
            if (AppSession.getInstance().getCurrencyType().equals(CurrencyType.CNY)) {
                currencyCode = Currency.of("CNY").getCode();
            } else {
                currencyCode = Currency.of("USD").getCode();
            }
            UiUtils.showHint(this, R.string.current_currency, true, true);
            mTitle.setText(getResources().getString(R.string.otc_account) + "·" + coin.getName());
            // The transfer button is shown only for coins that support transfer.
            if (coin.isSupportTransfer()) {
                mTransfer.setVisibility(View.VISIBLE);
            } else {
                mTransfer.setVisibility(View.GONE);
            }
            setupActions();
            setupRecycler();
            // The balance views are first filled from the intent's coin, before any request has
            // run.
            updateBalanceViews();
            startRefresh(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        contentLayout.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        }
        // While the first page has brought no records yet, load-more stays off until a page
        // result sets hasMore.
        if (pageNumber == 1 && records.isEmpty()) {
            hasMore = false;
        }
    }

    /**
     * 更新钱包余额视图显示
     * <p>
     * 显示可用、冻结数量以及法币折合信息
     */
    private void updateBalanceViews() {
        // Figures come from the coin passed in the intent. loadBalance later overwrites these same
        // views with fresh values.
        mAmount.setText(AmountFormatter.formatCoin(coin.getTotalCoin()));
        mCanUsePrice.setText(AmountFormatter.formatCoin(coin.getAvailable()));
        mFrozen.setText(AmountFormatter.formatCoin(coin.getFrozen()));

        // A negative total shows the currency symbol followed by "--" instead of a formatted
        // amount.
        mConvertInto.setText(MessageFormat.format("{0}{1}", Currency.of(currencyCode).getSymbol(),
                coin.getTotal() < 0.0 ? "--" : AmountFormatter.formatFiat(coin.getTotal())));
        mConvertIntoHint.setText(getString(R.string.trade_label_convert_into, currencyCode));
    }


    private CoinDao coin;

    private void setupActions() {
        if (titleBar != null) {
            titleBar.setTitleColor(R.color.white);
            titleBar.setArrowColor(R.color.white);
        }
        if (toolbarLayout != null) {
            toolbarLayout.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        }
        mTrade.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AppSession.getInstance().selectedOtcCoin = coin.getName();
                OTCActivity.startWithArea(OtcWalletDetailActivity.this, true);
            }
        });
        mTransfer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Builds a new CoinDao carrying only coin, token, name, and the available amount
                // as balance. The transfer screen therefore gets the movable amount rather than
                // the total.
                CoinDao selected = new CoinDao();
                selected.setCoin(coin.getCoin());
                selected.setToken(coin.getToken());
                selected.setName(coin.getName());
                selected.setBalance(coin.getAvailable());
                // The "otc_to_wallet" argument tells the transfer screen which direction to offer.
                TransferWalletActivity.startWithCoin(OtcWalletDetailActivity.this, "otc_to_wallet", selected);
            }
        });
    }

    private Context context;
    private long startTime;
    private long endTime;
    private AccountCoinRecordAdapter recordAdapter;
    private List<CoinRecordDao> records = new ArrayList<>();

    private void setupRecycler() {
        // context is non-null only for a first-page load. loadRecords passes it to the record
        // task, and the result callback clears it.
        context = OtcWalletDetailActivity.this;
        recordAdapter = new AccountCoinRecordAdapter(currencyCode, null, true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //添加吸顶及非吸顶的分隔线
        DividerDecoration divider = DividerDecoration.Builder.init(new TitleProvider() {
            @Override
            public String getGroupTitle(int position) {
                // Positions outside the record adapter, such as the footer that sits right after
                // the last record, get no group title.
                if (position >= 0 && recordAdapter.getItemCount() > position) {
                    CoinRecordDao comment = recordAdapter.getItem(position);
                    // Record times are in seconds, so they are scaled to milliseconds before the
                    // month is formatted, e.g. 1700000000 becomes 1700000000000.
                    return DateUtils.formatMonth(OtcWalletDetailActivity.this, comment.getTime() * 1000L);
                }
                return null;
            }
        }).setGroupBackground(getResources().getColor(UiUtils.getAttrResId(OtcWalletDetailActivity.this, R.attr.decoration_default))).setGroupHeight(UiUtils.dpToPx(40.0F)).setDividerColor(getResources().getColor(UiUtils.getAttrResId(OtcWalletDetailActivity.this, R.attr.divider_default))).setDividerHeight(2).setDividerPaddingLeft(UiUtils.dpToPx(15.0F)).setTextColor(getResources().getColor(UiUtils.getAttrResId(OtcWalletDetailActivity.this, R.attr.text_tertiary))).setTextSize(UiUtils.dpToPx(14.0F)).setTextPaddingLeft(UiUtils.dpToPx(15.0F)).build();
        mRecyclerView.addItemDecoration(divider);

        //创建加载更多的适配器
        footerAdapter = new HeaderFooterAdapter<AccountCoinRecordAdapter>(recordAdapter);
        View loadView = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRecyclerView, false);
        loadingText = loadView.findViewById(R.id.loading_text);
        footerAdapter.addFooterView(loadView);
        mRecyclerView.setAdapter(footerAdapter);
        //初始化加载监听
        listState = mRecyclerView;
        //设置加载更多监听
        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Scroll-end events are ignored unless the last page came back full.
                if (hasMore) {
                    loadRecords();
                }
            }
        });
        btnDatePick.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // This activity is the listener, so a picked month arrives in onDateSelected.
                DatePickerDialog.show(OtcWalletDetailActivity.this, true, OtcWalletDetailActivity.this);
            }
        });

        recordAdapter.setOnItemClickListener(new AccountCoinRecordAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Positions index records, which loadRecords fills with each page alongside the
                // adapter.
                if (records.get(position) != null) {
                    OTCOrderDetailsActivity.start(OtcWalletDetailActivity.this, records.get(position).getOrderNo());
                }
            }
        });
        UiUtils.setProgressVisible(OtcWalletDetailActivity.this, false);
    }

    private void loadRecords() {
        // Hides the empty view before each request so the list is visible while loading.
        showEmptyState(false, 0);
        // With hasMore set, the next page is requested. Otherwise the request restarts at page 1,
        // which is why callers clear hasMore to reload from the top.
        if (hasMore) {
            pageNumber++;
            // the context is handed to the task only when loading the first page
            context = null;
        } else {
            pageNumber = 1;
        }
        // Records are selected by the "OTC" account type, the coin id and token, and the
        // startTime/endTime window. refreshData sets that window to 0/0, and onDateSelected sets
        // it to a month's bounds in seconds.
        GetTransferAccountWalletRecordTask.execute("OTC", pageNumber, pageSize, coin.getId(), coin.getToken(), startTime, endTime, new OnTaskFinishedListener<GetTransferAccountWalletRecordTask.CoinTransferRecordDao>() {
            @Override
            public void onTaskFinished(int code, String errorDescription, GetTransferAccountWalletRecordTask.CoinTransferRecordDao result) {
                // Every outcome, success or failure, first ends the pull refresh and the list's
                // loading state.
                stopRefresh();
                if (context != null) {
                    context = null;
                }
                listState.onLoadFinished(null);
                if (Result.isFail(code)) {
                    UiUtils.showToast(OtcWalletDetailActivity.this, errorDescription);
                    //加载失败的时候如果没有数据需要显示 EmptyView
                    showEmptyState(recordAdapter.getItemCount() == 0, 8);
                } else if (result == null) {
                    // A successful call with no body is handled like a failure: the empty view
                    // shows only if nothing is listed yet.
                    showEmptyState(recordAdapter.getItemCount() == 0, 8);
                } else {
                    transferRecords = result;
                    // A null list ends paging and switches the footer to the no-more text.
                    if (result.getList() == null) {
                        hasMore = false;
                        loadingText.setText(getResources().getString(R.string.no_more_text));
                        showEmptyState(recordAdapter.getItemCount() == 0, 8);
                    } else {
                        if (result.getList().size() < pageSize) {//如果小于就意味着没有更多的
                            hasMore = false;
                            loadingText.setText(getResources().getString(R.string.no_more_text));
                        } else {
                            // A page of exactly 20 keeps hasMore true, so one more request may
                            // return an empty page. That empty page then clears hasMore and
                            // appends nothing.
                            hasMore = true;
                            loadingText.setText(getResources().getString(R.string.refreshing_text));
                        }
                        // Page 1 replaces the list and hands the page's rate to the adapter; later
                        // pages only append.
                        if (pageNumber == 1) {
                            records = result.getList();
                            recordAdapter.setData(result.getList(), result.getRate());
                        } else {
                            records.addAll(result.getList());
                            recordAdapter.addData(result.getList());
                        }
                        footerAdapter.notifyDataSetChanged();
                        // An empty first page leaves the adapter empty and shows the empty view.
                        if (recordAdapter.getItemCount() == 0) {
                            showEmptyState(true, 8);
                        }
                    }
                }
            }
        }, context);
    }


    private void loadBalance() {
        // Failures only show a toast and leave the previous figures in place.
        GetOTCCurrentCoinBalanceTask.execute(coin.getCoin(), coin.getToken(), new OnTaskFinishedListener<GetOTCCurrentCoinBalanceTask.OTCCurrentCoinBalanceDao>() {
            @Override
            public void onTaskFinished(int code, String errorDescription, GetOTCCurrentCoinBalanceTask.OTCCurrentCoinBalanceDao result) {
                if (Result.isFail(code)) {
                    UiUtils.showToast(OtcWalletDetailActivity.this, errorDescription);
                } else if (result != null) {
                    // The total is available plus period, each parsed with 0.0 as the fallback.
                    // For example, 1.5 available and 0.5 period show 2 as the total and 0.5 as
                    // frozen.
                    double amount = NumberUtils.toDouble(result.getAvailable(), 0.0) + NumberUtils.toDouble(result.getPeriod(), 0.0);
                    mAmount.setText(AmountFormatter.formatCoin(amount));
                    mCanUsePrice.setText(AmountFormatter.formatCoin(NumberUtils.toDouble(result.getAvailable(), 0.0).doubleValue()));
                    mFrozen.setText(AmountFormatter.formatCoin(NumberUtils.toDouble(result.getPeriod(), 0.0).doubleValue()));

                    mConvertInto.setText(MessageFormat.format("{0}{1}", Currency.of(currencyCode).getSymbol(),
                            amount < 0.0 ? "--" : AmountFormatter.formatFiat(amount * coin.getRate())));
                }
            }
        }, this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_transfer_wallet_detail;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_default_withe;
    }


    @Override
    public void refreshData() {
        // Resets paging and the month window, then reloads page 1 of the records and the balance.
        // Nothing loads when the coin is null or its id is empty.
        mRecyclerView.setVisibility(View.VISIBLE);
        recordAdapter.notifyDataSetChanged();
        footerAdapter.notifyDataSetChanged();
        // Clearing hasMore makes loadRecords restart at page 1.
        hasMore = false;

        if (coin != null && !UiUtils.isEmpty(coin.getId())) {
            startTime = 0;
            endTime = 0;
            loadRecords();
            loadBalance();
        }
    }

    @Override
    protected int[] getHiddenViewIds() {
        return new int[0];
    }

    /**
     * type is handed to the empty view as its state; every call in this class passes 8 when
     * showing it.
     */
    private void showEmptyState(boolean showEmpty, int type) {
        if (showEmpty) {
            mEmptyView.setState(type, (CharSequence) null);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            // The month label shows the picked month, or the current month when startTime is 0.
            mChooseTime.setText(DateUtils.formatMonth(this, startTime > 0 ? startTime * 1000L : System.currentTimeMillis()));
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDateSelected(int year, int month) {
        // The month bounds are kept in seconds by dividing the millisecond values by 1000.
        startTime = DateUtils.getMonthStartMillis(year, month) / 1000;
        endTime = DateUtils.getMonthEndMillis(year, month) / 1000;
        recordAdapter.notifyDataSetChanged();
        footerAdapter.notifyDataSetChanged();
        // Clearing hasMore and setting context make the filtered load start at page 1 and pass the
        // context to the task.
        hasMore = false;
        context = OtcWalletDetailActivity.this;
        loadRecords();
    }
}
