/*
 * Shows one coin's wallet account. The header holds the total, available, frozen and converted
 * value, and below it is a paged list of transfer records grouped under sticky date headers, which
 * can be narrowed to one month. onCreate reads the CoinDao extra and picks CNY or USD for display.
 * It then wires the views, the adapter and the paging listener, and fills the header from the
 * extra. Pull-to-refresh (doRefresh) clears the month filter, reloads page one through getData and
 * refreshes the header through getTotal. Paging state (needNextPage, mPage, mList) is shared by
 * getData, its response callback, the load-more listener and onDatePick.
 */
package com.ralrinia.app.main.assets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.AccountCoinRecordAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.stickydecoration.StickyDecoration;
import com.ralrinia.app.customview.stickydecoration.listener.GroupListener;
import com.ralrinia.app.dialog.DialogHelper;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.main.trade.ctc.TransactionRecordDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CoinRecordDao;
import com.ralrinia.app.protocol.btckan.GetCurrentCoinBalanceTask;
import com.ralrinia.app.protocol.btckan.GetTransferAccountWalletRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BkAssetHelper;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.ralrinia.bkdatatraker.Utils.SystemInfoUtils;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * [WALLET]账户记录
 */

public class TransferWalletDetailActivity extends BaseRefreshActivity implements DialogHelper.DatePickerCallback{
    /**
     * Intent extra key under which the CoinDao is passed in; onCreate reads it back with
     * getSerializableExtra.
     */
    public static String COIN = "coin";
    private TextView mAmount;
    private TextView mCanUsePrice;
    private TextView mFrozen;
    private TextView mConvertIntoHint;
    private TextView mConvertInto;
    private TextView mTitle;
    private TextView mFooterTv;
    private LoadRecyclerView mRecyclerView;
    private AccountCoinRecordAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private CoinDao mCoin;
    private TextView mChooseTime;
    private ViewGroup mTransfer;
    private ViewGroup mTrade;
    /**
     * Rows requested per page; a response with exactly this many rows is taken as a sign that more
     * pages may exist.
     */
    private int mPageSize = 20;
    /**
     * 1-based number of the page last requested; getData advances it for load-more, and failed
     * responses roll it back.
     */
    private int mPage = 1;
    private String mCurrency;
    /**
     * Mirrors the adapter rows so an item click can find the order number by position: replaced on
     * page 1 and appended on later pages, in step with the adapter.
     */
    private List<CoinRecordDao> mList = new ArrayList<>();
    /**
     * Passed as the last argument of the record task; it is this activity for first-page and
     * month-pick loads and null for load-more pages and after each response.
     */
    private Context mLoadContext;
    private LoadFinishCallBack mLoadFinisCallBack;
    /**
     * True only after a response returned a full page; it makes load-more fetch and makes getData
     * advance mPage instead of restarting at 1.
     */
    private boolean needNextPage = false;
    /**
     * Month filter bounds in seconds, from onDatePick dividing milliseconds by 1000; doRefresh
     * resets both to 0.
     */
    private long mStartTime;
    private long mEndTime;
    private TribeEmptyView mEmptyView;
    private NestedScrollView mEmptyLayout;
    private View btnDatePick;
    /**
     * Last successful record response; the trade button reads its shift symbol.
     */
    private GetTransferAccountWalletRecordTask.CoinTransferRecordDao mCoinTransferRecordDao;

