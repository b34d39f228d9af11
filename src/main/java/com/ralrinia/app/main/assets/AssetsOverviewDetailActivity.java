/*
 * Shows one coin holding in detail: a header of amount, price, value, profit and cost converted to
 * the display currency, and below it a paged balance history. doRefresh starts both loads:
 * GetAssetsBeanTask fills the header through refreshHeadView, and getPage fetches history pages
 * keyed by the cursor mBefore. Tapping the edit area opens a dialog whose confirmed text goes to
 * ModifyBalanceCostTask. On success the header and the history from its first page are both
 * reloaded. mCurrency is fixed in onCreate from the preferred currency and is used by the header
 * titles, the dialog text and the adapter.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.AssetsOverviewDetailAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.BkAssetFooterBar;
import com.ralrinia.app.customview.LoadFinishCallBack;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.dialog.EditDialog;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetAssetsBeanTask;
import com.ralrinia.app.protocol.btckan.GetOverviewBalanceHistoryTask;
import com.ralrinia.app.protocol.btckan.ModifyBalanceCostTask;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBean;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBeanDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class AssetsOverviewDetailActivity extends BaseRefreshActivity {

    /**
     * Extras read in onCreate; coin and token go to every request, account type only to the
     * balance request.
     */
    public static final String COIN = "coin";
    public static final String TOKEN = "token";
    public static final String ACCOUNT_TYPE = "account_type";
    private TextView mTitle;
    private TextView mTvAssetsAmount;
    private TextView mTvAmount;
    private TextView mTvPositionProfitRate;
    private TextView mTvPositionProfit;
    private TextView mTvCoinPosition;
    private TextView mTvPositionBalance;
    private TextView mTvCost;
    private TextView mTvCurrentPrice;
    private TextView mTvTitlePositionBalance;
    private TextView mTvTitleCurrentPrice;
    private TextView mTvTitlePositionProfit;
    private TextView mTvTitleCost;

    private LoadRecyclerView mRv;
    private TribeEmptyView mEmptyView;
    private NestedScrollView mEmptyLayout;
    private ViewGroup mLayoutEdit;
    private BkAssetFooterBar mBottomActionbar;

    private String mCoin, mToken, mAccountType;
    /**
     * Paging cursor sent as the "before" argument; "0" requests the first page and each response
     * supplies the next value.
     */
    private String mBefore = "0";
    /**
     * Items requested per page; a response shorter than this is treated as the last page.
     */
    private final int mPageSize = 20;

    private TextView mFooterTv;
    private boolean isPageLoading;
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * The same LoadRecyclerView as mRv, held through its callback interface so a finished request
     * can end the load-more state.
     */
    private LoadFinishCallBack mLoadFinisCallBack;
    private AssetsOverviewDetailAdapter mAdapter;

    /**
     * History rows accumulated across pages; a first-page load clears it, a load-more appends to
     * it.
     */
    private List<GetOverviewBalanceHistoryTask.OverviewBalanceBean> mList = new ArrayList<>();
    private String mCurrency;

    public static void startActivity(Context context, String coin, String token, String accountType) {
        Intent intent = new Intent(context, AssetsOverviewDetailActivity.class);
        intent.putExtra(COIN, coin);
        intent.putExtra(TOKEN, token);
        intent.putExtra(ACCOUNT_TYPE, accountType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitle = (TextView) findViewById(R.id.title);
        mTvAssetsAmount = (TextView) findViewById(R.id.tv_assets_amount);
        mTvAmount = (TextView) findViewById(R.id.tv_amount);
        mTvTitlePositionBalance = (TextView) findViewById(R.id.tv_title_position_balance);
        mTvTitleCurrentPrice = (TextView) findViewById(R.id.tv_title_current_price);
        mTvPositionProfitRate = (TextView) findViewById(R.id.tv_position_profit_rate);
        mTvPositionBalance = (TextView) findViewById(R.id.tv_position_balance);
        mTvCurrentPrice = findViewById(R.id.tv_current_price);
        mTvTitlePositionProfit = (TextView) findViewById(R.id.tv_title_position_profit);
        mTvTitleCost = (TextView) findViewById(R.id.tv_title_cost);
        mTvPositionProfit = (TextView) findViewById(R.id.tv_position_profit);
        mTvCoinPosition = (TextView) findViewById(R.id.tv_coin_position);
        mTvCost = (TextView) findViewById(R.id.tv_cost);

        mRv = (LoadRecyclerView) findViewById(R.id.rv);
        mEmptyView = (TribeEmptyView) findViewById(R.id.empty_view);
        mEmptyLayout = (NestedScrollView) findViewById(R.id.empty_layout);
        mLayoutEdit = (ViewGroup) findViewById(R.id.layout_edit);
        mBottomActionbar = (BkAssetFooterBar) findViewById(R.id.bottom_actionbar);

        Misc.initToolbar(this, getResources().getString(R.string.assets_detail), true);
        // The toolbar title is blanked; the coin-specific title is written to mTitle by
        // refreshHeadView once the balance arrives.
        Misc.setToolbarTitle(this, "");
        mCoin = getIntent().getStringExtra(COIN);
        mToken = getIntent().getStringExtra(TOKEN);
        mAccountType = getIntent().getStringExtra(ACCOUNT_TYPE);
        // CNY preference picks the CNY entry, anything else falls back to USD; the resulting code
        // is passed to the adapter and used in labels.
        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
            mCurrency = Currency.getInstance("CNY").getCurrencyCode();
        } else {
            mCurrency = Currency.getInstance("USD").getCurrencyCode();
        }
        initView();
        setRefreshAnimatiorEnabled(false);
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this
                , LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(layoutManager);
        mAdapter = new AssetsOverviewDetailAdapter(this, mCurrency);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                this, 1, 1,
                Misc.getThemeResource(this, R.attr.divider_default));
        dividerItemDecoration.setMarginLeft(Misc.dpToPx(15));
        mRv.addItemDecoration(dividerItemDecoration);

        // The adapter is wrapped so a loading footer follows the rows; list changes must be
        // announced on the wrapper, as getPage does.
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        View loadMoreFooterView = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRv, false);
        mFooterTv = loadMoreFooterView.findViewById(R.id.loading_text);
        // The footer text stays hidden until the first page returns, then shows either "no more"
        // or the loading text.
        mFooterTv.setVisibility(View.GONE);
        mLoadMoreWrapper.setLoadMoreView(loadMoreFooterView);
        mLoadFinisCallBack = mRv;
        mRv.setAdapter(mLoadMoreWrapper);

        mAdapter.setOnItemClickListener(new AssetsOverviewDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });

        mRv.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // Scrolling to the end fetches the next page using the cursor from the last
                // response.
                getPage(true);
            }
        });

        mLayoutEdit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI
                        , GoogleAnalystics.ACTION_PRESS, GoogleAnalystics.CHANGE_COST_PRICE);
                EditDialog editDialog = new EditDialog.Builder(AssetsOverviewDetailActivity.this)
                        .setTitleText(getResources().getString(R.string.wallet_modify_balance_cost))
                        .setDesGravity(Gravity.START)
                        .setIsAssets(true)
                        .setDescText(String.format(getResources()
                                .getString(R.string.current_balance_cost), mTvCost.getText().toString(), mCurrency))
                        .setHintText(getResources().getString(R.string.wallet_input_cost))
                        .setTipText(getResources().getString(R.string.wallet_modify_balance_cost_tip))
                        .setAcceptHint(false)
                        .setCancelText(getResources().getString(R.string.public_close))
                        .setOnConfirmListener(new EditDialog.OnConfirmListener() {
                            @Override
                            public void confirm(String inputText) {
                                // The raw dialog text is handed on; modifyBalanceCost normalizes
                                // it before sending.
                                modifyBalanceCost(inputText);
                            }
                        })
                        .createDialog();
                editDialog.show();
            }
        });
    }

    public void refreshHeadView(AssetsBeanDao assetsBeanDao) {

        // If the coin, balance or exchange rate is missing the header is left as it was, since
        // every amount below depends on all three.
        if (assetsBeanDao.getCoin() == null || assetsBeanDao.getBalance() == null || assetsBeanDao.getRate() == null) {
            return;
        }
        AssetsBean.CoinBean coinBean = assetsBeanDao.getCoin();
        AssetsBean.BalanceBean balanceBean = assetsBeanDao.getBalance();
        mTitle.setText(String.format(getResources().getString(R.string.assets_detail), coinBean.getSymbol()));
        mTvAssetsAmount.setText(String.format(getResources().getString(R.string.assets_amount), coinBean.getSymbol()));
        mTvTitlePositionBalance.setText(String.format(getResources().getString(R.string.position_balance), mCurrency));
        mTvTitleCurrentPrice.setText(String.format(getResources().getString(R.string.current_price), mCurrency));
        mTvTitlePositionProfit.setText(String.format(getResources().getString(R.string.position_profit), mCurrency));
        mTvTitleCost.setText(String.format(getResources().getString(R.string.cost1), mCurrency));

        // The held amount stays in coin units, rounded to the coin's display decimals; the amounts
        // below are multiplied by getRateFormCurrency to reach the display currency.
        mTvAmount.setText(FormatUtils.formatOTCCurrency(balanceBean.getTotalBalanceDouble(), coinBean.getDisplayDecimal()));
        // The rate is a fraction scaled to percent: 0.1234 becomes 12.34 before formatting, then
        // "%" is appended.
        mTvPositionProfitRate.setText(FormatUtils.formatAsset(assetsBeanDao.getProfitRateDouble() * 100) + "%");
        // Colors come from the raw profit and profit-rate values, so the sign of the unconverted
        // value picks green or red.
        mTvPositionProfitRate.setTextColor(Misc.getTextGreenRedColor(this, assetsBeanDao.getProfitRate()));
        mTvPositionProfit.setTextColor(Misc.getTextGreenRedColor(this, assetsBeanDao.getProfit()));
        mTvPositionProfit.setText(FormatUtils.formatAsset(ConvertUtils.mul(assetsBeanDao.getProfitDouble(), assetsBeanDao.getRate().getRateFormCurrency())));
        // Position value is balance × price × rate, e.g. 2 coins × 100 × 7 = 1400 in the display
        // currency.
        mTvPositionBalance.setText(FormatUtils.formatAsset(ConvertUtils.mul(balanceBean.getTotalBalanceDouble(), assetsBeanDao.getPriceDouble(), assetsBeanDao.getRate().getRateFormCurrency())));
        mTvCurrentPrice.setText(FormatUtils.formatPrice(ConvertUtils.mul(assetsBeanDao.getPriceDouble(), assetsBeanDao.getRate().getRateFormCurrency()), 0));
        mTvCoinPosition.setText(FormatUtils.formatAsset(assetsBeanDao.getPositionPercentDouble() * 100) + "%");
        mTvCost.setText(FormatUtils.formatPrice(ConvertUtils.mul(assetsBeanDao.getCostDouble(), assetsBeanDao.getRate().getRateFormCurrency()), 0));

        mBottomActionbar.refreshView(1, assetsBeanDao);
        // The action bar appears only when at least one of deposit, swap, self transfer or
        // withdraw is supported.
        if (coinBean.isSupportDeposit() || coinBean.isSupportSwap()
                || coinBean.isSupportSelfTransfer() || coinBean.isSupportWithdraw()) {
            mBottomActionbar.setVisibility(View.VISIBLE);
        } else {
            mBottomActionbar.setVisibility(View.GONE);
        }
    }

    private void getAccountBalance() {
        GetAssetsBeanTask.execute(mCoin, mToken, mAccountType, new OnTaskFinishedListener<AssetsBeanDao>() {
            @Override
            public void onTaskFinished(int resultType, String resultMessage, AssetsBeanDao data) {
                if (isFinishing()) {
                    return;
                }
                // Refresh is stopped before the result check, so a failed load also ends the
                // pull-to-refresh spinner.
                stopRefreshing();
                if (Result.isFail(resultType) || data == null) {
                    Misc.showToast(AssetsOverviewDetailActivity.this, resultMessage);
                    return;
                }
                refreshHeadView(data);
            }
        }, this);
    }

    private void getPage(final boolean loadMore) {
        // A non-load-more call restarts from the first page; the list itself is cleared only once
        // the response arrives, so old rows stay visible meanwhile.
        if (!loadMore) {
            mBefore = "0";
        }
        GetOverviewBalanceHistoryTask.execute(mBefore, String.valueOf(mPageSize), mCoin, mToken,
                new OnTaskFinishedListener<GetOverviewBalanceHistoryTask.OverviewBalanceHistoryDao>() {
                    @Override
                    public void onTaskFinished(int resultType, String resultMessage,
                                               GetOverviewBalanceHistoryTask.OverviewBalanceHistoryDao overviewBalanceHistoryDao) {
                        // The load-more state is ended for every response, including failed or
                        // empty ones, before any early return.
                        mLoadFinisCallBack.loadFinish(null);
                        isPageLoading = false;
                        // A failed, empty-bodied or late response leaves the list, footer and
                        // cursor unchanged, so the next load-more retries the same cursor.
                        if (isFinishing() || overviewBalanceHistoryDao == null || overviewBalanceHistoryDao.getItems() == null || Result.isFail(overviewBalanceHistoryDao.getCode())) {
                            return;
                        }
                        // A short page marks the end: 7 items of 20 shows "no more"; exactly 20
                        // keeps the loading text since more may follow.
                        if (overviewBalanceHistoryDao.getItems().size() < mPageSize) {
                            mFooterTv.setText(getResources().getString(R.string.no_more_text));
                        } else {
                            mFooterTv.setText(getResources().getString(R.string.refreshing_text));
                        }
                        if (!loadMore) {
                            mList.clear();
                        }
                        mList.addAll(overviewBalanceHistoryDao.getItems());
                        // The adapter gets the whole accumulated list plus this response's rate,
                        // so earlier rows are shown with the newest rate.
                        mAdapter.updateList(mList, overviewBalanceHistoryDao.getRate());
                        mLoadMoreWrapper.notifyDataSetChanged();
                        mFooterTv.setVisibility(View.VISIBLE);
                        // The cursor advances only after the rows are added; the next loadMore
                        // sends this value.
                        mBefore = overviewBalanceHistoryDao.getBefore();
                    }
                }, null);

        isPageLoading = true;
    }

    private void modifyBalanceCost(String inputText) {
        // The typed cost goes through ConvertUtils.replaceSeparator before being sent, so the
        // request does not carry the input exactly as typed.
        ModifyBalanceCostTask.execute(mCoin, mToken, ConvertUtils.replaceSeparator(inputText),
                new OnTaskFinishedListener<ModifyBalanceCostTask.ModifyBalanceCostDao>() {
                    @Override
                    public void onTaskFinished(int resultType, String resultMessage, ModifyBalanceCostTask.ModifyBalanceCostDao data) {
                        if (isFinishing()) {
                            return;
                        }
                        // A missing params object counts as failure even when the result type is
                        // success, and shows the server message.
                        if (Result.isFail(resultType) || data == null || data.getParams() == null) {
                            Misc.showToast(AssetsOverviewDetailActivity.this, resultMessage);
                            return;
                        }
                        // After a cost change both the header and the history restart from the
                        // top, since cost and profit figures depend on it.
                        getAccountBalance();
                        getPage(false);
                        Misc.showToast(AssetsOverviewDetailActivity.this, getResources().getString(R.string.public_success));
                    }
                }, this);
    }

    @Override
    public void stopRefreshing() {
        // mRefreshLayout is inherited from BaseRefreshActivity; the guard covers calls made while
        // it is unset.
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.finishRefresh();
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_assets_overview_detail;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_default_center;
    }

    @Override
    public void doRefresh() {
        // Refresh loads the header and the first history page in parallel; their callbacks update
        // separate views.
        getAccountBalance();
        getPage(false);
    }

    @Override
    protected int[] getRefreshChildren() {
        // An empty array means no child view ids are returned to BaseRefreshActivity.
        return new int[0];
    }
}
