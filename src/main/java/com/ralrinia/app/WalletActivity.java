/*
 * Shows one coin's wallet: its balance and fiat estimate, a paged list of transfer records grouped
 * by date, and buttons for transfer, deposit, withdraw and flash convert. The coin arrives as an
 * extra through start; onCreate reads it, sets the buttons from the coin's support flags and
 * builds the list. Records load through GetCoinTransferRecordTask one page of 20 at a time, with
 * hasMore and pageNum deciding whether a call fetches the next page or restarts at page 1.
 * Pull-to-refresh and picking a month both restart at page 1, the latter filtering by that month's
 * bounds.
 */
package com.ralrinia.app;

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
import butterknife.OnClick;

import com.ralrinia.app.adapter.HeaderFooterAdapter;
import com.ralrinia.app.adapter.WalletCoinAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.stickydecoration.StickyDecoration;
import com.ralrinia.app.customview.stickydecoration.listener.GroupListener;
import com.ralrinia.app.dialog.DatePickerDialog;
import com.ralrinia.app.main.assets.DepositActivity;
import com.ralrinia.app.main.assets.TransferDetailActivity;
import com.ralrinia.app.main.assets.TransferWalletActivity;
import com.ralrinia.app.main.assets.WithdrawActivity;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.main.trade.swap.FlashConvertActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CoinRecordDao;
import com.ralrinia.app.protocol.btckan.GetCoinTransferRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.bkdatatraker.Utils.SystemInfoUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends BaseRefreshActivity implements DatePickerDialog.OnDateSelectedListener {

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.amount)
    TextView mAmount;
    @Bind(R.id.address_icon)
    IconTextView mAddressIcon;
    @Bind(R.id.recyclerView)
    LoadRecyclerView mRecyclerView;
    @Bind(R.id.balance_second)
    TextView balanceSecond;
    @Bind(R.id.date_pick)
    View btnDatePick;

    @Bind(R.id.empty_view)
    TribeEmptyView mEmptyView;
    @Bind(R.id.empty_layout)
    NestedScrollView mEmptyLayout;
    @Bind(R.id.bottom_operate)
    ViewGroup mBottomOperate;
    @Bind(R.id.choose_time)
    TextView mChooseTime;

    @Bind(R.id.transfer)
    ViewGroup mTransfer;
    @Bind(R.id.deposit)
    ViewGroup mDeposit;
    @Bind(R.id.withdraw)
    ViewGroup mWithdraw;
    @Bind(R.id.flash_convert)
    ViewGroup mFlashConvert;


    private CoinDao coinDao;
    /**
     * Last non-null task result; it stays null until a load succeeds, and the transfer, deposit
     * and withdraw actions do nothing while it is null.
     */
    private GetCoinTransferRecordTask.CoinTransferRecordDao balanceInfo;
    /**
     * Copied from each result and written into coinDao just before the deposit screen opens.
     */
    private int needLabel;
    public static String EXTRA_COIN_DAO = "coin_dao";
    private String coinName;
    private String coinToken;
    private String coinId;
    private int pageSize = 20;
    private int pageNum = 1;
    private WalletCoinAdapter walletAdapter;
    private HeaderFooterAdapter footerAdapter;
    /**
     * Backs the adapter and the date headers; a first-page result replaces this reference with the
     * returned list, and later pages append to it.
     */
    private List<CoinRecordDao> records = new ArrayList<>();
    private TextView loadingText;
    /**
     * True only after a page came back full (20 items), so the next loadRecords asks for pageNum +
     * 1 instead of restarting at page 1.
     */
    private boolean hasMore = false;
    /**
     * Non-null only for a first-page load after setup or a month pick; it is passed to the task,
     * cleared when the task answers, and nulled before any next-page request.
     */
    private Context pendingContext;
    private String currencyCode = "";
    /**
     * Month filter bounds in seconds; 0 for both means no filter, which is what doRefresh sets.
     */
    private long startTime;
    private long endTime;

    /**
     * The coin is stored under EXTRA_COIN_DAO and read back with getSerializableExtra in onCreate.
     */
    public static void start(Context context, CoinDao data) {
        Intent intent = new Intent(context, WalletActivity.class);
        intent.putExtra(EXTRA_COIN_DAO, data);
        context.startActivity(intent);
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_wallet;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_wallet_coin;
    }

    @Override
    public void doRefresh() {
        // Without a login, opens the login screen, hides the list and buttons, and closes this
        // screen.
        if (!Config.getInstance().getUserIsLogin()) {
            LoginOrSignupActivity.start(this);
            mRecyclerView.setVisibility(View.GONE);
            mBottomOperate.setVisibility(View.GONE);
            stopRefreshing();
            finish();
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            // Resetting hasMore makes loadRecords start again at page 1, and the month filter is
            // dropped; nothing loads while coinId is empty.
            hasMore = false;
            if (!UiUtils.isEmpty(coinId)) {
                startTime = 0;
                endTime = 0;
                loadRecords();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.my_wallet_link, true, true);
        // Everything after this, including the list and its adapters, is set up only when the
        // extra is present.
        coinDao = (CoinDao) getIntent().getSerializableExtra(EXTRA_COIN_DAO);
        if (coinDao != null) {
            setActivityMark(SystemInfoUtils.getMetaDataStringFromActivity(this, getClass().getSimpleName(), "") + "?type=wallet&coin=" + coinDao.getName());
            coinId = coinDao.getId();
            coinName = coinDao.getName();
            coinToken = coinDao.getToken();
            mTitle.setText(getResources().getString(R.string.wallet_tab_mine) + "·" + coinName);
            updateBottomButtons();
            initRecyclerView();
            setRefreshAnimatiorEnabled(false);
        }
    }

    private void updateBottomButtons() {
        if (mClassicsHeader != null) {
            mClassicsHeader.setTitleColor(R.color.white);
            mClassicsHeader.setArrowColor(R.color.white);
        }
        if (mContainer != null) {
            mContainer.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        }

        // Deposit and withdraw each end up visible exactly when their own support flag is set; the
        // four branches cover every combination.
        if (coinDao.isSupportDeposit() && coinDao.isSupportWithdraw()) {
            mDeposit.setVisibility(View.VISIBLE);
            mWithdraw.setVisibility(View.VISIBLE);
        } else if (!coinDao.isSupportDeposit() && coinDao.isSupportWithdraw()) {
            mDeposit.setVisibility(View.GONE);
            mWithdraw.setVisibility(View.VISIBLE);
        } else if (coinDao.isSupportDeposit() && !coinDao.isSupportWithdraw()) {
            mDeposit.setVisibility(View.VISIBLE);
            mWithdraw.setVisibility(View.GONE);
        } else {
            mDeposit.setVisibility(View.GONE);
            mWithdraw.setVisibility(View.GONE);
        }

        // The whole bar hides only when none of transfer, deposit and withdraw is supported;
        // updateBalance shows it again if the coin supports swap.
        if (!coinDao.isSupportTransfer()
                && !coinDao.isSupportDeposit()
                && !coinDao.isSupportWithdraw()) {
            mBottomOperate.setVisibility(View.GONE);
        }
        mTransfer.setVisibility(!coinDao.isSupportTransfer() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{};
    }

    private void initRecyclerView() {
        // The first load after setup passes this activity to the task, and the task's answer
        // clears it.
        pendingContext = this;
        // Fiat code used by updateBalance for the currency symbol: CNY when the preferred currency
        // is CNY, USD otherwise.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            currencyCode = (Currency.getInstance("CNY").getCurrencyCode());
        } else {
            currencyCode = (Currency.getInstance("USD").getCurrencyCode());
        }
        walletAdapter = new WalletCoinAdapter(this);
        // set a LinearLayoutManager to handle Android
        // RecyclerView behavior
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // create a section title decoration grouping records by date
        StickyDecoration dividerDecoration = StickyDecoration.Builder.init(new GroupListener() {
            @Override
            public String getGroupName(int position) {
                // An out-of-range position, for example one equal to walletAdapter's item count,
                // returns null instead of indexing records.
                if (position < 0 || walletAdapter.getItemCount() <= position)
                    return null;
                // Record times are in seconds, and multiplying by 1000 gives milliseconds, so
                // 1,500 becomes 1,500,000.
                return FormatUtil.covertTimeForShort(WalletActivity.this, records.get(position).getTime() * 1000L);
            }
        }).setGroupBackground(getResources().getColor(UiUtils.getAttrResId(this, R.attr.decoration_default))).setGroupHeight(UiUtils.dp2px(40.0F))
                .setDivideColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.divider_default))).setDivideHeight(2).setDivideMarginLeft(UiUtils.dp2px(15.0F))
                .setGroupTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_tertiary))) // 文字颜色
                .setGroupTextSize(UiUtils.dp2px(14.0F)).setTextSideMargin(UiUtils.dp2px(15.0F)).build();

        // add your custom ItemDecoration created above to the RecyclerView
        mRecyclerView.addItemDecoration(dividerDecoration);

        // The footer adapter wraps walletAdapter so the loading footer follows the records, and
        // data changes are announced on it.
        footerAdapter = new HeaderFooterAdapter<>(walletAdapter);
        final View footer = LayoutInflater.from(this)
                .inflate(R.layout.default_recycler_loading_footer, mRecyclerView, false);
        loadingText = (TextView) footer.findViewById(R.id.loading_text);
        // The footer text stays hidden until a load returns a list.
        loadingText.setVisibility(View.GONE);
        footerAdapter.addFooterView(footer);
        mRecyclerView.setAdapter(footerAdapter);
        // The same view, kept as a LoadFinishCallBack; every task result calls loadFinish on it.
        loadRecyclerView = mRecyclerView;

        walletAdapter.setOnItemClickListener(new WalletCoinAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
            // position indexes records, which is the same list last given to the adapter; a click
            // does nothing unless both the record id and coinId are non-empty.
            CoinRecordDao c = records.get(position);
            if (!UiUtils.isEmpty(c.getId())
                    && !UiUtils.isEmpty(coinId)) {
                TransferDetailActivity.startActivity(WalletActivity.this, c.getId(), coinId, coinToken);
             }
            }
        });

        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // Reaching the end fetches the next page only after a full page; otherwise nothing
                // is requested.
                if (hasMore) {
                    loadRecords();
                }
            }
        });
        btnDatePick.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                DatePickerDialog.show(WalletActivity.this, true, WalletActivity.this);
            }
        });
        UiUtils.setLightStatusBar(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar, and from Lollipop on the status bar, take the background9 theme color each
        // time the screen resumes.
        mToolbar.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusBarColor(WalletActivity.this, getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        }

        // While still on page 1, hasMore is reset so the next load requests page 1 again rather
        // than page 2.
        if (pageNum == 1) {
            hasMore = false;
        }
    }

    /**
     * Set in initRecyclerView, so loadRecords must not run before it.
     */
    private LoadFinishCallBack loadRecyclerView;

    private void loadRecords() {
        // Hides the empty state before each request so the list is shown while loading.
        showEmptyState(false, 0);
        // Example: if page 2 came back with 20 items, hasMore is true and this call asks for page
        // 3; with fewer than 20 it is false and the request restarts at page 1.
        if (this.hasMore) {
            this.pageNum++;
            pendingContext = null;
        } else {
            this.pageNum = 1;
        }

        // Passes pendingContext, which is the activity for a first page after setup or a month
        // pick and null otherwise.
        GetCoinTransferRecordTask.execute(pageNum, pageSize, coinId, coinToken, startTime, endTime, new OnTaskFinishedListener<GetCoinTransferRecordTask.CoinTransferRecordDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetCoinTransferRecordTask.CoinTransferRecordDao result) {
                // The refresh indicator and the list's load-more state end on every answer,
                // success or not.
                stopRefreshing();
                if (pendingContext != null) {
                    pendingContext = null;
                }
                loadRecyclerView.loadFinish(null);
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast(WalletActivity.this, message);
                    // A failed next-page request moves pageNum back, so a failed page 3 returns it
                    // to 2 and the next load-more asks for 3 again.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    // The empty state, with type 8, appears only when no records are shown at all;
                    // a failed page keeps what is already listed.
                    showEmptyState(walletAdapter.getItemCount() == 0, 8);
                } else {
                    if (result == null) {
                        showEmptyState(walletAdapter.getItemCount() == 0, 8);
                    } else {
                        // Balance, label flag and buttons update from any non-null result, even
                        // one with no list.
                        balanceInfo = result;
                        needLabel = result.getNeed_label();
                        updateBalance();
                        if (result.getList() == null) {
                            hasMore = false;
                            loadingText.setText(getResources().getString(R.string.no_more_text));
                            showEmptyState(walletAdapter.getItemCount() == 0, 8);
                        } else {
                            // A short page ends paging: 20 items means more may follow, while 13
                            // means this was the last page.
                            if (result.getList().size() < pageSize) {
                                hasMore = false;
                                loadingText.setText(getResources().getString(R.string.no_more_text));
                            } else {
                                hasMore = true;
                                loadingText.setText(getResources().getString(R.string.refreshing_text));
                            }
                            // Page 1 replaces the list, so a refresh or a month change drops older
                            // records, while later pages append.
                            if (pageNum == 1) {
                                records.clear();
                                records = result.getList();
                            } else {
                                records.addAll(result.getList());
                            }
                            // The adapter receives the records reference itself, so item clicks
                            // and group names index the same list; the wrapping footer adapter is
                            // notified so items and footer redraw together.
                            walletAdapter.setRecords(records);
                            footerAdapter.notifyDataSetChanged();

                            if (walletAdapter.getItemCount() == 0) {
                                showEmptyState(true, 8);
                            }

                            // The footer text becomes visible once a list arrives and shows either
                            // the loading or the no-more text set above.
                            loadingText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }, pendingContext);
    }

    private void updateBalance() {
        if (balanceInfo != null) {
            // The second line multiplies balance by rate, so a balance of 2.5 at rate 4 shows the
            // symbol followed by a formatted 10.
            mAmount.setText(AmountFormatter.formatAmount(balanceInfo.getBalance()));
            if (balanceInfo.getRate() != 0) {
                balanceSecond.setText("≈" + Currency.getInstance(currencyCode).getSymbol() + " " + AmountFormatter.formatFiat(balanceInfo.getBalance() * balanceInfo.getRate()));
            } else {
                // A rate of 0 shows a dash pair instead of a fiat value.
                balanceSecond.setText("--");
            }
            // The address icon is hidden after every successful balance update.
            mAddressIcon.setVisibility(View.GONE);
            mFlashConvert.setVisibility(balanceInfo.isSupportSwap() ? View.VISIBLE : View.GONE);
            // Swap support makes the bottom bar visible, even when updateBottomButtons hid it
            // because transfer, deposit and withdraw are all unsupported.
            if (balanceInfo.isSupportSwap()) {
                mBottomOperate.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.transfer, R.id.deposit, R.id.withdraw, R.id.flash_convert, R.id.login, R.id.address_icon})
    public void onViewClicked(View view) {
        // Every bound button shares this handler and is told apart by id; the address icon has no
        // case, so its click does nothing.
        switch (view.getId()) {
            case R.id.transfer:
                if (balanceInfo != null) {
                    // Transfer gets a fresh CoinDao carrying the coin, token, name, current
                    // balance and rate, not the one passed to this screen.
                    CoinDao coinInfo = new CoinDao();
                    coinInfo.setCoin(coinId);
                    coinInfo.setToken(coinToken);
                    coinInfo.setName(coinName);
                    coinInfo.setBalance(balanceInfo.getBalance());
                    coinInfo.setRate(balanceInfo.getRate());
                    TransferWalletActivity.startActivity(WalletActivity.this, "wallet_to_exchange", coinInfo);
                }
                break;
            case R.id.deposit:
                if (!UiUtils.isEmpty(coinId)
                        && balanceInfo != null) {
                    // Deposit instead updates the coinDao from the intent with rate, label flag
                    // and memo, then passes only its coin value to the next screen.
                    coinDao.setRate(balanceInfo.getRate());
                    coinDao.setNeed_label(needLabel);
                    coinDao.setMemo(balanceInfo.getMemo());
                    DepositActivity.startActivity(WalletActivity.this, coinDao.getCoin());
                }
                break;
            case R.id.withdraw:
                // Withdraw first requires a security password, and without one the setup screen
                // opens instead.
                if (!Config.getInstance().getSecurityPasswordSetted()) {
                    SetupSecurityPasswordActivity.startActivity(WalletActivity.this);
                } else {
                    if (!UiUtils.isEmpty(coinId)
                            && balanceInfo != null) {
                        WithdrawActivity.startActivity(WalletActivity.this, coinId, "");
                    }
                }
                break;
            case R.id.flash_convert:
                // Flash convert needs no loaded balance, and the coin name goes in as the symbol.
                CoinDao coinInfo = new CoinDao();
                coinInfo.setCoin(coinId);
                coinInfo.setToken(coinToken);
                coinInfo.setSymbol(coinName);
                FlashConvertActivity.startActivity(WalletActivity.this, coinInfo);
                break;
            case R.id.login:
                LoginOrSignupActivity.start(this);
                break;
        }
    }

    private void showEmptyState(boolean isShow, int resultType) {
        // isShow swaps the list for the empty layout; resultType is passed through to the empty
        // view, and every caller here passes 8.
        if (isShow) {
            mEmptyView.setType(resultType, (CharSequence) null);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            // The time label shows the filter's start, converted from seconds to milliseconds,
            // when a filter is set, and the current time otherwise.
            mChooseTime.setText(FormatUtil.covertTimeForShort(this, startTime > 0 ? startTime * 1000: System.currentTimeMillis()));
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDateSelected(int label, int month) {
        // Month bounds come back in milliseconds and are stored in seconds to match the record
        // times; label and month are passed on as given.
        startTime = FormatUtil.getMonthBegin(label, month) / 1000;
        endTime = FormatUtil.getMonthEnd(label, month) / 1000;
        // Clearing records and hasMore makes the next load start at page 1 with only the chosen
        // month.
        records.clear();
        walletAdapter.notifyDataSetChanged();
        footerAdapter.notifyDataSetChanged();

        hasMore = false;
        // The footer text stays hidden until the chosen month's first page arrives.
        loadingText.setVisibility(View.GONE);

        // Passing the activity again gives this request the same treatment as the first load after
        // setup.
        pendingContext = this;
        loadRecords();
    }
}
