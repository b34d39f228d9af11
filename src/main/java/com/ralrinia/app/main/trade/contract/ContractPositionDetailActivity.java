/*
 * Shows the details of one futures contract position and a paged list of its history records, then
 * lets the user share the position. The screen is opened through either startActivity helper,
 * which passes the position id and a copy-trading flag as intent extras. A refresh sends two
 * requests side by side: one for the position header and one for the first page of history. A
 * shared ObservableInt counts their successes, and the history list is only drawn once both have
 * arrived. Later pages are added through the load-more listener, which follows the server's
 * "before" cursor until a page comes back empty.
 */
package com.ralrinia.app.main.trade.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.databinding.ObservableInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ContractPositionDetailAdapter;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKUserPortfolioDBManager;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetContractPositionDetailTask;
import com.ralrinia.app.protocol.btckan.GetContractPositionHistoryListTask;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractPositionDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.PositionHistoryItemDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.push.WebShareExtras;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.List;

public class ContractPositionDetailActivity extends BaseRefreshActivity {

    /**
     * Latest successful response from the position detail request; initHeader reads its
     * position_info. It stays null until the first detail response succeeds.
     */
    private GetContractPositionDetailTask.ContractTransactionDetailDao mDetailDao;
    private ContractPositionDetailAdapter mAdapter;
    public TextView longOrShort;
    public ImageView marketLogo;
    public TextView contractCoin;
    public TextView statusText;
    public TextView mTotalProfitHint;
    public TextView mOpenAvgPriceHint;
    public TextView mTotalProfit;
    public TextView mOpenAvgPrice;
    public TextView mRoe;
    public TextView mMaxPositionHint;
    public TextView mMaxDepositHint;
    public TextView entrustType;
    public TextView mMaxPosition;
    public TextView mMaxDeposit;
    public TextView mCloseAvgPrice;
    public TextView mFee;
    public LoadRecyclerView mRecyclerView;
    public TextView mFeeHint;
    public TextView mInsuranceFeeHint;
    public TextView mInsuranceFee;
    public TextView mFundingFeeHint;
    public TextView mFundingFee;
    public TextView mCloseAvgPriceHint;
    public TextView mPriceHint;
    public TextView mProfitLossHint;
    public TextView mAmountHint;
    public ViewGroup warningTipLayout;
    public TextView warningTip;
    public TextView followShareProfitTitle;
    // 分享收益
    public TextView followShareProfit;
    public TextView positionAvgPriceTitle;
    public TextView positionAvgPrice;
    public TextView updateTimeTv;

    private LinearLayoutManager mLayoutManager;
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Paging cursor for the history request. A refresh resets it to an empty string, and each
     * successful page replaces it with the response's before value.
     */
    private String mBefore;
    /**
     * Gates the load-more listener. It is cleared when a page comes back with no items and set
     * again by each refresh.
     */
    private boolean needNextPage = true;

    // 用于更新界面更新 数值最后一个表示刷新次数
    private ObservableInt mObservableInt = new ObservableInt(-1);
    // 用于显示空视图
    public TribeEmptyView mEmptyView;
    private TextView mFooterTv;

    /**
     * Position id taken from the paramId extra. Both requests use it, and it is written into the
     * share bean.
     */
    private String mOrderId;
    /**
     * When true, both requests pass the selected portfolio trader id, and sharing uses the
     * web-share path instead of the position share dialog.
     */
    private boolean forCopy;

    private String mCopyTradingShareTag;
    private View mShareIcon;
    /**
     * Set only in initHeader, at the same time as itemBean, so a non-empty value here also means
     * itemBean is available to the share click handler.
     */
    private String mContractId;
    /**
     * Position record from the last detail response. The share handler serializes it.
     */
    private ContractPositionDao itemBean;
    /**
     * First page of history from the last refresh. The observable callback redraws the list from
     * it, so it stays null until a refresh page succeeds.
     */
    private GetContractPositionHistoryListTask.PostionHistoryDao mPostionHistoryDao;

