/*
 * Shows one OTC wallet coin's balances and a paged list of its transfer records, which the user
 * can filter to a single month. A caller starts the screen with a serialized CoinDao extra.
 * onCreate fills the header from that object and wires up the list. doRefresh, the refresh hook,
 * then reloads the records through getData and the balances through getTotal. The paging state
 * (mPage, needNextPage, mLoadContext) is shared by getData, its callback, the load-more listener,
 * onResume and onDatePick. onDatePick sets second-based time bounds and restarts the list at page
 * one.
 */
package com.ralrinia.app.main.trade.otc;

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
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CoinRecordDao;
import com.ralrinia.app.protocol.btckan.GetOTCCurrentCoinBalanceTask;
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

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements DatePickerCallback so that the year-month dialog opened by the date button reports
 * back to onDatePick.
 */
public class OtcWalletDetailActivity extends BaseRefreshActivity implements DialogHelper.DatePickerCallback {
    private AccountCoinRecordAdapter mAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * A response shorter than this is taken as the last page, which turns further load-more
     * requests off.
     */
    private int mPageSize = 20;
    private GetTransferAccountWalletRecordTask.CoinTransferRecordDao mCoinTransferRecordDao;
    /**
     * One-based. getData raises it before a load-more request, and the callback lowers it again
     * when that request fails.
     */
    private int mPage = 1;
    /**
     * Set true only after a full page arrives. It gates the load-more listener and tells getData
     * to advance a page rather than restart at page one.
     */
    private boolean needNextPage = false;
    private TextView mFooterTv;
    /**
     * Mirrors the adapter rows so a click position can be mapped to an order number. Page one
     * replaces it with the response list itself; later pages append to it.
     */
    private List<CoinRecordDao> mList = new ArrayList<>();
    private LoadFinishCallBack mLoadFinisCallBack;
    /**
     * Set to the activity for first and date-filtered loads, and nulled before load-more requests
     * and after each response. It is passed to the record task as its last argument.
     */
    private Context mLoadContext;
    private CoinDao mCoin;

    public static String COIN = "coin";
    private String mCurrency;
    public TextView mAmount;
    public TextView mCanUsePrice;
    public TextView mFrozen;
    public TextView mConvertIntoHint;
    public TextView mConvertInto;
    public TextView mTitle;
    public LoadRecyclerView mRecyclerView;
    public TribeEmptyView mEmptyView;
    public NestedScrollView mEmptyLayout;
    public View btnDatePick;
    public TextView mChooseTime;
    public ViewGroup mTrade;
    public ViewGroup mTransfer;
    /**
     * Bounds in seconds (onDatePick divides milliseconds by 1000). doRefresh resets both to 0
     * before reloading.
     */
    private long mStartTime;
    private long mEndTime;

