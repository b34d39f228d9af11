/*
 * Shows one coin's balance header and a paged, month-filterable list of its transfer records,
 * fetched through GetTribeAccountWalletRecordTask. startActivity passes the coin and a currency
 * code as extras; onCreate reads them, fills the header and builds the list with sticky date
 * groups and a load-more footer. Paging depends on mPage and needNextPage: getData requests page 1
 * and replaces the list when needNextPage is false, and otherwise requests the next page and
 * appends it. doRefresh and onDatePick both clear needNextPage before calling getData, so each of
 * them starts again from page 1.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.ralrinia.app.protocol.btckan.GetTribeAccountWalletRecordTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.ralrinia.bkdatatraker.Utils.SystemInfoUtils;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.text.MessageFormat;

public class TribeWalletDetailActivity extends BaseRefreshActivity implements DialogHelper.DatePickerCallback {

    /**
     * Extra key for the serialized CoinDao, read back in onCreate with getSerializableExtra.
     */
    public static String COIN = "coin";

    /**
     * Extra key for the currency code that supplies the converted-value symbol and is handed to
     * the record adapter.
     */
    public static String CURRENCY = "currency";

    private LoadRecyclerView mRecyclerView;

    private AccountCoinRecordAdapter mAdapter;

    private CoinDao mCoin;

    /**
     * Holds the last non-null task result; refreshViews only checks it for null before redrawing
     * the header.
     */
    private GetTribeAccountWalletRecordTask.CoinTransferRecordDao mCoinTransferRecordDao;

    /* 头部 */
    private TextView mTitle, mAmount, mCanUsePrice, mFrozen, mConvertIntoHint, mConvertInto;

    /**
     * Passed as the last argument of each record request: set to this for the first load and for
     * date picks, and set to null for later pages and once any response arrives.
     */
    private Context mLoadContext;

    private TribeEmptyView mEmptyView;

    private NestedScrollView mEmptyLayout;

    private View btnDatePick;

    private TextView mChooseTime;

    /**
     * Filter window in epoch seconds, because onDatePick divides milliseconds by 1000; a value of
     * 0 in both fields means no month is chosen, which doRefresh restores.
     */
    private long mStartTime, mEndTime;

    private int mPageSize = 20;
    private int mPage = 1;
    private LoadFinishCallBack mLoadFinisCallBack;
    private boolean needNextPage = false;
    private TextView mFooterTv;
    private LoadMoreWrapper mLoadMoreWrapper;
    private String mCurrencyCode;

    /**
     * onCreate calls getName on the coin without a null check, so coin must not be null.
     */
    public static void startActivity(Context context, CoinDao coin, String currency) {
        Intent intent = new Intent(context, TribeWalletDetailActivity.class);
        intent.putExtra(COIN, coin);
        intent.putExtra(CURRENCY, currency);
        context.startActivity(intent);
    }

    public int getChildLayout() {
        return R.layout.activity_my_wallet_detail;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_default_withe;
    }

    /**
     * Pull-to-refresh entry: drops any month filter and reloads page 1, but only when the coin has
     * a non-empty id.
     */
    public void doRefresh() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
        mLoadMoreWrapper.notifyDataSetChanged();
        needNextPage = false;
        if (mCoin != null && !Misc.isEmptyOrNull(mCoin.getId())) {
            mStartTime = 0;
            mEndTime = 0;
            getData();
        }
    }

    @Override
    protected int[] getRefreshChildren() {
        // Returns no extra child views to the base refresh handling.
        return new int[0];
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
        int statusBarHeight = Misc.getStatusBarHeight(this);
        // Adds the gap between the status bar height and 10dp to the top padding; Math.abs keeps
        // it non-negative, e.g. a 24px bar with 10dp = 30px adds 6px.
        mAmount.setPadding(mAmount.getPaddingLeft(), mAmount.getPaddingTop() + Math.abs(statusBarHeight - Misc.dpToPx(10)), mAmount.getPaddingRight(), mAmount.getPaddingBottom());

        Intent intent = getIntent();
        mCoin = (CoinDao) intent.getSerializableExtra(COIN);
        mCurrencyCode = intent.getStringExtra(CURRENCY);

        // The mark joins the activity's meta-data string with a query that names the coin.
        setActivityMark(SystemInfoUtils.getMetaDataStringFromActivity(this, this.getClass().getSimpleName(), "") + "?type=ksite&coin=" + mCoin.getName());

        Misc.initToolbar(this, R.string.current_currency, true, true);

        mTitle.setText(mCoin.getName());
        initView();
        initData();
        refreshHead();
        setRefreshAnimatiorEnabled(false);
    }

    private void refreshHead() {
        mAmount.setText(FormatUtils.formatBitcoinAmount(mCoin.getTotalCoin()));
        mCanUsePrice.setText(FormatUtils.formatBitcoinAmount(mCoin.getAvailable()));
        mFrozen.setText(FormatUtils.formatBitcoinAmount(mCoin.getFrozen()));
        // Shows the currency symbol followed by the formatted total, or followed by "--" when the
        // total is negative.
        mConvertInto.setText(MessageFormat.format("{0}{1}", Currency.getInstance(mCurrencyCode).getSymbol(), (mCoin.getTotal() < 0) ? ("--") : (FormatUtils.formatAsset(mCoin.getTotal()))));
        mConvertIntoHint.setText(getString(R.string.trade_label_convert_into, mCurrencyCode));
    }

    private void initView() {
        if (mClassicsHeader != null) {
            mClassicsHeader.setTitleColor(R.color.white);
            mClassicsHeader.setArrowColor(R.color.white);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setBackgroundColor(getResources().getColor(Misc.getThemeResource(this, R.attr.background9)));
        }
    }

    private void initData() {
        mLoadContext = this;
        // The adapter starts without records; rows only come in through refresh or load in
        // getData.
        mAdapter = new AccountCoinRecordAdapter(mCurrencyCode, null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        StickyDecoration sectionItemDecoration = StickyDecoration.Builder
                .init(new GroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        //获取群组名
                        if (position < 0) {
                            return null;
                        }
                        if (mAdapter.getItemCount() > position) {
                            CoinRecordDao order = mAdapter.getItemData(position);
                            return FormatUtil.covertTimeForShort(TribeWalletDetailActivity.this, order.getTime() * 1000L);
                        }
                        return null;
                    }
                }).setGroupBackground(getResources().getColor(Misc.getThemeResource(this, R.attr.decoration_default)))
                .setGroupHeight(Misc.dpToPx(40))
                .setDivideColor(getResources().getColor(Misc.getThemeResource(this, R.attr.divider_default)))
                .setDivideHeight(2)
                .setDivideMarginLeft(Misc.dpToPx(15))
                .setGroupTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_tertiary)))
                .setGroupTextSize(Misc.dpToPx(14))
                .setTextSideMargin(Misc.dpToPx(15))//头部文字横向边距
                .build();
        mRecyclerView.addItemDecoration(sectionItemDecoration);
        // The wrapper adds the loading footer after the adapter's rows, so after data changes both
        // are notified.
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        View footerView = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRecyclerView, false);
        mFooterTv = (TextView) footerView.findViewById(R.id.loading_text);
        mLoadMoreWrapper.setLoadMoreView(footerView);
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        // The recycler itself receives loadFinish after every response.
        mLoadFinisCallBack = mRecyclerView;
        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {

            @Override
            public void loadMore() {
                // Blocks scroll-triggered loads once the last page has arrived or a first load is
                // in flight.
                if (needNextPage) {
                    getData();
                }
            }
        });
        btnDatePick.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                DialogHelper.showDateDialogYearMonth(TribeWalletDetailActivity.this, true, TribeWalletDetailActivity.this);
            }
        });
        Misc.setupSecurityPasswordIfNotSet(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Toolbar and status bar colours are set again on every resume.
        mToolbar.setBackgroundColor(getResources().getColor(Misc.getThemeResource(this, R.attr.background9)));
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(Misc.getThemeResource(this, R.attr.background9)));
    }

    private void getData() {
        showEmptyView(false, 0);
        // needNextPage is true only after a full page, so it moves on to the next page; otherwise
        // the request starts from page 1.
        if (needNextPage) {
            mPage++;
            mLoadContext = null;
        } else {
            mPage = 1;
        }
        GetTribeAccountWalletRecordTask.execute(mPage, mPageSize, mCoin.getId(), mCoin.getToken(), mStartTime, mEndTime, new OnTaskFinishedListener<GetTribeAccountWalletRecordTask.CoinTransferRecordDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetTribeAccountWalletRecordTask.CoinTransferRecordDao result) {
                // Indicators are stopped before any result is checked, so a failure doesn't leave
                // them spinning.
                stopRefreshing();
                if (mLoadContext != null) {
                    mLoadContext = null;
                }
                mLoadFinisCallBack.loadFinish(null);
                if (Result.isFail(code)) {
                    Misc.showToast(TribeWalletDetailActivity.this, message);
                    // Undoing the increment makes the next load-more ask for the same page again.
                    if (mPage > 1) {
                        mPage--;
                    }
                    // The empty view appears only if nothing was loaded before; already shown rows
                    // stay.
                    showEmptyView(mAdapter.getItemCount() == 0, TribeEmptyView.NO_RESULT);
                    return;
                }
                if (result == null) {
                    if (mPage > 1) {
                        mPage--;
                    }
                    showEmptyView(mAdapter.getItemCount() == 0, TribeEmptyView.NO_RESULT);
                    return;
                }
                mCoinTransferRecordDao = result;
                refreshViews();

                // A missing list counts as the end of the data.
                if (result.getList() == null) {
                    needNextPage = false;
                    mFooterTv.setText(getResources().getString(R.string.no_more_text));
                    showEmptyView(mAdapter.getItemCount() == 0, TribeEmptyView.NO_RESULT);
                    return;
                }
                // A short page ends paging, e.g. 13 records of 20; exactly 20 keeps paging on,
                // even if the next page turns out empty.
                if (result.getList().size() < mPageSize) {
                    needNextPage = false;
                    mFooterTv.setText(getResources().getString(R.string.no_more_text));
                } else {
                    needNextPage = true;
                    mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                }
                // Page 1 replaces the rows and the rate; later pages only append rows.
                if (mPage == 1) {
                    mAdapter.refresh(result.getList(), result.getRate());
                } else {
                    mAdapter.load(result.getList());
                }
                mLoadMoreWrapper.notifyDataSetChanged();
                // Covers a first page that came back empty.
                if (mAdapter.getItemCount() == 0) {
                    showEmptyView(true, TribeEmptyView.NO_RESULT);
                }
            }
        }, mLoadContext);
    }

    private void refreshViews() {
        if (mCoinTransferRecordDao == null) {
            return;
        }
        refreshHead();
    }

    /**
     * Switches between the empty layout and the list. The date label shows the picked month's
     * start, or the current time when no month is set.
     */
    private void showEmptyView(boolean visible, int type) {
        if (visible) {
            mEmptyView.setType(type, null);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mChooseTime.setText(FormatUtil.covertTimeForShort(this, mStartTime > 0 ? mStartTime * 1000 : System.currentTimeMillis()));
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDatePick(int year, int month) {
        // Month bounds come in milliseconds and are stored as seconds to match the request fields.
        mStartTime = FormatUtil.getMonthBegin(year, month) / 1000;
        mEndTime = FormatUtil.getMonthEnd(year, month) / 1000;
        mAdapter.notifyDataSetChanged();
        mLoadMoreWrapper.notifyDataSetChanged();
        // Resetting paging makes getData fetch page 1 of the new month and replace the list.
        needNextPage = false;
        mLoadContext = this;
        getData();
    }
}
