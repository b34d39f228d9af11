/*
 * Shows the details of one futures order, together with its list of fills. The order id and a copy
 * flag come from the launching intent, which `startActivity` builds. Whenever the base class calls
 * `doRefresh`, `getData` fetches the order through `GetContractTransactionDetailTask`. On success
 * it stores the response in `mDetailDao` and calls `initHeader`. `initHeader` fills either the
 * conditional (stop) layout or the common layout, and then the fill rows go to the adapter.
 * `initRecycler` runs in `onCreate` so the adapter exists before any fetch callback uses it.
 * `checkEmpty` then swaps between the list and the empty view.
 */
package com.ralrinia.app.main.trade.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ContractTransactionDetailAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.BKUserPortfolioDBManager;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetContractTransactionDetailTask;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractOrderDao;
import com.ralrinia.app.protocol.btckan.common.model.ContractAlgoStatusPhase;
import com.ralrinia.app.protocol.btckan.common.model.ContractOrderPhase;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

/**
 * 合约成交明细
 */
public class ContractEntrustDetailActivity extends BaseRefreshActivity {
    /**
     * These public view fields are bound in `onCreate` and stay null until then, so no header
     * method may run before it.
     */
    public TextView longOrShort;
    public TextView contractCoin;
    public TextView contractTime;
    public TextView statusText;
    public TextView entrustAmountHint;
    public TextView doneAmountHint;
    public TextView entrustPriceHint;
    public TextView entrustAmount;
    public TextView doneAmount;
    public TextView entrustPrice;
    public TextView doneAvgPriceHint;
    public TextView donePriceHint;
    public TextView entrustType;
    public TextView doneAvgPrice;
    public TextView donePrice;
    public TextView reduceOnly;
    public TextView unrealizedProfit;
    public TextView fee;
    public TextView mTitleFee;
    public TextView mRealizedProfit;
    public TextView marginModeTv;
    public RecyclerView mRecyclerView;
    public TribeEmptyView mEmptyView;
    /**
     * This holds the last successful response. It is replaced only when a fetch succeeds with
     * non-null data, so a failed refresh leaves the previous header on screen.
     */
    private GetContractTransactionDetailTask.ContractTransactionDetailDao mDetailDao;
    private LinearLayoutManager mLayoutManager;
    private ContractTransactionDetailAdapter mAdapter;
    /**
     * This order id is read from the "paramId" extra and is passed unchanged to the detail task.
     * It stays null if the extra is absent.
     */
    private String mOrderId;
    /**
     * This flag is read from the "bool_param" extra. When it is true, `getData` sends the selected
     * portfolio's trader id with the request instead of null.
     */
    private boolean forCopy;
    public ImageView marketLogo;
    //条件单详情
    public TextView stopLossEntrustAmountHint;
    public TextView stopLossEntrustAmount;
    public TextView triggerConditionLong;
    public TextView stopLongPrice;
    public TextView stopLossEntrustType;
    public TextView triggerConditionShort;
    public TextView stopShortPrice;
    public TextView stopLossPriceHint;
    public TextView takeProfitPriceHint;
    public TextView stopPrice;
    public TextView actualStopType;
    public TextView filledQuantityDisplay;
    public TextView titleActivePrice;

    /**
     * This overload opens the screen with `forCopy` false.
     */
    public static void startActivity(Context context, String orderId) {
        startActivity(context, orderId, false);
    }