    /**
     * Puts the coin in the intent under COIN, where onCreate reads it back with
     * getSerializableExtra.
     */
    public static void startActivityForResult(Activity activity, CoinDao data, int requestCode) {
        Intent intent = new Intent(activity, OtcWalletDetailActivity.class);
        intent.putExtra(COIN, data);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAmount = (TextView) findViewById(R.id.amount);
        mCanUsePrice = (TextView) findViewById(R.id.can_use_price);
        mFrozen = (TextView) findViewById(R.id.frozen);
        mConvertIntoHint = (TextView) findViewById(R.id.convert_into_hint);
        mConvertInto = (TextView) findViewById(R.id.convert_into);
        mTitle = (TextView) findViewById(R.id.title);
        mRecyclerView = (LoadRecyclerView) findViewById(R.id.recyclerView);
        mEmptyView = (TribeEmptyView) findViewById(R.id.empty_view);
        mEmptyLayout = (NestedScrollView) findViewById(R.id.empty_layout);
        btnDatePick = findViewById(R.id.date_pick);
        mChooseTime = (TextView) findViewById(R.id.choose_time);
        mTrade = (ViewGroup) findViewById(R.id.trade);
        mTransfer = (ViewGroup) findViewById(R.id.transfer);
        int statusBarHeight = Misc.getStatusBarHeight(this);
        // Adds the absolute gap between the status bar height and 10dp to the top padding. For
        // example, a 72px bar with 10dp equal to 30px adds 42px.
        mAmount.setPadding(mAmount.getPaddingLeft(), mAmount.getPaddingTop() + Math.abs((statusBarHeight - Misc.dpToPx(10))), mAmount.getPaddingRight(), mAmount.getPaddingBottom());
        mCoin = (CoinDao) getIntent().getSerializableExtra(COIN);
        // The mark is built from activity meta-data plus a query naming otc and the coin. It is
        // set before the null check, so it is recorded even without a coin, as "coin=null".
        String currMark = SystemInfoUtils.getMetaDataStringFromActivity(this, this.getClass().getSimpleName(), "");
        currMark += "?type=otc&coin=" + (mCoin != null ? mCoin.getName() : null);
        setActivityMark(currMark);
        if (mCoin == null) {
            return;
        }
        // Cleared on entry; the trade button sets it to this coin's name just before opening the
        // OTC screen.
        Config.getInstance().go_otc_coin_name = "";
        // CNY when the preferred currency is CNY, otherwise USD. The code drives the header
        // symbol, the conversion hint and the adapter.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mCurrency = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            mCurrency = Currency.getInstance("USD").getCurrencyCode();
        }
        Misc.initToolbar(this, R.string.current_currency, true, true);
        mTitle.setText(getResources().getString(R.string.otc_account) + "·" + mCoin.getName());
        // The transfer entry appears only for coins that support transfer.
        if (mCoin.isSupportTransfer()) {
            mTransfer.setVisibility(View.VISIBLE);
        } else {
            mTransfer.setVisibility(View.GONE);
        }
        initView();
        initData();
        // Shows the balances carried in the intent until getTotal replaces them with server
        // values.
        refreshHead();
        setRefreshAnimatiorEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mToolbar.setBackgroundColor(getResources().getColor(Misc.getThemeResource(this, R.attr.background9)));
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(Misc.getThemeResource(this, R.attr.background9)));
        // On page one, clearing the flag makes the next getData start again at page one instead of
        // advancing.
        if (mPage == 1) {
            needNextPage = false;
        }
    }

    /**
     * Fills the header from the intent's CoinDao. A negative converted total is shown as "--"
     * after the currency symbol.
     */
    private void refreshHead() {
        mAmount.setText(FormatUtils.formatBitcoinAmount(mCoin.getTotalCoin()));
        mCanUsePrice.setText(FormatUtils.formatBitcoinAmount(mCoin.getAvailable()));
        mFrozen.setText(FormatUtils.formatBitcoinAmount(mCoin.getFrozen()));
        mConvertInto.setText(MessageFormat.format("{0}{1}", Currency.getInstance(mCurrency).getSymbol(),
                (mCoin.getTotal() < 0 ? "--" : FormatUtils.formatAsset(mCoin.getTotal()))));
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
                // The coin name is left in Config before OTCActivity starts.
                Config.getInstance().go_otc_coin_name = mCoin.getName();
                OTCActivity.startActivity(OtcWalletDetailActivity.this, false);
            }
        });
        mTransfer.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Builds a fresh CoinDao holding only coin, token, name and the available amount
                // as its balance, then hands it to the transfer jump.
                CoinDao data = new CoinDao();
                data.setCoin(mCoin.getCoin());
                data.setToken(mCoin.getToken());
                data.setName(mCoin.getName());
                data.setBalance(mCoin.getAvailable());
                BkAssetHelper.jumpByType(OtcWalletDetailActivity.this, "to_transfer", 15, data);
            }
        });
    }

    private void initData() {
        mLoadContext = this;
        mAdapter = new AccountCoinRecordAdapter(mCurrency, null, true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        StickyDecoration decoration = StickyDecoration.Builder
                .init(new GroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        // Names the sticky group for a row. The record time is in seconds, so it
                        // is multiplied by 1000 before formatting; positions outside the adapter
                        // get null.
                        if (position < 0) {
                            return null;
                        }
                        if (mAdapter.getItemCount() > position) {
                            CoinRecordDao bean = mAdapter.getItemData(position);
                            return FormatUtil.covertTimeForShort(OtcWalletDetailActivity.this, bean.getTime() * 1000L);
                        }
                        return null;
                    }
                })
                .setGroupBackground(getResources().getColor(Misc.getThemeResource(this, R.attr.decoration_default))) //背景色
                .setGroupHeight(Misc.dpToPx(40))//高度
                .setDivideColor(getResources().getColor(Misc.getThemeResource(this, R.attr.divider_default)))
                .setDivideHeight(2)
                .setDivideMarginLeft(Misc.dpToPx(15))
                .setGroupTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary))) //字体颜色
                .setGroupTextSize(Misc.dpToPx(14)) //字体大小
                .setTextSideMargin(Misc.dpToPx(15)) //靠左对齐
                .build();
        mRecyclerView.addItemDecoration(decoration);

        // The wrapper adds the footer view after the adapter's rows. getData switches the footer
        // text between "no more" and "refreshing".
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        View view = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRecyclerView, false);
        mFooterTv = (TextView) view.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(view);
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        // The recycler itself is told that loading has finished after every response, whether it
        // succeeded or failed.
        mLoadFinisCallBack = mRecyclerView;
        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // Scrolling to the end fetches only while the last page was full.
                if (needNextPage) {
                    getData();
                }
            }
        });
        btnDatePick.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                DialogHelper.showDateDialogYearMonth(OtcWalletDetailActivity.this, true, OtcWalletDetailActivity.this);
            }
        });
        mAdapter.setOnItemClickListener(new AccountCoinRecordAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Relies on mList staying in step with the adapter rows, which getData keeps by
                // updating both together.
                if (mList.get(position) != null) {
                    OTCOrderDetailsActivity.startActivity(OtcWalletDetailActivity.this, mList.get(position).getOrderNo());
                }
            }
        });
        Misc.setupSecurityPasswordIfNotSet(this, false);
    }

    /**
     * Hides the empty view, then either advances to the next page (when needNextPage is set) or
     * resets to page one. It then requests OTC records for the coin and time range. The callback
     * updates paging, the footer text, mList and the adapter.
     */
    private void getData() {
        showEmptyView(false, 0);
        if (needNextPage) {
            mPage++;
            // Load-more requests pass a null context to the task.
            mLoadContext = null;
        } else {
            mPage = 1;
        }
        GetTransferAccountWalletRecordTask.execute("OTC", mPage, mPageSize, mCoin.getId(), mCoin.getToken(), mStartTime, mEndTime, new OnTaskFinishedListener<GetTransferAccountWalletRecordTask.CoinTransferRecordDao>() {
            @Override
            public void onTaskFinished(int resultCode, String remark, GetTransferAccountWalletRecordTask.CoinTransferRecordDao data) {
                stopRefreshing();
                if (mLoadContext != null) {
                    mLoadContext = null;
                }
                mLoadFinisCallBack.loadFinish(null);
                // On failure the page is rolled back so a later load-more retries it. For example,
                // if page 3 fails, mPage returns to 2; needNextPage is still true, so the next
                // scroll requests 3 again.
                if (Result.isFail(resultCode)) {
                    Misc.showToast(OtcWalletDetailActivity.this, remark);
                    if (mPage > 1) {
                        mPage--;
                    }
                    // The empty view appears only if no rows are already shown, so a failed later
                    // page keeps the existing list.
                    showEmptyView(mAdapter.getItemCount() == 0, TribeEmptyView.NO_RESULT);
                    return;
                }
                if (data == null) {
                    if (mPage > 1) {
                        mPage--;
                    }
                    showEmptyView(mAdapter.getItemCount() == 0, TribeEmptyView.NO_RESULT);
                    return;
                }
                mCoinTransferRecordDao = data;
                // A response with no list ends paging, the same as a short page.
                if (data.getList() == null) {
                    needNextPage = false;
                    mFooterTv.setText(getResources().getString(R.string.no_more_text));
                    showEmptyView(mAdapter.getItemCount() == 0, TribeEmptyView.NO_RESULT);
                    return;
                }
                // With mPageSize 20, a response of 20 keeps paging on and one of 7 turns it off.
                if (data.getList().size() < mPageSize) {
                    needNextPage = false;
                    mFooterTv.setText(getResources().getString(R.string.no_more_text));
                } else {
                    needNextPage = true;
                    mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                }

                // Page one replaces the rows and the conversion rate; later pages append their
                // rows.
                if (mPage == 1) {
                    mList = data.getList();
                    mAdapter.refresh(data.getList(), data.getRate());
                } else {
                    mList.addAll(data.getList());
                    mAdapter.load(data.getList());
                }
                // The wrapper is notified rather than the inner adapter, so both the rows and the
                // footer redraw.
                mLoadMoreWrapper.notifyDataSetChanged();
                if (mAdapter.getItemCount() == 0) {
                    showEmptyView(true, TribeEmptyView.NO_RESULT);
                }
            }
        }, mLoadContext);
    }
    /**
     * Fetches current balances from the server. The total is available plus period, and "frozen"
     * shows period. Unparseable strings count as 0.0.
     */
    private void getTotal() {
        GetOTCCurrentCoinBalanceTask.execute(mCoin.getCoin(), mCoin.getToken(), new OnTaskFinishedListener<GetOTCCurrentCoinBalanceTask.OTCCurrentCoinBalanceDao>() {
            @Override
            public void onTaskFinished(int resultCode, String remark, GetOTCCurrentCoinBalanceTask.OTCCurrentCoinBalanceDao data) {
                if (Result.isFail(resultCode)) {
                    Misc.showToast(OtcWalletDetailActivity.this, remark);
                    return;
                }
                if (data == null) {
                    return;
                }
                // For example, available "1.5" and period "0.5" give 2.0; with a coin rate of 100,
                // the converted line shows 200.
                double t = ConvertUtils.stringToDouble(data.getAvailable(), 0.0) + ConvertUtils.stringToDouble(data.getPeriod(), 0.0);
                mAmount.setText(FormatUtils.formatBitcoinAmount(t));
                mCanUsePrice.setText(FormatUtils.formatBitcoinAmount(ConvertUtils.stringToDouble(data.getAvailable(), 0.0)));
                mFrozen.setText(FormatUtils.formatBitcoinAmount(ConvertUtils.stringToDouble(data.getPeriod(), 0.0)));
                mConvertInto.setText(MessageFormat.format("{0}{1}", Currency.getInstance(mCurrency).getSymbol(),
                        (t < 0 ? "--" : FormatUtils.formatAsset(t * mCoin.getRate()))));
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

    /**
     * Clears the date filter and reloads page one along with the balances. Nothing loads when the
     * coin or its id is missing.
     */
    @Override
    public void doRefresh() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
        mLoadMoreWrapper.notifyDataSetChanged();
        // Forces getData onto page one instead of advancing.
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
     * Swaps between the list and the empty layout. When showing empty, it also labels the time
     * button with the filter start or, with no filter, the current time.
     */
    private void showEmptyView(boolean show, int type) {
        if (show) {
            mEmptyView.setType(type, null);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            // mStartTime is in seconds, so it is scaled to milliseconds; 0 means no filter and
            // falls back to now.
            mChooseTime.setText(FormatUtil.covertTimeForShort(this, mStartTime > 0 ? mStartTime * 1000 : System.currentTimeMillis()));
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDatePick(int year, int month) {
        // FormatUtil returns milliseconds, which are divided down to the seconds the record task
        // and showEmptyView expect.
        mStartTime = FormatUtil.getMonthBegin(year, month) / 1000;
        mEndTime = FormatUtil.getMonthEnd(year, month) / 1000;
        mAdapter.notifyDataSetChanged();
        mLoadMoreWrapper.notifyDataSetChanged();
        // Clearing the flag and restoring mLoadContext makes the filtered load a fresh page-one
        // request like the first load. The balances are not reloaded, since the filter affects
        // only records.
        needNextPage = false;
        mLoadContext = this;
        getData();
    }
}
