/*
 * Shows one coin's contract-wallet balance and a paged, month-filterable list of its transfer
 * records. The coin arrives as a serialized CoinDao extra, and onCreate copies its id, token and
 * name into fields that later requests and clicks use. A refresh (doRefresh) or a date choice
 * (onDateSelected) resets paging and calls loadRecords. Its callback stores the latest response in
 * transferRecord, updates the balance views, and either replaces or extends records, the list
 * shared with the adapter and the sticky date headers. Scrolling to the end calls loadRecords
 * again only while hasMore is true, and the transfer and deposit buttons do nothing until a
 * response has been stored.
 */
package com.ralrinia.app.main.trade.contract;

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

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.FooterAdapter;
import com.ralrinia.app.adapter.WalletCoinAdapter;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.stickydecoration.StickyDecoration;
import com.ralrinia.app.customview.stickydecoration.listener.GroupListener;
import com.ralrinia.app.dialog.DatePickerDialog;
import com.ralrinia.app.main.assets.AssetsTransferDetailActivity;
import com.ralrinia.app.main.assets.DepositActivity;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CoinRecordDao;
import com.ralrinia.app.protocol.btckan.GetContractCoinTransferRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyCode;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.bkdatatraker.Utils.SystemInfoUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class ContractWalletActivity extends BaseRefreshActivity implements DatePickerDialog.OnDateSelectedListener {
    /**
     * Key for the serialized CoinDao extra written by start and read in onCreate.
     */
    public static   String EXTRA_COIN_DAO = "coin_dao";

    /**
     * Key for the exchange type string, passed unchanged to the record request and to the screens
     * opened from here.
     */
    public static final String EXTRA_EXCHANGE_TYPE = "exchange_type";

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
    @Bind(R.id.wallet_transfer)
    ViewGroup mTransfer;
    @Bind(R.id.deposit)
    ViewGroup mDeposit;


    private TextView loadingText;
    private FooterAdapter footerAdapter;
    private LoadFinishCallBack listView;
    private WalletCoinAdapter walletAdapter;
    /**
     * page is 1-based; loadRecords advances it by one per extra page and resets it to 1 whenever
     * hasMore is false.
     */
    private int pageSize = 20;
    private int page = 1;
    /**
     * Rows shown by walletAdapter; the sticky headers and item clicks index into it by adapter
     * position, so it must match what the adapter was last given.
     */
    private List<CoinRecordDao> records = new ArrayList<>();
    private String coinId;
    private String coinToken;
    private String coinName;
    /**
     * Passed as the last argument of each record request; set to this for the first load after a
     * date pick, and nulled before each next-page request and when a response arrives.
     */
    private Context context;
    /**
     * Latest successful response; it is null until the first one arrives, and transfer and deposit
     * clicks are ignored while it is null.
     */
    private GetContractCoinTransferRecordTask.CoinTransferRecordDao transferRecord;
    private CoinDao coinDao;

    private String exchangeType;

    /**
     * Label flag from the latest response, copied onto the coin before opening deposit.
     */
    private int needLabel;

    /**
     * Set true when a response returns at least pageSize rows; cleared by short or empty pages,
     * refreshes, date picks and onResume while on page 1.
     */
    private boolean hasMore=false;

    /**
     * Range bounds in seconds, derived from the picked months; doRefresh resets both to 0, and
     * showEmptyState treats a startTime of 0 as the current time.
     */
    private long startTime;
    private long endTime;

    /**
     * Holds "CNY" when the preferred currency matches the CNY code, otherwise "USD"; updateBalance
     * uses it for the converted amount's symbol.
     */
    private String currencyCode = "";

    /**
     * Launches this screen with both extras; the coin travels in the Intent as a Serializable.
     */
    public static void start(Context context,CoinDao coinDao,String exchangeType){
        Intent intent = new Intent(context, ContractWalletActivity.class);
        intent.putExtra(EXTRA_COIN_DAO,coinDao);
        intent.putExtra(EXTRA_EXCHANGE_TYPE,exchangeType);
        context.startActivity(intent);

    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_contract_wallet;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_wallet_coin;
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.my_wallet_link, true, true);
        coinDao = (CoinDao) getIntent().getSerializableExtra(EXTRA_COIN_DAO);
        exchangeType = getIntent().getStringExtra(EXTRA_EXCHANGE_TYPE);
        // Without a coin the method returns before copying any fields or setting up views, so the
        // title, list, adapters and listeners stay unset.
        if(coinDao==null){
            return;
        }

        String pageTrackerName = SystemInfoUtils.getMetaDataStringFromActivity(this, this.getClass().getSimpleName(), "");
        // Tags the page with the meta-data value read under this class's simple name, plus the
        // wallet type and coin name as query-style parameters.
        this.setActivityMark(pageTrackerName + "?type=wallet" + "&coin=" + coinDao.getName());

        coinId = coinDao.getId();
        coinName = coinDao.getName();
        coinToken = coinDao.getToken();

        mTitle.setText(getResources().getString(R.string.wallet)+"·"+coinName);

        applyThemeAndVisibility();

        initViews();

        setRefreshAnimatiorEnabled(false);


    }

    private void applyThemeAndVisibility() {
        if (mClassicsHeader != null) {
            mClassicsHeader.setTitleColor(R.color.white);
            mClassicsHeader.setArrowColor(R.color.white);
        }

        if (mContainer != null) {
            mContainer.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        }

        // Each action button is shown only if the coin supports it. The whole bar is hidden when
        // neither transfer nor deposit is supported, though updateBalance shows it again when the
        // response supports swaps.
        mDeposit.setVisibility(coinDao.isSupportDeposit() ? View.VISIBLE : View.GONE);
        mTransfer.setVisibility(coinDao.isSupportWithdraw() ? View.VISIBLE : View.GONE);
        if (!coinDao.isSupportTransfer() && !coinDao.isSupportDeposit()) {
            mBottomOperate.setVisibility(View.GONE);
        }
    }

    private void initViews(){
        context = this;
        if(Config.getInstance().getPreferredCurrency().getCurrency().equals(CurrencyCode.CNY.getCode())){
            currencyCode = Currency.getInstance("CNY").getCurrencyCode();
        }else{
            currencyCode = Currency.getInstance("USD").getCurrencyCode();
        }

        walletAdapter = new WalletCoinAdapter(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Sticky headers group rows by their short date. Record times are in seconds, so they are
        // multiplied by 1000L to get milliseconds, and negative or out-of-range positions return
        // null.
        StickyDecoration decorationBuilder = StickyDecoration.Builder.init(new GroupListener() {
            @Override
            public String getGroupName(int pos) {
                if (pos < 0) {
                    return null;
                }
                if (walletAdapter.getItemCount() > pos) {
                    return FormatUtil.covertTimeForShort(ContractWalletActivity.this, records.get(pos).getTime() * 1000L);
                }
                return null;
            }
        })
                .setGroupBackground(getResources().getColor(UiUtils.getAttrResId(this,R.attr.decoration_default)))
                .setGroupHeight(UiUtils.dp2px(40))
                .setDivideColor(getResources().getColor(UiUtils.getAttrResId(this,R.attr.divider_default)))
                .setDivideHeight(2)
                .setDivideMarginLeft(UiUtils.dp2px(15))
                .setGroupTextColor(getResources().getColor(UiUtils.getAttrResId(this,R.attr.text_tertiary)))
                .setGroupTextSize(UiUtils.dp2px(14))
                .setTextSideMargin(UiUtils.dp2px(15))
                .build();
        mRecyclerView.addItemDecoration(decorationBuilder);

        // The footer adapter wraps walletAdapter and appends a loading footer whose text stays
        // hidden until the first response fills the list.
        footerAdapter = new FooterAdapter(walletAdapter);
        View footerView = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRecyclerView,false);
        loadingText = (TextView) footerView.findViewById(R.id.loading_text);
        loadingText.setVisibility(View.GONE);
        footerAdapter.addFooterView(footerView);
        mRecyclerView.setAdapter(footerAdapter);

        listView=mRecyclerView;

        walletAdapter.setOnItemClickListener(new WalletCoinAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A row without a record id, or a screen without a coin id, cannot open the detail
                // screen, so the click is ignored.
                CoinRecordDao coinRecordDao = records.get(position);
                if(UiUtils.isEmpty(coinRecordDao.getId())
                        || UiUtils.isEmpty(coinId)){
                    return;
                }
                mNeedRefresh = false;
                AssetsTransferDetailActivity.startActivity(ContractWalletActivity.this,coinRecordDao.getId(),coinId,coinToken,exchangeType);
            }
        });

        // Reaching the end loads more only while hasMore is true, so after a short page further
        // scrolling sends no request.
        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                if (hasMore) {
                    loadRecords();
                }
            }
        });

        btnDatePick.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                DatePickerDialog.show(ContractWalletActivity.this, true, ContractWalletActivity.this);
            }
        });

        UiUtils.setStatusBarLightMode(this, false);

    }

    /**
     * hasMore chooses the page: true advances to the next page and false restarts at page 1. For
     * example, with pageSize 20 a first page of 20 rows sets hasMore, so the next load asks for
     * page 2; if that returns 7 rows, hasMore turns false and the footer shows the no-more text.
     */
    private void loadRecords(){
        // Hides the empty layout before the request so the list is visible while loading.
        showEmptyState(false,0);
        if (hasMore) {
            page++;
            context = null;
        } else {
            page = 1;
        }

        GetContractCoinTransferRecordTask.execute(exchangeType,page, pageSize, coinId,
                coinToken,startTime, endTime, new OnTaskFinishedListener<GetContractCoinTransferRecordTask.CoinTransferRecordDao>() {

                    @Override
                    public void onTaskFinished(int responseCode, String message,
                                               GetContractCoinTransferRecordTask.CoinTransferRecordDao result) {
                        stopRefreshing();
                        if (context != null) {
                            context = null;
                        }

                        // The load-more state is finished on every response, failures included, so
                        // another load can be triggered.
                        listView.loadFinish(null);
                        // On failure or a null result the existing rows stay, and the empty layout
                        // appears only if the adapter has no rows.
                        if (Result.isFail(responseCode)) {
                            UiUtils.showToast(ContractWalletActivity.this, message);
                            showEmptyState(walletAdapter.getItemCount() == 0,View.GONE);
                            return;
                        }

                        if(result == null){
                            showEmptyState(walletAdapter.getItemCount() == 0,View.GONE);
                            return;
                        }

                        transferRecord = result;
                        needLabel = result.getNeed_label();

                        //余额展示
                        updateBalance();


                        // A null list ends paging and leaves the current rows unchanged.
                        if (result.getList() == null) {
                            hasMore=false;
                            loadingText.setText(getResources().getString(R.string.no_more_text));
                            showEmptyState(walletAdapter.getItemCount() == 0,View.GONE);
                            return;
                        }

                        //转账记录
                        if(result.getList().size() < pageSize){
                            hasMore = false;
                            loadingText.setText(getResources().getString(R.string.no_more_text));
                        }else{
                            hasMore = true;
                            loadingText.setText(getResources().getString(R.string.refreshing_text));
                        }

                        // Page 1 replaces the backing list with the response's own list object,
                        // and later pages append to that object.
                        if (page == 1) {
                            records.clear();
                            records = result.getList();
                        } else {
                            records.addAll(result.getList());
                        }

                        walletAdapter.setRecords(records);
                        footerAdapter.notifyDataSetChanged();

                        if(walletAdapter.getItemCount() == 0){
                            showEmptyState(true,View.GONE);
                        }
                        loadingText.setVisibility(View.VISIBLE);
                    }
                }, context);

    }

    /**
     * The second line shows balance times rate with the chosen currency's symbol. For example,
     * balance 2 and rate 3.5 give "≈", the symbol, a space and 7 formatted; a rate of 0 shows
     * "--".
     */
    private void updateBalance(){
        if(transferRecord == null){
            return;
        }

        mAmount.setText(AmountFormatter.formatAmount(transferRecord.getBalance()));
        if (transferRecord.getRate() != 0) {
            balanceSecond.setText("≈" + Currency.getInstance(currencyCode).getSymbol() + " " + AmountFormatter.formatMoney(transferRecord.getBalance() * transferRecord.getRate()));
        }else {
            balanceSecond.setText("--");
        }

        // button
        mAddressIcon.setVisibility(View.GONE);

        // This path only ever shows the bar; it never hides it.
        if(transferRecord.isSupportSwap()){
            mBottomOperate.setVisibility(View.VISIBLE);
        }



    }

    /**
     * When show is true, the list is swapped for the empty layout and mChooseTime shows a date:
     * startTime converted from seconds to milliseconds, or now when startTime is 0 or less. The
     * second argument goes straight to mEmptyView.setType and is used only when show is true.
     */
    private void showEmptyState(boolean show, int emptyLayoutVisibility) {
        if (show) {
            mEmptyView.setType(emptyLayoutVisibility, null);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mChooseTime.setText(FormatUtil.covertTimeForShort(this, startTime > 0 ? startTime * 1000 : System.currentTimeMillis()));
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * FormatUtil turns the months into millisecond bounds, which are divided by 1000 to get the
     * seconds the request uses. Clearing rows and setting hasMore false before loadRecords makes
     * it fetch page 1 for the new range.
     */
    @Override
    public void onDateSelected(int startYearMonth, int endYearMonth) {
        startTime = FormatUtil.getMonthBegin(startYearMonth, endYearMonth) / 1000;
        endTime = FormatUtil.getMonthEnd(startYearMonth, endYearMonth) / 1000;

        records.clear();
        walletAdapter.notifyDataSetChanged();
        footerAdapter.notifyDataSetChanged();
        hasMore=false;
        loadingText.setVisibility(View.GONE);

        context = this;
        loadRecords();
    }

    /**
     * One handler serves all four ids, which the view binder also wires with debouncing clicks; it
     * switches on the clicked id.
     */
    @OnClick({R.id.address_icon, R.id.login, R.id.wallet_transfer, R.id.deposit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login:
                UiUtils.toLogin(this);
                break;
            case R.id.wallet_transfer:
                if (transferRecord == null) {
                    return;
                }

                // Transfer gets a fresh CoinDao built from this screen's fields plus the balance
                // and rate of the latest response, so the activity's own coinDao is left as it
                // was.
                CoinDao coinDao = new CoinDao();
                coinDao.setCoin(coinId);
                coinDao.setToken(coinToken);
                coinDao.setName(coinName);
                coinDao.setTitle(this.coinDao.getTitle());
                coinDao.setBalance(transferRecord.getBalance());
                coinDao.setRate(transferRecord.getRate());
                BkAssetHelper.jumpByType(this, "to_transfer", 14,exchangeType, coinDao);
                break;
            case R.id.deposit:
                if(UiUtils.isEmpty(coinId)){
                    return;
                }
                if(transferRecord==null){
                    return;
                }

                // Deposit instead updates the activity's coinDao in place with the latest rate,
                // label flag and memo, then starts the deposit screen with only its coin value.
                this.coinDao.setRate(transferRecord.getRate());
                this.coinDao.setNeed_label(needLabel);
                this.coinDao.setMemo(transferRecord.getMemo());

                DepositActivity.startActivity(this, this.coinDao.getCoin());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mToolbar.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setColor(this, getResources().getColor(UiUtils.getAttrResId(this, R.attr.background9)));
        }

        // While still on the first page, hasMore is cleared so the next load starts again at page
        // 1.
        if (page == 1){
            hasMore= false;
        }
    }


    @Override
    public void doRefresh() {
        // A logged-out user is sent to login; the list and bar are hidden, refreshing stops and
        // this screen closes.
        if (!Config.getInstance().getUserIsLogin()) {
            UiUtils.toLogin(this);
            mRecyclerView.setVisibility(View.GONE);
            mBottomOperate.setVisibility(View.GONE);
            stopRefreshing();
            finish();
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);

            // Clearing hasMore and setting both bounds to 0 makes loadRecords fetch page 1 again;
            // without a coin id no request is sent.
            hasMore = false;
            if (UiUtils.isEmpty(coinId)) {
                return;
            }

            startTime=0;
            endTime=0;
            loadRecords();
        }
    }
}