    /**
     * The caller receives RESULT_OK when the trade button leaves this screen for the trade page.
     */
    public static void startActivityForResult(Activity activity, CoinDao coinDao, int requestCode) {
        Intent intent = new Intent(activity, TransferWalletDetailActivity.class);
        intent.putExtra(COIN, coinDao);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAmount = findViewById(R.id.amount);
        mCanUsePrice = findViewById(R.id.can_use_price);
        mFrozen = findViewById(R.id.frozen);
        mConvertIntoHint = findViewById(R.id.convert_into_hint);
        mConvertInto = findViewById(R.id.convert_into);
        mTitle = findViewById(R.id.title);
        mRecyclerView = findViewById(R.id.recyclerView);
        mEmptyView = findViewById(R.id.empty_view);
        mEmptyLayout = findViewById(R.id.empty_layout);
        btnDatePick = findViewById(R.id.date_pick);
        mChooseTime = findViewById(R.id.choose_time);
        mTrade = findViewById(R.id.trade);
        mTransfer = findViewById(R.id.transfer);
        int statusBarHeight = Misc.getStatusBarHeight(this);
        // Adds the distance between the status bar height and 10dp to the amount's top padding;
        // for example, a 75px status bar with 10dp = 30px adds 45px. The abs keeps the padding
        // from shrinking when the status bar is shorter.
        mAmount.setPadding(mAmount.getPaddingLeft(), mAmount.getPaddingTop() + Math.abs(statusBarHeight - Misc.dpToPx(10)),
                mAmount.getPaddingRight(), mAmount.getPaddingBottom());
        mCoin = (CoinDao) getIntent().getSerializableExtra(COIN);
        // Without a coin extra, only the views are looked up; no listeners, adapter or header text
        // are set up, and doRefresh also skips loading when mCoin is null.
        if (mCoin == null) {
            return;
        }
        String from = SystemInfoUtils.getMetaDataStringFromActivity(this, getClass().getSimpleName(), "");
        // Activity mark is the meta-data value followed by "?type=trade&coin=" and the coin name.
        setActivityMark(from + "?type=trade&coin=" + mCoin.getName());
        // Display currency is CNY only when that is the preferred currency, otherwise USD; the
        // header symbol, the hint and the adapter all use it.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mCurrency = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            mCurrency = Currency.getInstance("USD").getCurrencyCode();
        }
        Misc.initToolbar(this, R.string.current_currency, true, true);
        mTitle.setText(getResources().getString(R.string.wallet_spot_account) + "·" + mCoin.getName());
        // The transfer button appears only for coins that support transfer.
        if (mCoin.isSupportTransfer()) {
            mTransfer.setVisibility(View.VISIBLE);
        } else {
            mTransfer.setVisibility(View.GONE);
        }
        initView();
        initData();
        refreshHead();
        setRefreshAnimatiorEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mToolbar.setBackgroundColor(getResources().getColor(Misc.getThemeResource(this, R.attr.background9)));
        StatusBarCompat.setStatusBarColor(this, (getResources().getColor(Misc.getThemeResource(this,
                R.attr.background9))));
        // While no later page has been loaded, load-more stays off until a response reports a full
        // page again.
        if (mPage == 1) {
            needNextPage = false;
        }
    }

    private void refreshHead() {
        // Header is first filled from the passed-in CoinDao; getTotal later overwrites it with a
        // freshly fetched balance.
        mAmount.setText(FormatUtils.formatBitcoinAmount(mCoin.getTotalCoin()));
        mCanUsePrice.setText(FormatUtils.formatBitcoinAmount(mCoin.getAvailable()));
        mFrozen.setText(FormatUtils.formatBitcoinAmount(mCoin.getFrozen()));
        // The converted value is prefixed with the symbol of mCurrency; a negative total prints
        // "--" after the symbol instead of a number.
        mConvertInto.setText(MessageFormat.format("{0}{1}", Currency.getInstance(mCurrency).getSymbol(),
                mCoin.getTotal() < 0 ? "--" : FormatUtils.formatAsset(mCoin.getTotal())));
        mConvertIntoHint.setText(getString(R.string.trade_label_convert_into, mCurrency));
    }

    private void initView() {
        if (mClassicsHeader != null) {
            mClassicsHeader.setTitleColor(R.color.white);
            mClassicsHeader.setArrowColor(R.color.white);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setBackgroundColor(getResources().getColor(Misc.getThemeResource(this, R.attr.background9)));
        }

        mTrade.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Acts only after a record response carrying a shift symbol has arrived. It stores
                // that symbol's id as the global trade pair, opens MainActivity with the
                // trade_index action, returns RESULT_OK and closes this screen.
                if (mCoinTransferRecordDao != null && mCoinTransferRecordDao.getShiftSymbol() != null) {
                    Config.getInstance().tradePair =
                            mCoinTransferRecordDao.getShiftSymbol().getId();
                    Intent mainIntent = new Intent();
                    mainIntent.setClass(TransferWalletDetailActivity.this, MainActivity.class);
                    mainIntent.putExtra("intent_type", "notification");
                    mainIntent.putExtra("action_type", "trade_index");
                    startActivity(mainIntent);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });

        mTransfer.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Passes a new CoinDao carrying coin, token and name, with the balance set to the
                // available amount rather than the total.
                CoinDao coinDao = new CoinDao();
                coinDao.setCoin(mCoin.getCoin());
                coinDao.setToken(mCoin.getToken());
                coinDao.setName(mCoin.getName());
                coinDao.setBalance(mCoin.getAvailable());
                BkAssetHelper.jumpByType(TransferWalletDetailActivity.this, "to_transfer", 5, coinDao);
            }
        });
    }

    private void initData() {
        mLoadContext = this;
        // The adapter is built with the display currency; the conversion rate comes with each
        // page-1 response through refresh.
        mAdapter = new AccountCoinRecordAdapter(mCurrency, null, true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        GroupListener groupListener = new GroupListener() {
            @Override
            public String getGroupName(int position) {
                // The header text is the short date of the record's time, given in seconds and
                // multiplied by 1000 for milliseconds. Neighbouring rows with the same text share
                // one sticky header, and positions outside the adapter get null.
                if (position < 0) {
                    return null;
                }
                if (mAdapter.getItemCount() > position) {
                    CoinRecordDao data = mAdapter.getItemData(position);
                    return FormatUtil.covertTimeForShort(TransferWalletDetailActivity.this, data.getTime() * 1000L);
                } else {
                    return null;
                }
            }
        };

        StickyDecoration decoration = StickyDecoration.Builder
                .init(groupListener)
                .setGroupBackground(getResources().getColor(
                        Misc.getThemeResource(this, R.attr.decoration_default)))
                .setGroupHeight(Misc.dpToPx(40))
                .setDivideColor(getResources().getColor(
                        Misc.getThemeResource(this, R.attr.divider_default)))
                .setDivideHeight(2)
                .setDivideMarginLeft(Misc.dpToPx(15))
                .setGroupTextColor(getResources().getColor(
                        Misc.getThemeResource(this, R.attr.text_tertiary)))
                .setGroupTextSize(Misc.dpToPx(14))
                .setTextSideMargin(Misc.dpToPx(15))
                .build();
        mRecyclerView.addItemDecoration(decoration);
        // The wrapper appends the loading footer to the adapter, so after data changes it must be
        // notified as well; mFooterTv switches between the loading and no-more text.
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        View footView = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer,
                mRecyclerView, false);
        mFooterTv = footView.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(footView);
        mRecyclerView.setAdapter(mLoadMoreWrapper);

        // The recycler view doubles as the load-finish callback, which every response calls to end
        // the load-more state.
        mLoadFinisCallBack = mRecyclerView;
        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // Reaching the end fetches only when the previous page was full.
                if (needNextPage) {
                    getData();
                }
            }
        });
        btnDatePick.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                DialogHelper.showDateDialogYearMonth(TransferWalletDetailActivity.this, true, TransferWalletDetailActivity.this);
            }
        });
        mAdapter.setOnItemClickListener(new AccountCoinRecordAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (mList.get(position) != null) {
                    TransactionRecordDetailActivity.startActivity(TransferWalletDetailActivity.this, mList.get(position).getOrderNo());
                }
            }
        });
        Misc.setupSecurityPasswordIfNotSet(TransferWalletDetailActivity.this, false);
    }

    private void getData() {
        showEmptyView(false, 0);
        // Load-more continues with the next page; every other call restarts at page 1.
        if (needNextPage) {
            mPage = mPage + 1;
            mLoadContext = null;
        } else {
            mPage = 1;
        }

        GetTransferAccountWalletRecordTask.execute("TRANSFER", mPage, mPageSize, mCoin.getId(),
                mCoin.getToken(), mStartTime, mEndTime, new OnTaskFinishedListener<GetTransferAccountWalletRecordTask.CoinTransferRecordDao>() {
                    @Override
                    public void onTaskFinished(int responseCode, String responseMsg, GetTransferAccountWalletRecordTask.CoinTransferRecordDao coinTransferRecordDao) {
                        // Refresh and load-more states are ended first, whatever the outcome.
                        stopRefreshing();
                        if (mLoadContext != null) {
                            mLoadContext = null;
                        }
                        mLoadFinisCallBack.loadFinish(null);
                        if (Result.isFail(responseCode)) {
                            Misc.showToast(TransferWalletDetailActivity.this, responseMsg);
                            // Undoes the page advance so the next load-more asks for the same page
                            // again; for example, if page 3 fails, mPage returns to 2 and the next
                            // scroll requests 3 again. The empty view shows only if no rows are
                            // already listed.
                            if (mPage > 1) mPage--;
                            showEmptyView(mAdapter.getItemCount() == 0 ? true : false, View.GONE);
                            return;
                        } else if (coinTransferRecordDao == null) {
                            if (mPage > 1) mPage--;
                            showEmptyView(mAdapter.getItemCount() == 0 ? true : false, View.GONE);
                            return;
                        } else {

                            // Stored before the list checks so the trade button works even when
                            // the month has no records.
                            mCoinTransferRecordDao = coinTransferRecordDao;
                            // A null list ends paging; on page 1 it also clears all rows while
                            // still passing the new rate to the adapter.
                            if (coinTransferRecordDao.getList() == null) {
                                needNextPage = false;
                                if (mPage == 1) {
                                    mList = new ArrayList<>();
                                    mAdapter.refresh(new ArrayList<CoinRecordDao>(), coinTransferRecordDao.getRate());
                                    mLoadMoreWrapper.notifyDataSetChanged();
                                }
                                mFooterTv.setText(getResources().getString(R.string.no_more_text));
                                showEmptyView(mAdapter.getItemCount() == 0 ? true : false, View.GONE);
                                return;
                            } else if (coinTransferRecordDao.getList().size() < mPageSize) {
                                needNextPage = false;
                                mFooterTv.setText(getResources().getString(R.string.no_more_text));
                            } else {
                                needNextPage = true;
                                mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                            }
                            // Page 1 replaces both mList and the adapter rows; later pages append
                            // to both, which keeps positions aligned for item clicks.
                            if (mPage == 1) {
                                mList = coinTransferRecordDao.getList();
                                mAdapter.refresh(coinTransferRecordDao.getList(), coinTransferRecordDao.getRate());
                            } else {
                                mList.addAll(coinTransferRecordDao.getList());
                                mAdapter.load(coinTransferRecordDao.getList());
                            }
                            mLoadMoreWrapper.notifyDataSetChanged();

                            // Shows the empty view when the rows end up empty after a non-null
                            // list, for example an empty first page.
                            if (mAdapter.getItemCount() == 0) {
                                showEmptyView(true, View.GONE);
                            }
                        }
                    }
                }, mLoadContext);

    }

    /**
     * Fetches a fresh balance. The total is available plus period; for example, "1.5" and "0.25"
     * give 1.75, and text that cannot be parsed counts as 0.0. The frozen field shows period, and
     * the converted value is the total times the coin's rate, so 1.75 × 2 shows 3.5. On failure a
     * toast appears and the header keeps its old values.
     */
    private void getTotal() {
        GetCurrentCoinBalanceTask.execute(mCoin.getCoin(), mCoin.getToken(), new OnTaskFinishedListener<GetCurrentCoinBalanceTask.CurrentCoinBalanceDao>() {
            @Override
            public void onTaskFinished(int responseCode, String responseMsg, GetCurrentCoinBalanceTask.CurrentCoinBalanceDao currentCoinBalanceDao) {
                if (Result.isFail(responseCode)) {
                    Misc.showToast(TransferWalletDetailActivity.this, responseMsg);
                    return;
                } else if (currentCoinBalanceDao == null) {
                    return;
                } else {
                    double total = ConvertUtils.stringToDouble(currentCoinBalanceDao.getAvailable(), 0.0) +
                            ConvertUtils.stringToDouble(currentCoinBalanceDao.getPeriod(), 0.0);
                    mAmount.setText(FormatUtils.formatBitcoinAmount(total));
                    mCanUsePrice.setText(FormatUtils.formatBitcoinAmount(ConvertUtils.stringToDouble(currentCoinBalanceDao.getAvailable(), 0.0)));
                    mFrozen.setText(FormatUtils.formatBitcoinAmount(ConvertUtils.stringToDouble(currentCoinBalanceDao.getPeriod(), 0.0)));
                    mConvertInto.setText(MessageFormat.format("{0}{1}", Currency.getInstance(mCurrency).getSymbol(),
                            total < 0 ? "--" :
                                    FormatUtils.formatAsset(total * mCoin.getRate())));
                }
            }
        }, this);

    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_my_transfer_wallet_detail;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_default_withe;
    }

    @Override
    public void doRefresh() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
        mLoadMoreWrapper.notifyDataSetChanged();
        // Makes getData restart at page 1 instead of advancing.
        needNextPage = false;
        if (mCoin != null && !Misc.isEmptyOrNull(mCoin.getId())) {
            mStartTime = 0;
            mEndTime = 0;
            getData();
            getTotal();
        }
    }


    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    /**
     * When shown, the visibility argument is forwarded to the empty view's setType, and the time
     * label shows the filter start month, or the current time when no positive start is set.
     */
    private void showEmptyView(boolean isShow, int visibility) {
        if (isShow) {
            mEmptyView.setType(visibility, null);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);

            mChooseTime.setText(FormatUtil.covertTimeForShort(TransferWalletDetailActivity.this,
                    mStartTime > 0 ? mStartTime * 1000L : System.currentTimeMillis()));
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDatePick(int year, int month) {
        mStartTime = FormatUtil.getMonthBegin(year, month) / 1000;
        mEndTime = FormatUtil.getMonthEnd(year, month) / 1000;
        mAdapter.notifyDataSetChanged();
        mLoadMoreWrapper.notifyDataSetChanged();
        needNextPage = false;
        mLoadContext = this;
        getData();
    }
}
