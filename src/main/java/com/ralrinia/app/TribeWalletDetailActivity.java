/*
 * Shows one coin's tribe wallet balances and a paged, month-filterable list of its transfer
 * records. start puts the coin and currency in the intent, and onCreate reads them back, fills the
 * summary, builds the list with date group titles and a loading footer, then requests data.
 * loadRecords and its callback share page, hasMore and requestContext. The callback sets hasMore
 * from the page size, replaces or appends rows depending on page, and steps page back on failure.
 * Scrolling to the end, picking a month and reloadRecords all lead into loadRecords, with
 * startTime and endTime (in seconds) sent as the range.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.ralrinia.app.customview.decoration.callback.TitleProvider;
import com.ralrinia.app.dialog.DatePickerDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CoinRecordDao;
import com.ralrinia.app.protocol.btckan.GetTribeAccountWalletRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DateUtils;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.bkdatatraker.page.PageTracker;

import java.text.MessageFormat;

/**
 * 部落钱包记录
 */
public class TribeWalletDetailActivity extends BaseActivity2 implements DatePickerDialog.OnDateRangeSetListener {

    /**
     * Intent keys shared by start and onCreate, so both sides read and write the same extras.
     */
    public static String coinExtraKey = "coin";
    public static String currencyExtraKey = "currency";
    private CoinDao coinDao;
    private String currency;
    private AccountCoinRecordAdapter recordAdapter;
    /**
     * Passed as the last argument of the record request. It is this activity for the first request
     * and after a month is picked, and null for next pages and once any response arrives.
     */
    private Context requestContext;
    /**
     * A page returning fewer rows than this is treated as the last one.
     */
    private int pageSize = 20;
    /**
     * One-based page number. It is reset to 1 when hasMore is false and stepped back when a
     * next-page request fails.
     */
    private int page = 1;
    private HeaderFooterAdapter footerAdapter; // 底部试图
    private boolean hasMore = false; // 是否加载更多
    private TextView loadingText; // 底部提示
    private ListLoadingController loadingController;// 列表状态控制器

    @Bind(R.id.amount)
    TextView mAmount;//总资产
    @Bind(R.id.can_use_price)
    TextView mCanUsePrice;//可用余额
    @Bind(R.id.frozen)
    TextView mFrozen;//冻结资产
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
    @Bind(R.id.date_pick)
    View btnDatePick; //选择时间
    @Bind(R.id.choose_time)
    TextView mChooseTime; //选择时间显示

    /**
     * Range bounds in seconds since the epoch. They stay 0 until a month is picked, and
     * reloadRecords puts them back to 0.
     */
    private long startTime;
    private long endTime;

    /**
     * onCreate reads the coin with getSerializableExtra, so the CoinDao passed here must survive
     * that round trip.
     */
    public static void start(Context context, CoinDao coinDao, String currency) {
        Intent intent = new Intent(context, TribeWalletDetailActivity.class);
        intent.putExtra(coinExtraKey, coinDao);
        intent.putExtra(currencyExtraKey, currency);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        int height = UiUtils.getStatusBarHeight((Context) this);
        // Adds the distance between the status bar height and 10dp to the top padding. For
        // example, a 72px bar with 10dp = 30px adds 42px; Math.abs keeps the added padding
        // positive even when the bar is shorter than 10dp.
        mAmount.setPadding(mAmount.getPaddingLeft(), mAmount.getPaddingTop() + Math.abs(height - UiUtils.dp2px(10.0F)), mAmount.getPaddingRight(), mAmount.getPaddingBottom());
        coinDao = (CoinDao) getIntent().getSerializableExtra(coinExtraKey);
        currency = getIntent().getStringExtra(currencyExtraKey);
        // coinDao must be non-null here, since its name is appended to the tracking mark and used
        // as the title.
        setActivityMark(PageTracker.buildMark(this, getClass().getSimpleName(), "") + "?type=ksite&coin=" + coinDao.getName());
        UiUtils.setupTitleBar(this, R.string.current_currency, true, true);
        mTitle.setText(coinDao.getName());
        setupToolbar();
        setupRecyclerView();
        updateSummary();
        loadData(false);
    }

    /**
     * Holds the last non-null response; it is only checked to decide whether the summary should be
     * redrawn.
     */
    private GetTribeAccountWalletRecordTask.CoinTransferRecordDao recordDao;