    /**
     * Opens the screen without a paramType extra, so getStringExtra for it returns null in
     * onCreate.
     */
    public static void startActivity(Context mContext, String id, boolean forCopy) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, ContractPositionDetailActivity.class);
        mIntent.putExtra("paramId", id);
        mIntent.putExtra("bool_param", forCopy);
        mContext.startActivity(mIntent);
    }

    /**
     * Same as the three-argument overload, but also stores paramType, which onCreate reads into
     * mCopyTradingShareTag.
     */
    public static void startActivity(Context mContext, String id, String paramType, boolean forCopy) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, ContractPositionDetailActivity.class);
        mIntent.putExtra("paramId", id);
        mIntent.putExtra("paramType", paramType);
        mIntent.putExtra("bool_param", forCopy);
        mContext.startActivity(mIntent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the toolbar from the share toolbar layout returned by getChildToolbar. The
        // returned view is used below to find the share icon, then the title is cleared.
        View view = Misc.initToolbar(this, getResources().getString(R.string.futures_title_positon_detail), true);
        Misc.setToolbarTitle(this, "");
        initView();
        // Extras are read after initView, but before the share handler and the list setup. Both of
        // those later read mOrderId and forCopy.
        if (getIntent() != null) {
            this.mOrderId = getIntent().getStringExtra("paramId");
            this.mCopyTradingShareTag = getIntent().getStringExtra("paramType");
            this.forCopy = getIntent().getBooleanExtra("bool_param", false);
        }
        // Without a toolbar view, no share click listener is attached.
        if (null != view) {
            mShareIcon = view.findViewById(R.id.share);
            mShareIcon.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Clicks before the detail response has set mContractId do nothing, which
                    // keeps itemBean from being used before it exists.
                    if (!Misc.isEmptyOrNull(mContractId)) {
                        itemBean.setPositionId(mOrderId);
                        // Copies the position into a ContractCommonDao by writing it to JSON and
                        // parsing the JSON back. Fields whose JSON names match are carried over.
                        // The order id is set first, so the serialized bean carries the id this
                        // screen was opened with.
                        String itemStr = new Gson().toJson(itemBean);
                        ContractCommonDao shareBean = new Gson().fromJson(itemStr,
                                ContractCommonDao.class);
                        // A normal position gets the position share dialog, told whether the
                        // position is still open (status 1). A copy-trading position gets a web
                        // share built from its position id and the business type ct_contract.
                        if (!forCopy) {
                            // status 1：持仓中
                            boolean isOpenPosition = itemBean.getStatus() == 1;
                            // 判断是否是持有仓位
                            ShareDialog dialog = new ShareDialog(ContractPositionDetailActivity.this,
                                    shareBean, isOpenPosition, false);
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
                        } else {
                            WebShareExtras webShareExtras = new WebShareExtras();
                            webShareExtras.setId(shareBean.getPosition_id());
                            webShareExtras.setBusinessType("ct_contract");
                            ShareDialog dialog = new ShareDialog(webShareExtras,
                                    ContractPositionDetailActivity.this, null, false);
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
                        }
                    }
                }
            });
        }
        // Must run after initView, because it configures the mRecyclerView found there.
        initRecycler();
    }


    private void initView() {
        longOrShort = (TextView) findViewById(R.id.long_or_short);
        marketLogo = (ImageView) findViewById(R.id.market_logo);
        contractCoin = (TextView) findViewById(R.id.contract_coin);
        statusText = (TextView) findViewById(R.id.status_text);
        mTotalProfitHint = (TextView) findViewById(R.id.total_profit_hint);
        mOpenAvgPriceHint = (TextView) findViewById(R.id.open_avg_price_hint);
        mTotalProfit = (TextView) findViewById(R.id.total_profit);
        mOpenAvgPrice = (TextView) findViewById(R.id.open_avg_price);
        mRoe = (TextView) findViewById(R.id.roe);
        mMaxPositionHint = (TextView) findViewById(R.id.max_position_hint);
        mMaxDepositHint = (TextView) findViewById(R.id.max_deposit_hint);
        entrustType = (TextView) findViewById(R.id.entrust_type);
        mMaxPosition = (TextView) findViewById(R.id.max_position);
        mMaxDeposit = (TextView) findViewById(R.id.max_deposit);
        mCloseAvgPrice = (TextView) findViewById(R.id.close_avg_price);
        mFee = (TextView) findViewById(R.id.fee);
        mRecyclerView = (LoadRecyclerView) findViewById(R.id.recycler);
        mFeeHint = (TextView) findViewById(R.id.fee_hint);
        mInsuranceFeeHint = (TextView) findViewById(R.id.insurance_fee_hint);
        mInsuranceFee = (TextView) findViewById(R.id.insurance_fee);
        mFundingFeeHint = (TextView) findViewById(R.id.funding_fee_hint);
        mFundingFee = (TextView) findViewById(R.id.funding_fee);
        mEmptyView = findViewById(R.id.empty);

        mCloseAvgPriceHint = (TextView) findViewById(R.id.close_avg_price_hint);
        mPriceHint = (TextView) findViewById(R.id.price_hint);
        mProfitLossHint = (TextView) findViewById(R.id.profit_loss_hint);
        mAmountHint = (TextView) findViewById(R.id.amount_hint);

        warningTipLayout = (ViewGroup) findViewById(R.id.warning_tip_layout);
        warningTip = (TextView) findViewById(R.id.warning_tip);
        followShareProfitTitle = (TextView) findViewById(R.id.follow_share_profit_title);
        followShareProfit = (TextView) findViewById(R.id.follow_share_profit);
        positionAvgPriceTitle = (TextView) findViewById(R.id.position_avg_price_title);
        positionAvgPrice = (TextView) findViewById(R.id.position_avg_price);
        updateTimeTv = (TextView) findViewById(R.id.update_time);

    }


    /**
     * The adapter is wrapped in a LoadMoreWrapper so a loading footer can follow the items.
     * Adapter changes are therefore announced through the wrapper, not the inner adapter.
     */
    private void initRecycler() {
        //create adapter
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new ContractPositionDetailAdapter(this);
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //offset
        mRecyclerView.setOffset(10);

        //loadmore
        View loadMoreView = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, mRecyclerView, false);
        mFooterTv = loadMoreView.findViewById(R.id.loading_text);
        // The footer inflated above is handed to the wrapper. mFooterTv keeps a handle on its
        // loading text.
        mLoadMoreWrapper.setLoadMoreView(loadMoreView);

        //remove update animation
        final SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        // Turns off change animations so that notifyDataSetChanged during paging rebinds items
        // without crossfading them.
        itemAnimator.setSupportsChangeAnimations(false);

        //加载更多
        mRecyclerView.setLoadMoreListener(new LoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // After an empty page, scrolling to the end sends no more requests until the next
                // refresh.
                if (needNextPage) {
                    getPositionItemList(false);
                }
            }
        });

        // Reacts to every change of mObservableInt. A refresh resets the counter to -1, and each
        // successful response adds 1. For example, detail arrives (-1 to 0, nothing drawn), then
        // history arrives (0 to 1), and only then is the list replaced. The order in which the two
        // responses arrive does not matter.
        mObservableInt.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The value check means one success alone never draws the list. mPostionHistoryDao
                // must be set, because its items replace the adapter contents. checkEmpty is then
                // run, since the refresh branch of getPositionItemList returns before doing so.
                if (mObservableInt.get() >= 1 && null != mAdapter && null != mLoadMoreWrapper
                        && null != mRecyclerView && mPostionHistoryDao != null) {
                    mAdapter.refresh(mPostionHistoryDao.items);
                    mLoadMoreWrapper.notifyDataSetChanged();
                    mRecyclerView.loadFinish(null);
                    checkEmpty();
                }
            }
        });
    }

    /**
     * Fills every header view from the detail response. It returns without changes when the
     * response or its position_info is missing. It also sets itemBean and mContractId, which the
     * share button depends on.
     */
    private void initHeader() {
        if (mDetailDao != null && mDetailDao.position_info != null) {
            itemBean = mDetailDao.position_info;
            // The warning banner is shown only when the record carries a non-empty message, and is
            // hidden otherwise so a previous message does not linger after a refresh.
            if (!Misc.isEmptyOrNull(itemBean.getWarning_msg())) {
                warningTipLayout.setVisibility(View.VISIBLE);
                warningTip.setText(itemBean.getWarning_msg());
            } else {
                warningTipLayout.setVisibility(View.GONE);
            }
            // Status 1 means the position is still held. Only then is the last update time shown,
            // formatted with the full date pattern.
            if (itemBean.getStatus() == 1) {
                updateTimeTv.setVisibility(View.VISIBLE);
                updateTimeTv.setText(getString(R.string.update_time) + ": "
                        + DateFormatUtils.BKTimeStampToDate(itemBean.getUpdated_at(), DateFormatUtils.simpleDateFormatWhole));
            } else {
                updateTimeTv.setVisibility(View.GONE);
            }
            mContractId = itemBean.getContract_id();
            //1:多，其他:空
            longOrShort.setText(getString(itemBean.getPosition_side() == 1 ? R.string.futures_long : R
                    .string.futures_direction_short) + " " +
                    String.format(getString(R.string.contract_times), itemBean.getLeverage()));
            Glide.with(this).load(itemBean.getExchangeIcon()).centerCrop().into(marketLogo);

            // Side 1 is long. The badge colour follows the user's rise-colour setting: with green
            // as rise, long is green and short is red; otherwise the colours swap.
            if (1 == itemBean.getPosition_side()) { //多
                longOrShort.setBackground(getResources().getDrawable(Config.getInstance().isGreenRiseColor() ? R.drawable
                        .btn_action_solid_green : R.drawable.btn_action_solid_red));

            } else {//空
                longOrShort.setBackground(getResources().getDrawable(Config.getInstance().isGreenRiseColor() ? R.drawable
                        .btn_action_solid_red : R.drawable.btn_action_solid_green));

            }
            contractCoin.setText(itemBean.getContract_name());
            //持仓状态，1：持仓中，其他：已平仓
            statusText.setText(getString(itemBean.getStatus() == 1 ? R.string.futures_position_holding : R.string.futures_position_status_closed));
            statusText.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_light_blue)));

            mTotalProfitHint.setText(String.format(getString(R.string.total_profit_hint), itemBean.getMargin_symbol()));
            mTotalProfit.setText(FormatUtils.formatTsOnly(itemBean.getProfit()));
            // Profit and roe are parsed as BigDecimal to compare with zero, so both must hold
            // numeric text. Zero counts as a rise and gets the rise colour.
            BigDecimal profit = new BigDecimal(itemBean.getProfit());
            if (profit.compareTo(BigDecimal.ZERO) >= 0) {
                mTotalProfit.setTextColor(Config.getInstance().getRiseColor());
            } else {
                mTotalProfit.setTextColor(Config.getInstance().getFallColor());
            }
            // A non-negative roe gets a leading plus sign. For example, "12.5" shows as "+12.5%"
            // and "-3" as "-3%". A negative value already carries its minus sign.
            BigDecimal roe = new BigDecimal(itemBean.getRoe());
            if (roe.compareTo(BigDecimal.ZERO) >= 0) {
                mRoe.setText("+" + FormatUtils.formatTsOnly(itemBean.getRoe()) + "%");
                mRoe.setTextColor(Config.getInstance().getRiseColor());
            } else {
                mRoe.setText(FormatUtils.formatTsOnly(itemBean.getRoe()) + "%");
                mRoe.setTextColor(Config.getInstance().getFallColor());
            }
            mOpenAvgPriceHint.setText(String.format(getString(R.string.open_avg_price_hint), itemBean.getPrice_unit()));
            // Each numeric field below shows "--" when it is empty or null. Otherwise it is passed
            // through getTrailingZeroNumber and then formatTsOnly.
            if (Misc.isEmptyOrNull(itemBean.getCost_price())) {
                mOpenAvgPrice.setText("--");
            } else {
                mOpenAvgPrice.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getCost_price())));
            }
            mMaxPositionHint.setText(String.format(getString(R.string.max_position_amount_hint), itemBean.getQuantity_unit()));
            if (Misc.isEmptyOrNull(itemBean.getPosition_amount_display())) {
                mMaxPosition.setText("--");
            } else {
                mMaxPosition.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getPosition_amount_display())));
            }
            mMaxDepositHint.setText(String.format(getString(R.string.max_deposit_hint), itemBean.getMargin_symbol()));
            if (Misc.isEmptyOrNull(itemBean.getMargin())) {
                mMaxDeposit.setText("--");
            } else {
                mMaxDeposit.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getMargin())));
            }
            mCloseAvgPriceHint.setText(String.format(getString(R.string.close_postion_avg_price_hint), itemBean.getPrice_unit()));
            if (Misc.isEmptyOrNull(itemBean.getClose_price())) {
                mCloseAvgPrice.setText("--");
            } else {
                mCloseAvgPrice.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getClose_price())));
            }
            mFeeHint.setText(String.format(getString(R.string.position_fee), itemBean.getMargin_symbol()));
            if (Misc.isEmptyOrNull(itemBean.getFee())) {
                mFee.setText("--");
            } else {
                mFee.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getFee())));
            }
            mFundingFeeHint.setText(getString(R.string.futures_fund_fee) + "(" + itemBean.getMargin_symbol() + ")");
            // Funding fee and insurance clearing also show "--" when the text is exactly "0". A
            // value such as "0.00" does not match that check and is formatted as a number.
            if (!"0".equals(itemBean.getFunding_fee()) && !Misc.isEmptyOrNull(itemBean.getFunding_fee())) {
                mFundingFee.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getFunding_fee())));
            } else {
                mFundingFee.setText("--");
            }
            mInsuranceFeeHint.setText(String.format(getString(R.string.insurance_clear_hint), itemBean.getMargin_symbol()));
            // Unlike the other fields, the insurance value goes to formatTsOnly without
            // getTrailingZeroNumber.
            if (!"0".equals(itemBean.getInsurance_clear()) && !Misc.isEmptyOrNull(itemBean.getInsurance_clear())) {
                mInsuranceFee.setText(FormatUtils.formatTsOnly(itemBean.getInsurance_clear()));
            } else {
                mInsuranceFee.setText("--");
            }
            mPriceHint.setText(String.format(getString(R.string.tip_exchange_price), itemBean.getPrice_unit()));
            mProfitLossHint.setText(String.format(getString(R.string.profit_loss_hint), itemBean.getMargin_symbol()));
            mAmountHint.setText(String.format(getString(R.string.trade_amount_hint), itemBean.getQuantity_unit()));

            // Share-profit status 1 or 2 shows the share-profit row, with "--" for status 1 and
            // the actual amount for status 2, and moves the benefit price into the second slot.
            if (itemBean.getShare_profit_status() == 1 || itemBean.getShare_profit_status() == 2) {
                followShareProfitTitle.setVisibility(View.VISIBLE);
                followShareProfit.setVisibility(View.VISIBLE);
                followShareProfitTitle.setText(String.format(getString(R.string.ksite_copy_share_profit), itemBean.getMargin_symbol()));
                if (itemBean.getShare_profit_status() == 1) {
                    followShareProfit.setText("--");
                } else {
                    followShareProfit.setText(FormatUtils.formatTsOnly(itemBean.getActually_share_profit()));
                }
                positionAvgPriceTitle.setVisibility(View.VISIBLE);
                positionAvgPriceTitle.setText(String.format(getString(R.string.future_position_average_price4), itemBean.getPrice_unit()));
                positionAvgPrice.setVisibility(View.VISIBLE);
                positionAvgPrice.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getBenefit_price())));
            } else {
                // Any other status reuses the first slot to show the benefit price. The second
                // slot is set INVISIBLE rather than GONE, so it still takes up layout space.
                followShareProfitTitle.setVisibility(View.VISIBLE);
                followShareProfit.setVisibility(View.VISIBLE);
                followShareProfitTitle.setText(String.format(getString(R.string.future_position_average_price4), itemBean.getPrice_unit()));
                followShareProfit.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getBenefit_price())));
                // This row is hidden only here, in the branch that reuses the first slot.
                positionAvgPriceTitle.setVisibility(View.INVISIBLE);
                positionAvgPrice.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_contract_position_detail;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_share;
    }

    @Override
    public void doRefresh() {
        // Resets the counter, so the two responses below must both succeed again before the
        // observable callback redraws the list.
        mObservableInt.set(-1);
        // 开始刷新
        getData();
        // Passing true restarts paging from an empty cursor, so the list is replaced rather than
        // extended.
        getPositionItemList(true);
    }

    @Override
    protected int[] getRefreshChildren() {
        // Returns an empty array, so no child view ids are given to the base refresh handling.
        return new int[0];
    }

    private void getData() {
        String portfolioId = null;
        // The portfolio trader id is sent only in copy mode. Otherwise null is passed.
        if (forCopy) {
            portfolioId = BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false);
        }
        GetContractPositionDetailTask.execute(portfolioId, mOrderId, new OnTaskFinishedListener<GetContractPositionDetailTask.ContractTransactionDetailDao>() {
            @Override
            public void onTaskFinished(int resultCode, String errormsg, GetContractPositionDetailTask.ContractTransactionDetailDao contractTransactionDetailDao) {
                // Responses that arrive after the activity has started finishing are ignored.
                if (!isFinishing()) {
                    // The refresh indicator stops on any detail result, successful or not. The
                    // history result never stops it.
                    stopRefreshing();
                    if (Result.isSuccess(resultCode) && contractTransactionDetailDao != null) {
                        mDetailDao = contractTransactionDetailDao;
                        initHeader();
                        // Counts the detail success toward the two needed before the observable
                        // callback draws the list.
                        mObservableInt.set(mObservableInt.get() + 1);
                    }
                }
            }
        }, null);
    }

    private void getPositionItemList(boolean refresh) {
        // A refresh clears the cursor and re-enables paging before the request is built, so the
        // first page is requested.
        if (refresh) {
            mBefore = "";
            needNextPage = true;
        }


        String portfolioId = null;
        if (forCopy) {
            portfolioId = BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false);
        }

        GetContractPositionHistoryListTask.execute(portfolioId, mOrderId, mBefore, new OnTaskFinishedListener<GetContractPositionHistoryListTask.PostionHistoryDao>() {
            @Override
            public void onTaskFinished(int resultCode, String errormsg, GetContractPositionHistoryListTask.PostionHistoryDao positionHistoryDao) {
                if (isFinishing()) {
                    return;
                }
                if (Result.isSuccess(resultCode) && positionHistoryDao != null) {
                    // Stores the next cursor from the response, even on an empty page.
                    mBefore = positionHistoryDao.before;
                    List<PositionHistoryItemDao> items = positionHistoryDao.items;
                    // A null or empty page marks the end of the history, which stops further
                    // load-more requests.
                    if (items == null || items.size() == 0) {
                        // 没有更多数据
                        needNextPage = false;
                    }
                    // For a refresh, the page is kept and counted. The observable callback redraws
                    // the list and runs checkEmpty once the detail response has also arrived, so
                    // this branch returns early.
                    if (refresh) {
                        mPostionHistoryDao = positionHistoryDao;
                        mObservableInt.set(mObservableInt.get() + 1);
                        return;
                    } else {
                        // A load-more page is appended to the existing items, then the wrapper is
                        // notified and the loading state is ended.
                        mAdapter.add(positionHistoryDao.items);
                        mLoadMoreWrapper.notifyDataSetChanged();
                        mRecyclerView.loadFinish(null);
                    }
                }
                // Reached after a load-more page or after any failed request. After a failure the
                // list keeps its previous items.
                checkEmpty();
            }
        }, null);

    }

    private void checkEmpty() {
        // Decides from the inner adapter's count, so the load-more footer is not counted. With no
        // items, the list is hidden and the no-record empty view is shown.
        if (null != mAdapter && mAdapter.getItemCount() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setImageType(TribeEmptyView.NO_RECORD);
        }
    }


}