    /**
     * The extra keys "paramId" and "bool_param" must match the keys `onCreate` reads, or the
     * screen opens with a null id and `forCopy` false.
     */
    public static void startActivity(Context context, String orderId, boolean forCopy) {
        Intent intent = new Intent();
        intent.setClass(context, ContractEntrustDetailActivity.class);
        intent.putExtra("paramId", orderId);
        intent.putExtra("bool_param", forCopy);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Misc.initToolbar(this, getResources().getString(R.string.futures_entrust_detail), true);
        Misc.setToolbarTitle(this, "");
        longOrShort = (TextView) findViewById(R.id.long_or_short);
        marketLogo = findViewById(R.id.market_logo);
        contractCoin = (TextView) findViewById(R.id.contract_coin);
        contractTime = (TextView) findViewById(R.id.contract_time);
        statusText = (TextView) findViewById(R.id.status_text);
        entrustAmountHint = (TextView) findViewById(R.id.entrust_amount_hint);
        doneAmountHint = (TextView) findViewById(R.id.done_amount_hint);
        entrustPriceHint = (TextView) findViewById(R.id.entrust_price_hint);
        entrustAmount = (TextView) findViewById(R.id.entrust_amount);
        doneAmount = (TextView) findViewById(R.id.done_amount);
        entrustPrice = (TextView) findViewById(R.id.entrust_price);
        doneAvgPriceHint = (TextView) findViewById(R.id.done_avg_price_hint);
        donePriceHint = (TextView) findViewById(R.id.done_price_hint);
        entrustType = (TextView) findViewById(R.id.entrust_type);
        doneAvgPrice = (TextView) findViewById(R.id.done_avg_price);
        donePrice = (TextView) findViewById(R.id.done_price);
        reduceOnly = (TextView) findViewById(R.id.reduce_only);
        unrealizedProfit = (TextView) findViewById(R.id.unrealized_profit);
        fee = (TextView) findViewById(R.id.fee);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mRealizedProfit = (TextView) findViewById(R.id.realized_profit);
        mTitleFee = (TextView) findViewById(R.id.title_fee);
        mEmptyView = (TribeEmptyView) findViewById(R.id.empty);
        marginModeTv = findViewById(R.id.margin_mode);
        //条件单详情的基础字段
        stopLossEntrustAmountHint = findViewById(R.id.stop_loss_entrust_amount_hint);
        stopLossEntrustAmount = findViewById(R.id.stop_loss_entrust_amount);
        triggerConditionLong = findViewById(R.id.trigger_condition_long);
        stopLongPrice = findViewById(R.id.stop_long_price);
        stopLossEntrustType = findViewById(R.id.stop_loss_entrust_type);
        triggerConditionShort = findViewById(R.id.trigger_condition_short);
        stopShortPrice = findViewById(R.id.stop_short_price);
        stopLossPriceHint = findViewById(R.id.stop_loss_price_hint);
        takeProfitPriceHint = findViewById(R.id.take_profit_price_hint);
        stopPrice = findViewById(R.id.stop_price);
        actualStopType = findViewById(R.id.actual_stop_type);
        filledQuantityDisplay = findViewById(R.id.filled_quantity_display);
        titleActivePrice = findViewById(R.id.title_active_price);

        // If there is no intent, the id stays null and `forCopy` stays false.
        if (getIntent() != null) {
            mOrderId = getIntent().getStringExtra("paramId");
            forCopy = getIntent().getBooleanExtra("bool_param", false);
        }
        // The adapter must exist before the first fetch returns, because the callback calls
        // `mAdapter.refresh` directly.
        initRecycler();
    }