    private void updateSummary() {
        mAmount.setText(AmountFormatter.formatCoin(coinDao.getTotalCoin()));//总资产
        mCanUsePrice.setText(AmountFormatter.formatCoin(coinDao.getAvailable()));//可用资产
        mFrozen.setText(AmountFormatter.formatCoin(coinDao.getFrozen()));//冻结资产
        // Currency symbol followed by the formatted fiat total, or by "--" when the total is
        // negative.
        mConvertInto.setText(MessageFormat.format("{0}{1}", Currency.fromCode(currency).getSymbol(), coinDao.getTotal() < 0 ? "--" : AmountFormatter.formatFiat(coinDao.getTotal())));
        mConvertIntoHint.setText(getString(R.string.trade_label_convert_into, currency));
    }

    private void setupToolbar() {
        // titleBar and toolbarLayout come from the base class and may be null, so each is styled
        // only when present.
        if (titleBar != null) {
            titleBar.setTitleColor(R.color.white);
            titleBar.setArrowColor(R.color.white);
        }
        if (toolbarLayout != null) {
            toolbarLayout.setBackgroundColor(getResources().getColor(UiUtils.resolveAttr(this, R.attr.background9)));
        }
    }

    private void setupRecyclerView() {
        requestContext = this;
        recordAdapter = new AccountCoinRecordAdapter(currency, null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Gives the group title for a row: the record's date, with its time in seconds multiplied
        // by 1000 to get milliseconds.
        DividerDecoration divider = DividerDecoration.Builder.init(new TitleProvider() {
            @Override
            public String getTitle(int position) {
                String title = null;
                // The footer sits at index recordAdapter.getItemCount() in the wrapping adapter,
                // so this check returns null for the footer and for any out-of-range position.
                if (position >= 0 && recordAdapter.getItemCount() > position) {
                    CoinRecordDao coinRecordDao = recordAdapter.getItem(position);
                    title = DateUtils.formatDate(TribeWalletDetailActivity.this, coinRecordDao.getTime() * 1000L);
                }
                return title;
            }
        }).setGroupBackground(getResources().getColor(UiUtils.resolveAttr(this, R.attr.decoration_default))).setGroupHeight(UiUtils.dp2px(40.0F)).setDividerColor(getResources().getColor(UiUtils.resolveAttr(this, R.attr.divider_default))).setDividerHeight(2).setDividerPaddingLeft(UiUtils.dp2px(15.0F)).setTextColor(getResources().getColor(UiUtils.resolveAttr(this, R.attr.text_tertiary))).setTextSize(UiUtils.dp2px(14.0F)).setTextPaddingLeft(UiUtils.dp2px(15.0F)).build();
        mRecyclerView.addItemDecoration(divider);
        // The RecyclerView shows the wrapper, not recordAdapter, so data changes must also notify
        // footerAdapter, as handleResult does.
        footerAdapter = new HeaderFooterAdapter(recordAdapter);
        View footerView = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRecyclerView, false);
        loadingText = footerView.findViewById(R.id.loading_text);
        footerAdapter.addFooterView(footerView);
        mRecyclerView.setAdapter(footerAdapter);
        // The recycler itself acts as the loading controller; handleResult clears its loading
        // state after every response.
        loadingController = mRecyclerView;
        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once a short page has arrived, hasMore is false and scrolling to the end sends
                // no further requests.
                if (hasMore) {
                    loadRecords();
                }
            }
        });
        btnDatePick.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                DatePickerDialog.show(TribeWalletDetailActivity.this, true, TribeWalletDetailActivity.this);
            }
        });
        UiUtils.setStatusBarLightMode(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        rootLayout.setBackgroundColor(getResources().getColor(UiUtils.resolveAttr(this, R.attr.background9)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(UiUtils.resolveAttr(this, R.attr.background9)));
        }
    }

    /**
     * Hides the empty state, then picks the page. With hasMore true the page moves forward (after
     * a full 20-row page 1, this asks for page 2) without a request context; otherwise it restarts
     * at page 1.
     */
    private void loadRecords() {
        showEmptyState(false, 0);
        if (hasMore) {
            page++;
            requestContext = null;
        } else {
            page = 1;
        }
        GetTribeAccountWalletRecordTask.execute(page, pageSize, coinDao.getId(), coinDao.getToken(), startTime, endTime, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String msg, Object result) {
                handleResult(resultCode, msg, (GetTribeAccountWalletRecordTask.CoinTransferRecordDao) result);
            }

            public void handleResult(int resultCode, String msg, GetTribeAccountWalletRecordTask.CoinTransferRecordDao result) {
                dismissLoadingDialog();
                // Clears the context so later next-page requests go out with null.
                if (requestContext != null) {
                    requestContext = null;
                }
                loadingController.setLoadingState(null);
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast((Context) TribeWalletDetailActivity.this, msg);
                    // Steps back so the next load-more retries the failed page. For example, if
                    // page 3 fails, page becomes 2, and the next scroll asks for 3 again.
                    if (page > 1) {
                        page--;
                    }
                    // The empty state appears only if no rows were loaded before; rows already on
                    // screen stay visible.
                    showEmptyState(recordAdapter.getItemCount() == 0, 8);
                } else if (result == null) {
                    if (page > 1) {
                        page--;
                    }
                    showEmptyState(recordAdapter.getItemCount() == 0, 8);
                } else {
                    // updateSummary reads from coinDao, so the summary is redrawn from the coin
                    // passed in, not from this response.
                    TribeWalletDetailActivity.this.recordDao = result;
                    refreshSummaryIfLoaded();
                    // A null list ends paging but leaves the rows already shown in place.
                    if (result.getList() == null) {
                        hasMore = false;
                        loadingText.setText(getResources().getString(R.string.no_more_text));
                        showEmptyState(recordAdapter.getItemCount() == 0, 8);
                    } else {
                        // Example: 20 rows keep hasMore true and show the loading text; 7 rows end
                        // paging and show the no-more text.
                        if (result.getList().size() < pageSize) {
                            hasMore = false;
                            loadingText.setText(getResources().getString(R.string.no_more_text));
                        } else {
                            hasMore = true;
                            loadingText.setText(getResources().getString(R.string.refreshing_text));
                        }
                        // Page 1 replaces all rows and passes the response's rate; later pages
                        // only append.
                        if (page == 1) {
                            recordAdapter.setData(result.getList(), result.getRate());
                        } else {
                            recordAdapter.addData(result.getList());
                        }
                        footerAdapter.notifyDataSetChanged();
                        // Reached when a page-1 response, for example a month with no records,
                        // leaves the adapter empty.
                        if (recordAdapter.getItemCount() == 0) {
                            showEmptyState(true, 8);
                        }
                    }
                }
            }
        }, requestContext);
    }

    private void refreshSummaryIfLoaded() {
        if (recordDao != null) {
            updateSummary();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet_detail;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_default_withe;
    }

    /**
     * Drops the month filter and sets hasMore to false, so loadRecords restarts at page 1. It runs
     * only for a coin with a non-empty id.
     */
    @Override
    public void reloadRecords() {
        mRecyclerView.setVisibility(View.VISIBLE);
        recordAdapter.notifyDataSetChanged();
        footerAdapter.notifyDataSetChanged();
        hasMore = false;
        if (coinDao != null && !UiUtils.isEmpty(coinDao.getId())) {
            startTime = 0;
            endTime = 0;
            loadRecords();
        }
    }

    @Override
    protected int[] getIgnoredViewIds() {
        return new int[0];
    }

    /**
     * Switches between the empty layout and the list. When empty, the time label shows the picked
     * month's start, or the current time when no month is set.
     */
    private void showEmptyState(boolean show, int type) {
        if (show) {
            mEmptyView.showState(type, null);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            // startTime is in seconds, so it is multiplied by 1000 before formatting; a value of 0
            // falls back to the current time.
            mChooseTime.setText(DateUtils.formatDate(this, (startTime > 0 ? startTime * 1000L : System.currentTimeMillis())));
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Converts the month's start and end to seconds. Clearing hasMore makes loadRecords start
     * again at page 1, and setting requestContext sends this activity with the request.
     */
    @Override
    public void onDateRangeSet(int year, int month) {
        startTime = DateUtils.getMonthStartMillis(year, month) / 1000;
        endTime = DateUtils.getMonthEndMillis(year, month) / 1000;
        recordAdapter.notifyDataSetChanged();
        footerAdapter.notifyDataSetChanged();
        hasMore = false;
        requestContext = this;
        loadRecords();
    }
}
