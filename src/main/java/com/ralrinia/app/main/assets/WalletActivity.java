/*
 * Shows one coin's wallet: a header, a paged list of transfer records with a month filter, and
 * deposit, withdraw, transfer and swap actions. onCreate reads the CoinDao passed through start,
 * sets up the header and list, then starts a refresh. loadTransferRecords fetches one page with
 * GetCoinTransferRecordTask; its callback replaces or appends records, updates hasMore and the
 * footer, and keeps the response in transferRecord. That response sets which action buttons show
 * and supplies the rate, balance and memo they pass on. page, hasMore, startTime and endTime are
 * shared by the date picker, the load-more listener, the login-state handler and onResume.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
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

import com.ralrinia.app.AppSettings;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.WalletCoinAdapter;
import com.ralrinia.app.adapter.FooterAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.dialog.DatePickerDialog;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CoinRecordDao;
import com.ralrinia.app.protocol.btckan.GetCoinTransferRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyCode;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.bkdatatraker.Utils.SystemInfoUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 单币金额页面
 */
public class WalletActivity extends BaseRefreshActivity implements DatePickerDialog.OnDateSelectedListener {

    /**
     * Intent extra key under which start stores the CoinDao that onCreate reads back.
     */
    public static String EXTRA_COIN_DAO = "coin_dao";
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.coin)
    TextView mCoinName;
    @Bind(R.id.available)
    TextView mAvailable;
    @Bind(R.id.address_icon)
    IconTextView mAddressIcon;
    @Bind(R.id.recyclerView)
    LoadRecyclerView mRecyclerView;
    @Bind(R.id.frozen)
    TextView mFrozen;
    @Bind(R.id.total)
    TextView mTotal;
    @Bind(R.id.date_pick)
    View btnDatePick;
    @Bind(R.id.empty_view)
    TribeEmptyView mEmptyView;
    @Bind(R.id.empty_layout)
    NestedScrollView mEmptyLayout;
    @Bind(R.id.bottom_operate)
    ViewGroup mBottomOperate;
    @Bind(R.id.transfer)
    ViewGroup mTransfer;
    @Bind(R.id.deposit)
    ViewGroup mDeposit;
    @Bind(R.id.withdraw)
    ViewGroup mWithdraw;
    @Bind(R.id.flash_convert)
    ViewGroup mFlashConvert;
    @Bind(R.id.title_frozen)
    TextView mTitleFrozen;
    /**
     * coinId, coinName and token are copied from the CoinDao in onCreate and sent with every
     * record request and to the screens opened from here.
     */
    private String coinId;
    private String coinName;
    private String token;
    /**
     * needLabel comes from the last successful response and is forwarded to deposit and withdraw.
     */
    private int needLabel;
    private WalletCoinAdapter adapter;
    private FooterAdapter footerAdapter;
    /**
     * Same object as mRecyclerView, held as LoadFinishCallBack so the response callback can end
     * the load-more state.
     */
    private LoadFinishCallBack listView;
    private TextView footerText;
    //筛选时间戳
    private long startTime, endTime;
    /**
     * Set to the activity for a fresh load and passed as the task's last argument; it is cleared
     * for later pages and after each response, so only fresh loads pass a context.
     */
    private Context requestContext;
    /**
     * With 20 per page, a response holding fewer than 20 entries means there is no further page.
     */
    private int pageSize = 20;
    private int page = 1;
    // 记录列表
    private List<CoinRecordDao> records = new ArrayList<>();
    /**
     * True only when the last page came back full; it decides whether the next load advances the
     * page or restarts at 1.
     */
    private boolean hasMore = false;
    /**
     * Filled in initViews from the pricing currency setting.
     */
    private String currencyUnit = "";

    private CoinDao coinDao;
    /**
     * Starts as TYPE_CASH and picks the header title and frozen-row visibility in initHeader.
     */
    private int accountType = AccountType.TYPE_CASH;
    /**
     * Latest non-null response; the action handlers return early while it is null.
     */
    private GetCoinTransferRecordTask.CoinTransferRecordDao transferRecord;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_wallet_coin;
    }

    /**
     * 时间选择回调
     */
    @Override
    public void onDateSelected(int startDate, int endDate) {
        // The picked month bounds are divided by 1000 before being sent, e.g. 1,700,000,000,000
        // becomes 1,700,000,000.
        startTime = FormatUtil.getMonthBegin(startDate, endDate) / 1000;
        endTime = FormatUtil.getMonthEnd(startDate, endDate) / 1000;
        // Clearing the list and hasMore makes the new range load from page 1 instead of appending
        // to the old range's records.
        records.clear();
        adapter.notifyDataSetChanged();
        footerAdapter.notifyDataSetChanged();
        hasMore = false;
        footerText.setVisibility(View.GONE);
        requestContext = this;
        loadTransferRecords();
    }

    @Override
    public void onUserStateChanged() {
        // When logged out the screen starts login, hides its content, ends the refresh and closes;
        // when logged in it resets the date filter to 0 and reloads from page 1, if a coin id is
        // known.
        if (!AppSettings.getInstance().isLoggedIn()) {
            UiUtils.startLogin(this);
            mRecyclerView.setVisibility(View.GONE);
            mBottomOperate.setVisibility(View.GONE);
            finishRefresh();
            finish();
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            hasMore = false;
            if (!UiUtils.isEmpty(coinId)) {
                startTime = 0;
                endTime = 0;
                loadTransferRecords();
            }
        }
    }

    @Override
    protected int[] getIgnoredViewIds() {
        return new int[0];
    }

    /**
     * 加载交易记录
     */
    private void loadTransferRecords() {
        // The empty view is hidden first so the list stays visible while the request runs.
        showEmptyView(false, 0);
        // With hasMore the request asks for the next page and drops the context; otherwise it
        // restarts at page 1, e.g. after a full first page the next call asks for page 2.
        if (hasMore) {
            page += 1;
            requestContext = null;
        } else {
            page = 1;
        }
        GetCoinTransferRecordTask.execute(page, pageSize, coinId, token, startTime, endTime,
                new OnTaskFinishedListener<GetCoinTransferRecordTask.CoinTransferRecordDao>() {
                    @Override
                    public void onTaskFinished(int respCode, String respDesc, GetCoinTransferRecordTask.CoinTransferRecordDao respValue) {
                        // Refresh and load-more are ended before the outcome is checked, so both
                        // stop on success and failure alike.
                        finishRefresh();
                        if (requestContext != null) {
                            requestContext = null;
                        }
                        listView.loadFinish(null);
                        if (Result.isFail(respCode)) {
                            UiUtils.showToast(WalletActivity.this, respDesc);
                            // A failed later page is rolled back so the same page is requested
                            // again, e.g. page 3 fails, page returns to 2, hasMore stays true and
                            // the next load-more asks for 3 once more.
                            if (page > 1) {
                                page -= 1;
                            }
                            // The empty state appears only if nothing is loaded; records already
                            // shown stay on screen.
                            showEmptyView(adapter.getItemCount() == 0, View.GONE);
                            return;
                        }
                        if (respValue == null) {
                            if (page > 1) {
                                page -= 1;
                            }
                            showEmptyView(adapter.getItemCount() == 0, View.GONE);
                            return;
                        }

                        // The buttons are refreshed from any non-null response, even one that
                        // carries no list.
                        transferRecord = respValue;
                        needLabel = respValue.getNeed_label();
                        updateOperateButtons();
                        // A null list is treated as the end; a short list also ends paging, e.g.
                        // 13 entries against a page size of 20.
                        if (respValue.getList() == null) {
                            hasMore = false;
                            footerText.setText(getResources().getString(R.string.no_more_text));
                            showEmptyView(adapter.getItemCount() == 0, View.GONE);
                            return;
                        } else if (respValue.getList().size() < pageSize) {
                            hasMore = false;
                            footerText.setText(getResources().getString(R.string.no_more_text));
                        } else {
                            // 实际记录数量不少于每页数量
                            hasMore = true;
                            footerText.setText(getResources().getString(R.string.refreshing_text));
                        }

                        // Page 1 replaces the records, and afterwards records refers to the
                        // response's own list, so later pages append into it.
                        if (page == 1) {
                            records.clear();
                            records = respValue.getList();
                        } else {
                            records.addAll(respValue.getList());
                        }

                        // 显示交易列表或状态
                        adapter.setRecords(records);
                        footerAdapter.notifyDataSetChanged();
                        // Empty state for a successful response that leaves the adapter with no
                        // rows.
                        if (adapter.getItemCount() == 0) {
                            showEmptyView(true, View.GONE);
                        }
                        // The footer text becomes visible only after a successful load with a
                        // list; onDateSelected hides it again.
                        footerText.setVisibility(View.VISIBLE);
                    }
                }, requestContext);
    }


    /**
     * Wraps the record adapter in a FooterAdapter so a loading-text row follows the records; that
     * footer stays hidden until the first successful load.
     */
    private void initViews() {
        requestContext = this;
        if (AppSettings.getInstance().getPricingCurrency().equals(CurrencyCode.CNY)) {
            currencyUnit = Currency.d("CNY").a();
        } else {
            currencyUnit = Currency.d("USD").a();
        }
        adapter = new WalletCoinAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 1, UiUtils.getAttrResId(this, R.attr.divider_up)));
        footerAdapter = new FooterAdapter(adapter);
        // Inflated against the recycler view without attaching, so it gets layout params from the
        // list while FooterAdapter decides where it goes.
        View bottomLayout = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRecyclerView, false);
        footerText = bottomLayout.findViewById(R.id.loading_text);
        footerText.setVisibility(View.GONE);
        footerAdapter.addFooterView(bottomLayout);
        mRecyclerView.setAdapter(footerAdapter);
        listView = mRecyclerView;
        adapter.setOnItemClickListener(new WalletCoinAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes records, the same list that was handed to the adapter with
                // setRecords.
                CoinRecordDao record = records.get(position);
                if (UiUtils.isEmpty(record.getId()) || UiUtils.isEmpty(coinId)) {
                    // 数据异常
                    return;
                }
                // Clears the inherited needRefresh flag before opening the detail screen; onResume
                // reads this flag when the user returns.
                WalletActivity.this.needRefresh = false;
                AssetsTransferDetailActivity.start(WalletActivity.this, record.getId(), coinId, token, "");
            }
        });
        // 拉取下一页数据监听
        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // Further pages load only while hasMore is true, so reaching the end of a short
                // list does nothing.
                if (hasMore) {
                    loadTransferRecords();
                }
            }
        });

        // 时间选择
        btnDatePick.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // This activity is passed as the listener, so the chosen range arrives in
                // onDateSelected.
                DatePickerDialog.show(WalletActivity.this, true, WalletActivity.this);
            }
        });

        UiUtils.setStatusBarMode(this, false);
    }

    /**
     * The two contract types share one title, and the strategy type also hides the frozen row;
     * other values keep the layout's own title.
     */
    private void initHeader() {
        if (refreshHeader != null) {
            refreshHeader.setTitleColor(UiUtils.getAttrResId(this, R.attr.text_normal));
            refreshHeader.setArrowColor(UiUtils.getAttrResId(this, R.attr.text_normal));
        }
        mTitle.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
        mCoinName.setText(coinName);
        switch (accountType) {
            case AccountType.TYPE_CASH: // 现货账户
                mTitle.setText(getResources().getString(R.string.wallet_account_cash));
                break;
            case AccountType.TYPE_CONTRACT: // 合约账户
                mTitle.setText(getResources().getString(R.string.wallet_account_contract));
                break;
            case AccountType.TYPE_CONTRACT_ALT:
                mTitle.setText(getResources().getString(R.string.wallet_account_contract));
                break;
            case AccountType.TYPE_STRATEGY: // 策略账户
                mTitle.setText(getResources().getString(R.string.wallet_account_strategy));
                mTitleFrozen.setVisibility(View.GONE);
                mFrozen.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The address icon is always hidden, each button follows its support flag, and the whole bar
     * is hidden only when all four flags are false.
     */
    private void updateOperateButtons() {
        if (transferRecord == null) {
            return;
        }
        mAddressIcon.setVisibility(View.GONE);
        mDeposit.setVisibility(transferRecord.isSupportDeposit() ? View.VISIBLE : View.GONE);
        mWithdraw.setVisibility(transferRecord.isSupportWithdraw() ? View.VISIBLE : View.GONE);
        mTransfer.setVisibility(transferRecord.isSupportTransfer() ? View.VISIBLE : View.GONE);
        mFlashConvert.setVisibility(transferRecord.isSupportSwap() ? View.VISIBLE : View.GONE);
        if (!transferRecord.isSupportTransfer() && !transferRecord.isSupportDeposit() && !transferRecord.isSupportWithdraw() && !transferRecord.isSupportSwap()) {
            mBottomOperate.setVisibility(View.GONE);
        } else {
            mBottomOperate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps between the empty layout and the list; status is passed to TribeEmptyView.showState
     * only when the empty state is shown.
     */
    private void showEmptyView(boolean show, int status) {
        if (show) {
            mEmptyView.showState(status, null);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The CoinDao travels as an intent extra and is read back in onCreate with
     * getSerializableExtra.
     */
    public static void start(Context context, CoinDao coinDao) {
        Intent intent = new Intent(context, WalletActivity.class);
        intent.putExtra(EXTRA_COIN_DAO, coinDao);
        context.startActivity(intent);
    }

    /**
     * 单币页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes first because the field setup below reads the bound views.
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.my_wallet_link, true, true);
        coinDao = (CoinDao) getIntent().getSerializableExtra(EXTRA_COIN_DAO);
        // Without the extra, no header, list or load is set up.
        if (coinDao == null) {
            return;
        }
        // The mark combines this class's meta-data string with the coin name.
        setActivityMark(SystemInfoUtils.getMetaDataStringFromActivity(this, getClass().getSimpleName(), "") + "?type=wallet&coin=" + coinDao.getName());
        coinId = coinDao.getId();
        coinName = coinDao.getName();
        token = coinDao.getToken();
        // initViews must run before startRefresh because the load callback uses the adapter,
        // footerText and listView it creates.
        initHeader();
        initViews();
        startRefresh(false);
    }

    /**
     * 单个币种资金详情页面resume
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Paging state survives a return without a refresh. Only a first-page state that is
        // about to refresh is reset, so the next load restarts at page 1.
        if (page == 1 && needRefresh) {
            hasMore = false;
        }
    }

    @OnClick({R.id.transfer, R.id.deposit, R.id.withdraw,
            R.id.login, R.id.flash_convert,
            R.id.filter_ic, R.id.filter_title})
    public void onViewClicked(View view) {
        // Transfer and withdraw build a new CoinDao from the stored coin fields and the latest
        // response, while deposit updates the activity's own coinDao in place.
        switch (view.getId()) {
            case R.id.transfer:
                if (transferRecord == null) {
                    return;
                }
                CoinDao transferCoinDao = new CoinDao();
                transferCoinDao.setCoin(coinId);
                transferCoinDao.setToken(token);
                transferCoinDao.setName(coinName);
                transferCoinDao.setBalance(transferRecord.getBalance());
                transferCoinDao.setRate(transferRecord.getRate());
                BkAssetHelper.jumpByType(this, "to_transfer", 3, transferCoinDao);
                break;
            case R.id.deposit: // 充值
                if (UiUtils.isEmpty(coinId) || transferRecord == null) {
                    return;
                }
                // These values stay on coinDao, so they remain set for later deposit taps.
                coinDao.setRate(transferRecord.getRate());
                coinDao.setNeed_label(needLabel);
                coinDao.setMemo(transferRecord.getMemo());
                DepositActivity.start(this, coinDao);
                break;
            case R.id.withdraw: // 提币
                // Without a security password the user is sent to set one and withdraw is not
                // opened.
                if (!AppSettings.getInstance().hasSecurityPassword()) {
                    SetupSecurityPasswordActivity.start(this);
                    return;
                }
                if (UiUtils.isEmpty(coinId) || transferRecord == null || coinDao == null) {
                    return;
                }
                CoinDao withdrawCoinDao = new CoinDao();
                withdrawCoinDao.setCoin(coinId);
                withdrawCoinDao.setToken(token);
                withdrawCoinDao.setName(coinName);
                withdrawCoinDao.setTitle(coinDao.getTitle());
                withdrawCoinDao.setBalance(transferRecord.getBalance());
                withdrawCoinDao.setRate(transferRecord.getRate());
                withdrawCoinDao.setNeed_label(needLabel);
                WithdrawActivity.start(this, withdrawCoinDao);
                break;
            case R.id.flash_convert:
                // The coin and token are stored in AppSettings rather than passed with the jump.
                AppSettings.getInstance().setFlashConvertCoin(coinId);
                AppSettings.getInstance().setFlashConvertToken(token);
                BkAssetHelper.jumpByType(this, "to_flash_convert");
                break;
            case R.id.login:
                UiUtils.startLogin(this);
                break;
        }
    }

    /**
     * SOURCE retention keeps the annotation out of the compiled class; only its int constants are
     * used, by initHeader's switch.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AccountType {
        // 现货账户
        int TYPE_CASH = 1;
        // 合约账户
        int TYPE_CONTRACT = 2;
        /**
         * Shows the same title as TYPE_CONTRACT in initHeader.
         */
        int TYPE_CONTRACT_ALT = 3;
        // 策略账户
        int TYPE_STRATEGY = 4;
    }
}