    private void initRecycler() {
        // This is a vertical list in normal (not reversed) order.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new ContractTransactionDetailAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void initHeader() {
        // `initHeader` returns without touching any view when there is no response or no order, so
        // the header keeps whatever it showed before.
        if (mDetailDao == null) {
            return;
        }
        ContractOrderDao mOrder = mDetailDao.order;
        if (mOrder == null) {
            return;
        }

        longOrShort.setText(Misc.getContractOrderActionSimpleEn(this, mOrder.getOrder_action()));
        Glide.with(this).load(mOrder.getExchangeIcon()).centerCrop().into(marketLogo);
        // The same status number is decoded through two different tables. When `algo_status` is 0
        // it goes through `ContractOrderPhase`; any other value goes through
        // `ContractAlgoStatusPhase`.
        if (mOrder.getAlgo_status() == 0) {
            statusText.setText(ContractOrderPhase.fromId(mOrder.getStatus()).getName());
        } else {
            statusText.setText(ContractAlgoStatusPhase.fromId(mOrder.getStatus()).getName());
        }

        // When `order_side` is 1, the badge takes the rise colour: green if the config says green
        // means rise, red otherwise. Every other side value takes the opposite colour.
        if (1 == mOrder.getOrder_side()) {
            longOrShort.setBackground(getResources().getDrawable(Config.getInstance().isGreenRiseColor() ? R.drawable.btn_action_solid_green : R.drawable.btn_action_solid_red));
        } else {
            longOrShort.setBackground(getResources().getDrawable(Config.getInstance().isGreenRiseColor() ? R.drawable.btn_action_solid_red : R.drawable.btn_action_solid_green));
        }
        contractCoin.setText(mOrder.getContract_name());
        // Only the "okex" exchange (compared ignoring case) shows the margin-mode label. "crossed"
        // maps to the all-position string, and any other value maps to the step-position string.
        // The coin name is narrowed to 80dp to leave room for the label; otherwise it gets 100dp.
        if ("okex".equalsIgnoreCase(mOrder.getExchange())) {
            marginModeTv.setText("crossed".equals(mOrder.getMargin_mode()) ? getResources().getString(R.string.public_all_position) : getResources().getString(R.string.futures_step_position));
            marginModeTv.setVisibility(View.VISIBLE);
            contractCoin.setMaxWidth(Misc.dpToPx(80.0F));
        } else {
            marginModeTv.setVisibility(View.GONE);
            contractCoin.setMaxWidth(Misc.dpToPx(100.0F));
        }

        // `created_at` is in seconds and the formatter takes milliseconds, so 1,700 s becomes
        // 1,700,000 ms. The `1000L` literal makes the multiplication happen in long.
        long createTime = mOrder.getCreated_at() * 1000L;
        contractTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType6(this, createTime));
        // Any positive `stop_type` treats the order as conditional and shows only the stop-loss
        // layout. Zero or a negative value shows only the common layout, so exactly one of the two
        // is visible.
        if (mOrder.getStop_type() > 0) {
            findViewById(R.id.stop_loss_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.common_layout).setVisibility(View.GONE);
            initStopLossHeader(mOrder);
        } else {
            findViewById(R.id.stop_loss_layout).setVisibility(View.GONE);
            findViewById(R.id.common_layout).setVisibility(View.VISIBLE);
            initCommonHeader(mOrder);
        }
    }

    /**
     * `initStopLossHeader` fills the conditional layout. It splits the trigger and the price
     * across a long column and a short column according to `stop_type`.
     */
    private void initStopLossHeader(ContractOrderDao mOrder) {
        //数量
        stopLossEntrustAmountHint.setText(String.format(getResources().getString(R.string.format_entrust_amount), mOrder.getQuantity_unit()));
        stopLossEntrustAmount.setText(FormatUtils.formatTsOnly(mOrder.getQuantity_display()));
        //委托类型与状态颜色
        stopLossEntrustType.setText(getString(R.string.futures_stop_profit_loss));
        // Statuses 3 and 4 get the light-blue colour; every other status gets the secondary
        // colour. The common header uses the tertiary colour instead.
        if (mOrder.getStatus() == 3 || mOrder.getStatus() == 4) {
            statusText.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_light_blue)));
        } else {
            statusText.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)));
        }

        //委托价格处理（当输入的状态是市价时，需要显示市价 ）
        String actualPrice;
        // Order types 2 and 5 show the market-price label instead of a number. Every other type
        // shows the formatted price.
        if(2==mOrder.getOrder_type()|| 5==mOrder.getOrder_type()){
            actualPrice = getResources().getString(R.string.futures_market_price);
        }else {
            actualPrice = FormatUtils.formatTsOnly(mOrder.getPrice());
        }
        String stopbolTypeString="";
        // `price_type` 0 leaves the trigger prefix empty, 1 uses the last-price label, and any
        // other value uses the mark-price label.
        switch (mOrder.getPrice_type()) {
            case 0:
                break;
            case 1:
                stopbolTypeString = getString(R.string.public_last_price);
                break;
            default:
                stopbolTypeString= getString(R.string.futures_mark_price);
                break;

        }
        // A trigger reads as prefix + condition + formatted stop price. Type 1 fills only the long
        // column, type 2 only the short column, and the other column shows "--". Type 3 fills both
        // columns from the separate take-profit and stop-loss fields. Any other positive value
        // matches no case, so both columns keep their earlier text.
        switch (mOrder.getStop_type()) {
            case 1:
                triggerConditionLong.setText(stopbolTypeString + mOrder.getStop_condition() + FormatUtils.formatTsOnly(mOrder.getStop_price()));
                triggerConditionShort.setText("--");
                stopLongPrice.setText(actualPrice);
                stopShortPrice.setText("--");
                break;
            case 2:
                triggerConditionLong.setText("--");
                triggerConditionShort.setText(stopbolTypeString + mOrder.getStop_condition() + FormatUtils.formatTsOnly(mOrder.getStop_price()));
                stopLongPrice.setText("--");
                stopShortPrice.setText(actualPrice);
                break;
            case 3:
                // In case 3 each leg has its own price type. 1 selects the last-price label and
                // every other value, including 0, selects mark price; this case has no empty
                // prefix.
                String takeProfittype = getString(1 == mOrder.getTake_profit_price_type() ? R.string.public_last_price : R.string.futures_mark_price);
                String stopLosstype = getString(1 == mOrder.getStop_loss_price_type() ? R.string.public_last_price : R.string.futures_mark_price);
                triggerConditionLong.setText(takeProfittype + mOrder.getTake_profit_condition() + FormatUtils.formatTsOnly(mOrder.getTake_profit_trigger_price()));
                triggerConditionShort.setText(stopLosstype + mOrder.getStop_loss_condition() + FormatUtils.formatTsOnly(mOrder.getStop_loss_trigger_price()));
                // A take-profit or stop-loss price equal to the exact string "0" shows the
                // market-price label. Any other string, even "0.0", is formatted as a number.
                stopLongPrice.setText("0".equals(mOrder.getTake_profit_price()) ? getResources().getString(R.string.futures_market_price) : FormatUtils.formatTsOnly(mOrder.getTake_profit_price()));
                stopShortPrice.setText("0".equals(mOrder.getStop_loss_price()) ? getResources().getString(R.string.futures_market_price) : FormatUtils.formatTsOnly(mOrder.getStop_loss_price()));
                break;
        }
        // Both price hints and the active-price title are formatted with the order's price unit,
        // whichever `stop_type` case ran.
        takeProfitPriceHint.setText(String.format(getString(R.string.take_profit_price), mOrder.getPrice_unit()));
        stopLossPriceHint.setText(String.format(getString(R.string.stop_loss_price), mOrder.getPrice_unit()));
        //触发平仓类型
        if (mOrder.getActual_stop_type() == 1 ||mOrder.getActual_stop_type() ==2) {
            actualStopType.setText(getString(mOrder.getActual_stop_type() == 1 ? R.string.futures_tip_check_box_take_profit : R.string.futures_stop_loss));
        } else {
            actualStopType.setText("--");
        }
        //触发价格
        stopPrice.setText("0".equals(mOrder.getAvg_price())?"--":FormatUtils.formatTsOnly(mOrder.getAvg_price()));
        //已成交数量
        filledQuantityDisplay.setText("0".equals(mOrder.getFilled_quantity_display()) ? "--" : FormatUtils.formatTsOnly(mOrder.getFilled_quantity_display()));
        //实际触发价格
        titleActivePrice.setText(String.format(getString(R.string.title_active_price), mOrder.getPrice_unit()));

    }

    /**
     * `initCommonHeader` fills the plain-order layout: the quantity and price hints, the type
     * label, and the fee and profit values.
     */
    private void initCommonHeader(ContractOrderDao mOrder) {
        if (mOrder.getStatus() == 3 || mOrder.getStatus() == 4) {
            statusText.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_light_blue)));
        } else {
            statusText.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_tertiary)));
        }
        doneAmountHint.setText(String.format(getResources().getString(R.string.format_entrust_done_amount), mOrder.getQuantity_unit()));
        entrustPriceHint.setText(String.format(getResources().getString(R.string.format_entrust_price), mOrder.getPrice_unit()));
        entrustAmountHint.setText(String.format(getResources().getString(R.string.format_entrust_amount), mOrder.getQuantity_unit()));
        // When `direction` is 2, the fee title uses the fee symbol and the realized-profit title
        // uses the profit symbol. Every other direction uses the price unit for both titles.
        if (mOrder.getDirection() == 2) {
            mTitleFee.setText(String.format(getResources().getString(R.string.position_fee), mOrder.getFee_symbol()));
            mRealizedProfit.setText(String.format(getResources().getString(R.string.format_realized_profit), mOrder.getProfit_symbol()));
        } else {
            mTitleFee.setText(String.format(getResources().getString(R.string.position_fee), mOrder.getPrice_unit()));
            mRealizedProfit.setText(String.format(getResources().getString(R.string.format_realized_profit), mOrder.getPrice_unit()));
        }
        donePriceHint.setText(String.format(getResources().getString(R.string.income_amount), mOrder.getPrice_unit()));
        // The entrust price is written here first. Cases 2 and 4 below then overwrite it with the
        // market-price label.
        entrustAmount.setText(FormatUtils.formatTsOnly(mOrder.getQuantity_display()));
        doneAmount.setText(FormatUtils.formatTsOnly(mOrder.getFilled_quantity_display()));
        entrustPrice.setText(FormatUtils.formatTsOnly(mOrder.getPrice()));
        String entrustTypeString = "";
        // Types 4 and 5 get the same stop profit/loss label, but only type 4 replaces the price
        // with the market-price label. An unknown type leaves the label empty, which may still get
        // the reduce-only suffix.
        switch (mOrder.getOrder_type()) {
            case 1:
                entrustTypeString = getResources().getString(R.string.spot_limited);
                break;
            case 2:
                entrustTypeString = getResources().getString(R.string.futures_market_price);
                entrustPrice.setText(getResources().getString(R.string.futures_market_price));
                break;
            case 3:
                entrustTypeString = getResources().getString(R.string.spot_iceberg);
                break;
            case 4:
                entrustTypeString = getResources().getString(R.string.futures_stop_profit_loss);
                entrustPrice.setText(getResources().getString(R.string.futures_market_price));
                break;
            case 5:
                entrustTypeString = getResources().getString(R.string.futures_stop_profit_loss);
                break;
            case 6:
                entrustTypeString = getResources().getString(R.string.futures_tracking);
                break;
            case 7:
                entrustTypeString = getResources().getString(R.string.futures_time_weighted);
                break;
            case 8:
                entrustTypeString = getResources().getString(R.string.futures_auto_redution);
                break;
            case 9:
                entrustTypeString = getResources().getString(R.string.futures_compulsory_close_position);
                break;
        }
        // When `reduce_only` is 1, the reduce-only text is added in parentheses to the type label,
        // and the separate yes/no field below also shows yes.
        if (mOrder.getReduce_only() == 1) {
            entrustTypeString += "(" + getResources().getString(R.string.futures_reduce_only) + ")";
        }
        entrustType.setText(entrustTypeString);
        doneAvgPriceHint.setText(getResources().getString(R.string.spot_commission_avg_price) + "(" + mOrder.getPrice_unit() + ")");
        doneAvgPrice.setText(FormatUtils.formatTsOnly(mOrder.getAvg_price()));
        donePrice.setText(FormatUtils.formatTsOnly(mOrder.getTotal_price()));
        reduceOnly.setText(getResources().getString(mOrder.getReduce_only() == 1 ? R.string.futures_yes : R.string.futures_no));
        // The view bound to `R.id.unrealized_profit` shows `getRealized_pnl`, beneath the
        // realized-profit title set earlier in this method.
        unrealizedProfit.setText(FormatUtils.formatTsOnly(mOrder.getRealized_pnl()));
        fee.setText(FormatUtils.formatTsOnly(mOrder.getFee()));
    }

    @Override
    public int getChildLayout() {
        return R.layout.activity_contract_entrust_detail;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_default_center;
    }

    @Override
    public void doRefresh() {
        getData();
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[0];
    }

    private void getData() {
        // The first argument is the selected portfolio's trader id only when `forCopy` is true,
        // and null otherwise. The order id goes with every request.
        GetContractTransactionDetailTask.execute(forCopy ? BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false) : null, mOrderId, new OnTaskFinishedListener<GetContractTransactionDetailTask.ContractTransactionDetailDao>() {
            @Override
            public void onTaskFinished(int result, String msg, GetContractTransactionDetailTask.ContractTransactionDetailDao detailDao) {
                // The callback can arrive after the screen has started closing, so it stops before
                // touching any views.
                if (ContractEntrustDetailActivity.this.isFinishing()) {
                    return;
                }
                // The refresh indicator stops before the result is checked, so it also stops when
                // the request fails.
                stopRefreshing();
                if (Result.isSuccess(result)) {
                    // A successful result with no payload returns early, so `checkEmpty` is not
                    // called in this case and the list/empty state stays as it was.
                    if (detailDao == null) {
                        return;
                    }
                    mDetailDao = detailDao;
                    initHeader();
                    // Rows are replaced only when both the items and the order are present. The
                    // order's fee and profit symbols are passed along for the row labels.
                    if (detailDao.items != null && detailDao.order != null) {
                        mAdapter.refresh(detailDao.items, detailDao.order.getFee_symbol(), detailDao.order.getProfit_symbol());
                    }
                }
                // This runs on failure as well, so a failed first load shows the no-record view.
                checkEmpty();
            }
        }, null);
    }

    private void checkEmpty() {
        // A missing adapter or a count of zero hides the list and shows the no-record image. One
        // or more items shows the list and hides the empty view.
        if (mAdapter == null || mAdapter.getItemCount() <= 0) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setImageType(TribeEmptyView.NO_RECORD);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }
}
