/*
 * Shows the details of one spot trading order. It first renders a placeholder built from intent
 * extras, then fetches the full order when a refresh runs. initData turns the extras into
 * mainOrder. initView binds the views, creates the fill-list adapter and calls updateView.
 * requestData replaces mainOrder with the server's order, calls updateView again and hands the
 * fill rows to the adapter. updateView shows exactly one of four panels (iceberg, time-weighted,
 * full-stop, or normal) based on the order type. formatNumber and replaceStringNull put "--" in
 * place of missing or zero values, and checkEmpty switches between the fill list and the empty
 * view depending on whether the adapter has rows.
 */
package com.ralrinia.app.main.trade.ctc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TransactionRecordOneAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CoinToCoinOrderDetailDao;
import com.ralrinia.app.protocol.btckan.CoinToCoinOrderDetailTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.OrderType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;

/**
 * Detail screen for a coin-to-coin order. All rendering reads the single mainOrder field, so
 * swapping that field and calling updateView is the only way the screen changes.
 */
public class TransactionRecordDetailActivity extends BaseRefreshActivity {

    /**
     * Order id taken from the "id" extra. It is the only value sent to CoinToCoinOrderDetailTask,
     * so both launchers must supply it.
     */
    private String orderId;

    /**
     * The order being displayed. It starts as a bean built from intent extras and is replaced by
     * the server result in requestData. formatNumber also reads its status, so this field must be
     * set before any formatting happens.
     */
    private CoinToCoinOrderDetailDao.ShiftOrderBean mainOrder;

    /**
     * Extra keys shared by startActivity and initData; changing one side without the other leaves
     * that value null on arrival. "id" and "order_type" are written as literals in both places
     * instead.
     */
    private static final String TYPE = "type";
    private static final String STATUS = "status";
    private static final String SYMBOL = "symbol";
    private static final String CURRENCY = "currency";
    private static final String STD_DONE_AMOUNT = "std_done_amount";
    private static final String DONE_AMOUNT = "done_amount";
    private static final String FEE = "fee";
    private static final String TOKEN_FEE = "token_fee";

    /**
     * Launches with the order's list-row summary, so the screen can show amounts, fee and status
     * before the detail request returns.
     */
    public static void startActivity(Context context, String id, String type, String status, String symbol, String currency, String std_done_amount, String done_amount, String fee, String token_fee,String orderType) {
        Intent intent = new Intent(context, TransactionRecordDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra(TYPE, type);
        intent.putExtra(STATUS, status);
        intent.putExtra(SYMBOL, symbol);
        intent.putExtra(CURRENCY, currency);
        intent.putExtra(STD_DONE_AMOUNT, std_done_amount);
        intent.putExtra(DONE_AMOUNT, done_amount);
        intent.putExtra(FEE, fee);
        intent.putExtra(TOKEN_FEE, token_fee);
        intent.putExtra("order_type",orderType);
        context.startActivity(intent);
    }

    /**
     * Launches with only the id. Every other extra arrives null, and initData turns the null
     * status into "", which hides the contact area and the buy/sell tag until the fetched order
     * has a status.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, TransactionRecordDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * View references bound in initView. They stay null until then, so updateView must never run
     * before initView.
     */
    public TextView commissionTotalSoldHint;
    public TextView commissionAvgPriceHint;
    public TextView commissionVolHint;
    public TextView commissionTradeFeeHint;
    public TextView commissionPriceHint;
    public TextView commissionAmountHint;
    public TextView commissionInFactHint;
    public TextView commissionTotalSold;
    public TextView commissionAvgPrice;
    public TextView commissionVol;
    public TextView commissionTradeFee;
    public TextView mOrderTypeTv;
    public TextView maxPriceLimit;
    public TextView maxPriceLimitValue;
    public TextView commissionTotalAmount;
    public TextView commissionTotalAmountValue;
    public TextView filledTotalVol;
    public TextView filledTotalVolValue;
    public TextView exchangeIcebergOrderDepth;
    public TextView exchangeIcebergOrderDepthValue;
    public TextView oneOrderAvgPrice;
    public TextView oneOrderAvgPriceValue;
    public TextView commissionAvgPriceIce;
    public TextView commissionAvgPriceIceValue;
    public TextView transactionTradeFeeIce;
    public TextView transactionTradeFeeIceValue;
    public TextView commissionTotalSoldIce;
    public TextView commissionTotalSoldIceValue;
    public TextView commissionPrice;
    public TextView commissionAmount;
    public TextView commissionInFact;
    public TextView mStopRule;
    public TextView mOrderStatus;
    public TextView stopCommissionTradeFeeHint;
    public TextView stopCommissionTradeFee;
    public TextView taker_range;
    public TextView taker_percent;
    public TextView time_filled_total_vol;
    public TextView taker_total_vol_value;
    public TextView time_duration;
    public TextView single_transaction_amount;
    public TextView transaction_low_price;
    public TextView transaction_deal_avg_price;
    public TextView transaction_deal_turnover;
    public TextView transaction_deal_fee;
    public TextView transaction_low_price_title;
    public TextView transaction_deal_avg_price_title;
    public TextView transaction_deal_turnover_title;
    public TextView single_transaction_amount_title;
    public TextView buyOrSold;
    public TextView coin;
    public TextView mTimeTv;
    public TextView statusText;
    public TextView mMoreIcon;
    public View sepBarView;

    public ViewGroup mFullStopOrder;


    /**
     * Number of decimal places used when formatting the KAN part of the fee, e.g. 0.123456 is
     * formatted to 4 places.
     */
    private static final int KAN_MAX_POINT_LENGTH = 4;

    private static final String textFormatPattern = "%1$s\u200B(%2$s)";

    public LinearLayout iceOrder;
    public RecyclerView recyclerView;
    public LinearLayout normalOrder;
    /**
     * Shows the individual fills returned with the order detail. Its emptiness decides what
     * checkEmpty displays.
     */
    private TransactionRecordOneAdapter adapter;
    public TribeEmptyView emptyView;
    /**
     * Container for the time-weighted order panel; updateView hides or shows it together with the
     * other three panels.
     */
    public ViewGroup timeWeightedOrder;

    public ViewGroup contact;

    public TextView mTimeWeightedOrderExchangesTv;
    public TextView mIceOrderExchangesTv;
    public TextView mFullStopOrderExchangesTv;
    public TextView mNormalOrderExchangesTv;

    public TextView mNormalOrderExchangesHint;
    public TextView mIceOrderExchangesHint;
    public TextView mFullStopOrderExchangesHint;

    /**
     * Hint row and value row for the time-weighted exchanges. This panel uses layout containers
     * where the other panels toggle single TextViews.
     */
    public ViewGroup mTimeWeightedOrderExhangesHintLayout;
    public View mTimeWeightedOrderExhangesLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView ends with updateView, which
        // dereferences mainOrder.
        super.onCreate(savedInstanceState);

        Misc.initToolbar(this, R.string.spot_commission_detail_title, true).setTitle("");
        Misc.setToolbarTitle(this, "");

        initData();
        initView();

    }

    private void initData() {

        // Reads every extra. With the id-only launcher, all values except the id come back null.
        Intent intent1 = getIntent();
        orderId = intent1.getStringExtra("id");
        String type = intent1.getStringExtra(TYPE);
        String status = intent1.getStringExtra(STATUS);
        String symbol = intent1.getStringExtra(SYMBOL);
        String currency = intent1.getStringExtra(CURRENCY);
        String stdDoneAmount = intent1.getStringExtra(STD_DONE_AMOUNT);
        String doneAmount = intent1.getStringExtra(DONE_AMOUNT);
        String fee = intent1.getStringExtra(FEE);
        String token_fee = intent1.getStringExtra(TOKEN_FEE);
        String orderType = intent1.getStringExtra("order_type");

        // A Java switch on a null String throws NullPointerException, and updateView switches on
        // the status. The empty string instead falls through to the default case and makes the
        // visibility checks hide the status-dependent views.
        if (status == null) status = "";

        // Builds the placeholder order that updateView shows until requestData replaces it.
        mainOrder = new CoinToCoinOrderDetailDao.ShiftOrderBean(type, status, symbol, currency, stdDoneAmount, doneAmount, fee, token_fee, "--",orderType);
    }

    /**
     * Binds every view, sets up the fill list, then renders mainOrder once. Binding has to finish
     * first because updateView writes to all four panels.
     */
    private void initView() {

        buyOrSold = (TextView) findViewById(R.id.buy_or_sold);
        coin = (TextView) findViewById(R.id.coin);
        statusText = (TextView) findViewById(R.id.status_text);
        mMoreIcon = (TextView) findViewById(R.id.more);
        mTimeTv = (TextView) findViewById(R.id.time);
        sepBarView = findViewById(R.id.sep_bar);

        commissionTotalSoldHint = (TextView) findViewById(R.id.commission_total_sold_hint);
        commissionAvgPriceHint = (TextView) findViewById(R.id.commission_avg_price_hint);
        commissionVolHint = (TextView) findViewById(R.id.commission_vol_hint);

        commissionTotalSold = (TextView) findViewById(R.id.commission_total_sold);
        commissionAvgPrice = (TextView) findViewById(R.id.commission_avg_price);
        commissionVol = (TextView) findViewById(R.id.commission_vol);

        commissionTradeFeeHint = (TextView) findViewById(R.id.commission_trade_fee_hint);
        commissionTradeFee = (TextView) findViewById(R.id.commission_trade_fee);

        mOrderTypeTv = (TextView) findViewById(R.id.order_type);

        normalOrder = (LinearLayout) findViewById(R.id.normal_order);
        maxPriceLimit = (TextView) findViewById(R.id.max_price_limit);
        commissionTotalAmount = (TextView) findViewById(R.id.commission_total_amount);
        filledTotalVol = (TextView) findViewById(R.id.filled_total_vol);
        maxPriceLimitValue = (TextView) findViewById(R.id.max_price_limit_value);
        commissionTotalAmountValue = (TextView) findViewById(R.id.commission_total_amount_value);
        filledTotalVolValue = (TextView) findViewById(R.id.filled_total_vol_value);


        exchangeIcebergOrderDepth = (TextView) findViewById(R.id.exchange_iceberg_order_depth);
        oneOrderAvgPrice = (TextView) findViewById(R.id.one_order_avg_price);
        commissionAvgPriceIce = (TextView) findViewById(R.id.commission_avg_price_ice);
        exchangeIcebergOrderDepthValue = (TextView) findViewById(R.id.exchange_iceberg_order_depth_value);
        oneOrderAvgPriceValue = (TextView) findViewById(R.id.one_order_avg_price_value);
        commissionAvgPriceIceValue = (TextView) findViewById(R.id.commission_avg_price_ice_value);
        transactionTradeFeeIce = (TextView) findViewById(R.id.transaction_trade_fee_ice);
        commissionTotalSoldIce = (TextView) findViewById(R.id.commission_total_sold_ice);
        transactionTradeFeeIceValue = (TextView) findViewById(R.id.transaction_trade_fee_ice_value);
        commissionTotalSoldIceValue = (TextView) findViewById(R.id.commission_total_sold_ice_value);


        iceOrder = (LinearLayout) findViewById(R.id.ice_order);


        commissionPriceHint = (TextView) findViewById(R.id.commission_price_hint);
        commissionAmountHint = (TextView) findViewById(R.id.commission_amount_hint);
        commissionInFactHint = (TextView) findViewById(R.id.commission_in_fact_hint);

        commissionPrice = (TextView) findViewById(R.id.commission_price);
        commissionAmount = (TextView) findViewById(R.id.commission_amount);
        commissionInFact = (TextView) findViewById(R.id.commission_in_fact);

        mStopRule = (TextView) findViewById(R.id.stop_rule);
        mOrderStatus = (TextView) findViewById(R.id.order_status);
        stopCommissionTradeFeeHint = (TextView) findViewById(R.id.stop_commission_trade_fee_hint);
        stopCommissionTradeFee = (TextView) findViewById(R.id.stop_commission_trade_fee);

        mFullStopOrder = (ViewGroup) findViewById(R.id.full_stop_order);


        taker_range = (TextView) findViewById(R.id.taker_range);
        taker_percent = (TextView) findViewById(R.id.taker_percent);
        time_filled_total_vol = (TextView) findViewById(R.id.time_filled_total_vol);
        taker_total_vol_value = (TextView) findViewById(R.id.taker_total_vol_value);
        time_duration = (TextView) findViewById(R.id.time_duration);
        single_transaction_amount_title = (TextView) findViewById(R.id.single_transaction_amount_title);
        single_transaction_amount = (TextView) findViewById(R.id.single_transaction_amount);
        transaction_low_price = (TextView) findViewById(R.id.transaction_low_price);
        transaction_deal_avg_price_title = (TextView) findViewById(R.id.transaction_deal_avg_price_title);
        transaction_deal_avg_price = (TextView) findViewById(R.id.transaction_deal_avg_price);
        transaction_deal_turnover_title = (TextView) findViewById(R.id.transaction_deal_turnover_title);
        transaction_deal_turnover = (TextView) findViewById(R.id.transaction_deal_turnover);
        transaction_deal_fee = (TextView) findViewById(R.id.transaction_deal_fee);

        timeWeightedOrder = (ViewGroup) findViewById(R.id.time_weighted_order);

        transaction_low_price_title = (TextView) findViewById(R.id.transaction_low_price_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyView = (TribeEmptyView) findViewById(R.id.empty_view);

        contact = (ViewGroup) findViewById(R.id.contact);
        mNormalOrderExchangesTv = (TextView) findViewById(R.id.normal_order_exchanges);
        mIceOrderExchangesTv = (TextView) findViewById(R.id.ice_order_exchanges);
        mFullStopOrderExchangesTv = (TextView) findViewById(R.id.full_stop_order_exchanges);
        mTimeWeightedOrderExchangesTv = (TextView) findViewById(R.id.time_weighted_order_exchanges);

        mNormalOrderExchangesHint = (TextView) findViewById(R.id.normal_order_exchanges_hint);
        mIceOrderExchangesHint = (TextView) findViewById(R.id.ice_order_exchanges_hint);
        mFullStopOrderExchangesHint = (TextView) findViewById(R.id.full_stop_order_exchanges_hint);

        mTimeWeightedOrderExhangesHintLayout = (ViewGroup) findViewById(R.id.time_weighted_order_exchanges_hint_layout);
        mTimeWeightedOrderExhangesLayout = (View) findViewById(R.id.time_weighted_order_exchanges_layout);


        // Turns off the list's own nested scrolling, and gives it a vertical linear layout and the
        // fill adapter.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = new TransactionRecordOneAdapter(recyclerView.getContext());
        recyclerView.setAdapter(adapter);

        // First render, using the placeholder order from initData.
        updateView();
    }

    /**
     * Re-renders everything from mainOrder. It runs once from initView and again after each
     * successful fetch. It sets the shared header, then the fee string, then picks one panel by
     * order type and fills only that panel.
     */
    public void updateView() {
        boolean isBuy = mainOrder.isBuy();
        String mixExchanges = "";
        // Joins the order's exchange names with "+", e.g. ["A", "B"] becomes "A+B". A null or
        // empty list leaves "", and the exchange rows are then not made visible.
        if (mainOrder.getMix_exchange() != null && !mainOrder.getMix_exchange().isEmpty()) {
            mixExchanges = String.join("+", mainOrder.getMix_exchange());
        }

        // An empty status means the order is still the id-only placeholder. INVISIBLE is used here
        // rather than GONE, so the header keeps its layout space.
        contact.setVisibility(TextUtils.isEmpty(mainOrder.getStatus()) ? View.INVISIBLE : View.VISIBLE);
        buyOrSold.setVisibility(TextUtils.isEmpty(mainOrder.getStatus()) ? View.INVISIBLE : View.VISIBLE);

        mMoreIcon.setVisibility(View.GONE);
        buyOrSold.setText(isBuy ? R.string.spot_trade_buy : R.string.spot_sell_button);

        mOrderTypeTv.setText(OrderType.getOrderDesc(mainOrder.getOrder_type()));

        // The time is parsed as whole seconds. An unparseable or missing value leaves 0, and any
        // non-positive value shows "--". A positive value is multiplied by 1000 to get
        // milliseconds, e.g. "12" becomes 12000 ms.
        long mills = 0L;
        try {
            mills = Long.parseLong(mainOrder.getTime());
        } catch (Exception ignored) {
        }

        mTimeTv.setText(mills > 0 ? FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType2(this, mills * 1000) : "--");

        // Each of the four branches styles both the buy/sell tag and the order-type tag with the
        // same colour pair, so a colour change must be made in all of them.
        if (isBuy) { // 买入、涨的颜色
            if (Config.getInstance().isGreenRiseColor()) { // 绿色上涨，红色下跌；买入-绿色

                buyOrSold.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.CFunctionalSuccess)));
                buyOrSold.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.order_tag_green_bg)));

                mOrderTypeTv.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.CFunctionalSuccess)));
                mOrderTypeTv.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.order_tag_green_bg)));

            } else { // 红色上涨，绿色下跌；买入-红色

                buyOrSold.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.CFunctionalError)));
                buyOrSold.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.order_tag_red_bg)));

                mOrderTypeTv.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.CFunctionalError)));
                mOrderTypeTv.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.order_tag_red_bg)));

            }
        } else { // 卖出、跌的颜色

            if (!Config.getInstance().isGreenRiseColor()) { // 红色上涨，绿色下跌；卖出-绿色
                buyOrSold.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.CFunctionalSuccess)));
                buyOrSold.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.order_tag_green_bg)));

                mOrderTypeTv.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.CFunctionalSuccess)));
                mOrderTypeTv.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.order_tag_green_bg)));
            } else { // 绿色上涨，红色下跌；卖出-红色
                buyOrSold.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.CFunctionalError)));
                buyOrSold.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.order_tag_red_bg)));

                mOrderTypeTv.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.CFunctionalError)));
                mOrderTypeTv.setBackground(getResources().getDrawable(Misc.getThemeResource(this, R.attr.order_tag_red_bg)));
            }
        }

        // Shows the pair as symbol/currency, with "--" for either side that is empty, e.g.
        // "BTC/--" when the currency is missing.
        coin.setText(String.format("%1$s/%2$s", replaceStringNull(mainOrder.getSymbol()), replaceStringNull(mainOrder.getCurrency())));

        // 2/3 未成交，5 部分成交，6 撤单中，7 已撤单，8 已成交
        switch (mainOrder.getStatus()) {
            case "2":
            case "3":
                statusText.setText(R.string.spot_trade_unfilled);
                statusText.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_light_blue)));
                break;
            case "5":
                statusText.setText(R.string.spot_part_commission);
                statusText.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_light_blue)));
                break;
            case "6":
                statusText.setText(R.string.spot_cancel_entrust_ing);
                statusText.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_light_blue)));
                break;
            case "7":
                statusText.setText(R.string.spot_cancel_commission);
                statusText.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_tertiary)));
                break;
            case "8":
                statusText.setText(R.string.public_filled);
                statusText.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_light_blue)));
                break;
            // Any other status, including the "" placeholder, leaves statusText with whatever text
            // and colour it already had.
            default:
                break;
        }

        // The fee is built in one of three forms. When the KAN fee is zero, negative or
        // unparseable, it is the normal fee in the received coin: the symbol for a buy, the
        // currency for a sell. When the KAN fee is positive and the normal fee is zero, it is the
        // KAN amount only. Otherwise it is both, e.g. fee "0.001" and token_fee "0.5" on a buy of
        // BTC give "0.001 BTC + <0.5 at 4 places> KAN".
        String fee;
        double payKan = ConvertUtils.stringToDouble(mainOrder.getToken_fee(), 0.0);
        if (payKan <= 0.0) {

            fee = FormatUtils.formatTsOnly(formatNumber(mainOrder.getFee())) + " " + replaceStringNull(isBuy ? mainOrder.getSymbol() : mainOrder.getCurrency());

        } else {
            if (payKan > 0.0 && ConvertUtils.stringToDouble(mainOrder.getFee(), 0.0) <= 0.0) {
                fee = FormatUtils.formatTsOnly(FormatUtils.formatToFixDecimalString(payKan, KAN_MAX_POINT_LENGTH)) + " KAN";
            } else
                fee = String.format("%1$s + %2$s KAN", FormatUtils.formatTsOnly(formatNumber(mainOrder.getFee())) + " " + replaceStringNull(isBuy ? mainOrder.getSymbol() : mainOrder.getCurrency()), FormatUtils.formatTsOnly(FormatUtils.formatToFixDecimalString(payKan, KAN_MAX_POINT_LENGTH)));
        }

        // Panels are checked in a fixed order: iceberg, time-weighted, full-stop, new-coin, then
        // everything else. The first match wins. Every branch sets the visibility of all four
        // panels, so a type change after the fetch leaves only one panel shown.
        if (OrderType.isIcebergOrder(mainOrder.getOrder_type())) {
            normalOrder.setVisibility(View.GONE);
            mFullStopOrder.setVisibility(View.GONE);
            timeWeightedOrder.setVisibility(View.GONE);
            iceOrder.setVisibility(View.VISIBLE);

            mIceOrderExchangesTv.setText(mixExchanges);

            if (!Misc.isEmptyOrNull(mixExchanges)) {
                mIceOrderExchangesHint.setVisibility(View.VISIBLE);
                mIceOrderExchangesTv.setVisibility(View.VISIBLE);
            }

            maxPriceLimit.setText(String.format("%1$s\u200b(%2$s)", getText(isBuy ? R.string.spot_commission_buy_limit_price : R.string.spot_commission_sell_limit_price), replaceStringNull(mainOrder.getCurrency())));
            commissionTotalAmount.setText(String.format("%1$s\u200b(%2$s)", getText(R.string.spot_commission_total_amount), replaceStringNull(mainOrder.getSymbol())));
            filledTotalVol.setText(String.format("%1$s\u200b(%2$s)", getText(R.string.spot_filled_total_vol), replaceStringNull(mainOrder.getSymbol())));

            maxPriceLimitValue.setText(FormatUtils.formatTsOnly(mainOrder.getPrice()));
            commissionTotalAmountValue.setText(FormatUtils.formatTsOnly(mainOrder.getAmount()));
            filledTotalVolValue.setText(FormatUtils.formatTsOnly(formatNumber(mainOrder.getDone_amount())));

            oneOrderAvgPrice.setText(String.format("%1$s\u200b(%2$s)", getText(R.string.spot_one_order_avg_price), replaceStringNull(mainOrder.getSymbol())));
            commissionAvgPriceIce.setText(String.format("%1$s\u200b(%2$s)", getText(R.string.spot_commission_avg_price), replaceStringNull(mainOrder.getCurrency())));
            // The depth is stored as a fraction and shown as a percentage, e.g. "0.05" becomes
            // 5.0, which goes through formatNumber and gets "%". A null or non-numeric depth
            // throws inside parseDouble and shows "--%". A zero depth on an order whose status is
            // not "8" also becomes "--%" through formatNumber.
            try {
                double depth = Double.parseDouble(mainOrder.getDepth()) * 100;
                exchangeIcebergOrderDepthValue.setText(replaceStringNull(formatNumber("" + depth) + "%"));
            } catch (Exception e) {
                exchangeIcebergOrderDepthValue.setText("--%");
            }

            oneOrderAvgPriceValue.setText(FormatUtils.formatTsOnly(mainOrder.getStep_amount()));
            commissionAvgPriceIceValue.setText(FormatUtils.formatTsOnly(mainOrder.getAve_price()));
            transactionTradeFeeIce.setText(getText(R.string.public_fee));

            commissionTotalSoldIce.setText(String.format("%1$s\u200b(%2$s)", getText(R.string.spot_commission_total_sold), replaceStringNull(mainOrder.getCurrency())));
            commissionTotalSoldIceValue.setText(FormatUtils.formatTsOnly(mainOrder.getStd_done_amount()));
            // The iceberg panel uses the same fee string as every other panel.
            transactionTradeFeeIceValue.setText(fee);
        } else if (OrderType.isTimeWeightedOrder(mainOrder.getOrder_type())) {
            normalOrder.setVisibility(View.GONE);
            mFullStopOrder.setVisibility(View.GONE);
            timeWeightedOrder.setVisibility(View.VISIBLE);
            iceOrder.setVisibility(View.GONE);

            mTimeWeightedOrderExchangesTv.setText(mixExchanges);

            if (!Misc.isEmptyOrNull(mixExchanges)) {
                mTimeWeightedOrderExhangesHintLayout.setVisibility(View.VISIBLE);
                mTimeWeightedOrderExhangesLayout.setVisibility(View.VISIBLE);
            }

            // Taker limit and rate are parsed to doubles, with 0.0 when missing or unparseable,
            // before being passed to Misc.DoubleToPercent.
            taker_range.setText(Misc.DoubleToPercent(ConvertUtils.stringToDouble(mainOrder.getTime_taker_limit(), 0.0).doubleValue()));
            taker_percent.setText(Misc.DoubleToPercent(ConvertUtils.stringToDouble(mainOrder.getTime_taker_rate(), 0.0).doubleValue()));


            time_filled_total_vol.setText(String.format("%1$s\u200b(%2$s)", getText(R.string.spot_commission_total_amount), replaceStringNull(mainOrder.getSymbol())));
            // Amounts in this panel go through ConvertUtils.subZeroAndDot instead of formatNumber,
            // so a zero here is not turned into "--".
            taker_total_vol_value.setText(FormatUtils.formatTsOnly(ConvertUtils.subZeroAndDot(mainOrder.getAmount())));

            // The duration is shown as the raw string from the order, with no formatting or null
            // replacement.
            time_duration.setText(mainOrder.getTime_space());

            single_transaction_amount_title.setText(String.format("%1$s\u200b(%2$s)", getText(R.string.commission_one_time_amount), replaceStringNull(mainOrder.getSymbol())));
            single_transaction_amount.setText(FormatUtils.formatTsOnly(ConvertUtils.subZeroAndDot(mainOrder.getTime_single_amount())));

            // The protection-price label depends on the side, and its value is shown in the
            // currency.
            transaction_low_price_title.setText(String.format("%1$s\u200b(%2$s)", getText(isBuy ? R.string.otc_protect_price_buy : R.string.otc_protect_price_sell), replaceStringNull(mainOrder.getCurrency())));
            transaction_low_price.setText(FormatUtils.formatTsOnly(mainOrder.getTime_price_limit()));

            transaction_deal_avg_price_title.setText(String.format("%1$s\u200b(%2$s)", getText(R.string.spot_commission_avg_price), replaceStringNull(mainOrder.getCurrency())));
            transaction_deal_avg_price.setText(FormatUtils.formatTsOnly(mainOrder.getAve_price()));

            transaction_deal_turnover_title.setText(String.format("%1$s\u200b(%2$s)", getText(R.string.spot_commission_total_sold), replaceStringNull(mainOrder.getCurrency())));

            transaction_deal_turnover.setText(FormatUtils.formatTsOnly(mainOrder.getStd_done_amount()));
            transaction_deal_fee.setText(fee);
        } else if (OrderType.isFullStopOrder(mainOrder.getOrder_type())) {
            normalOrder.setVisibility(View.GONE);
            iceOrder.setVisibility(View.GONE);
            timeWeightedOrder.setVisibility(View.GONE);
            mFullStopOrder.setVisibility(View.VISIBLE);

            mFullStopOrderExchangesTv.setText(mixExchanges);

            if (!Misc.isEmptyOrNull(mixExchanges)) {
                mFullStopOrderExchangesTv.setVisibility(View.VISIBLE);
                mFullStopOrderExchangesHint.setVisibility(View.VISIBLE);
            }

            // A market stop order shows the market-price label instead of a number. For a buy, its
            // amount is labelled as a total in the currency; for a sell, as an amount in the
            // symbol. Limit stop orders always label the amount in the symbol.
            commissionPrice.setText(OrderType.isMarketOrder(mainOrder.getOrder_type()) ? getText(R.string.spot_market_price) : FormatUtils.formatTsOnly(formatNumber(mainOrder.getPrice())));
            commissionPriceHint.setText(String.format("%1$s\u200b(%2$s)", getText(R.string.commission_price), mainOrder.getCurrency()));

            if (OrderType.isMarketOrder(mainOrder.getOrder_type())) {
                commissionAmount.setText(FormatUtils.formatTsOnly(formatNumber(mainOrder.getAmount())));
                commissionAmountHint.setText(String.format("%1$s\u200b(%2$s)", getText(isBuy ? R.string.trade_total : R.string.spot_commission_amount), isBuy ? mainOrder.getCurrency() : mainOrder.getSymbol()));
            } else {
                commissionAmount.setText(FormatUtils.formatTsOnly(formatNumber(mainOrder.getAmount())));
                commissionAmountHint.setText(String.format("%1$s\u200b(%2$s)", getText(R.string.spot_commission_amount), mainOrder.getSymbol()));
            }
            commissionInFact.setText(FormatUtils.formatTsOnly(formatNumber(mainOrder.getDone_amount())));
            commissionInFactHint.setText(String.format("%1$s\u200b(%2$s)", getText(R.string.spot_commission_in_fact), mainOrder.getSymbol()));

            // A stop price that is set and not "0" becomes the rule text, "≥" for the long price
            // and "≤" for the short price. If both are set, the short rule is written second and
            // replaces the long one. If neither is set, mStopRule keeps its previous text.
            if (!Misc.isEmptyOrNull(mainOrder.getStop_long_price()) && !"0".equals(mainOrder.getStop_long_price())) {
                mStopRule.setText("≥" + FormatUtils.formatTsOnly(formatNumber(mainOrder.getStop_long_price())));
            }

            if (!Misc.isEmptyOrNull(mainOrder.getStop_short_price()) && !"0".equals(mainOrder.getStop_short_price())) {
                mStopRule.setText("≤" + FormatUtils.formatTsOnly(formatNumber(mainOrder.getStop_short_price())));
            }

            // 1-已触发，其他-未触发
            mOrderStatus.setText("1".equals(mainOrder.getStop_enable()) ? R.string.spot_stop_triggered : R.string.spot_stop_untriggered);

            stopCommissionTradeFeeHint.setText(getText(R.string.public_fee));
            stopCommissionTradeFee.setText(fee);
        } else if(OrderType.isNewCoinOrder(mainOrder.getOrder_type())){
            normalOrder.setVisibility(View.VISIBLE);
            iceOrder.setVisibility(View.GONE);
            timeWeightedOrder.setVisibility(View.GONE);
            mFullStopOrder.setVisibility(View.GONE);

            mNormalOrderExchangesTv.setText(mixExchanges);

            if (!Misc.isEmptyOrNull(mixExchanges)) {
                mNormalOrderExchangesTv.setVisibility(View.VISIBLE);
                mNormalOrderExchangesHint.setVisibility(View.VISIBLE);
            }

            commissionTotalSold.setText(FormatUtils.formatTsOnly(formatNumber(mainOrder.getStd_done_amount())));
            commissionTotalSoldHint.setText(String.format("%1$s\u200b(%2$s)", getText(R.string.spot_commission_total_sold), replaceStringNull(mainOrder.getCurrency())));

            // The average price starts as "--" and stays so if formatting throws. A formatted "0"
            // is also shown as "--" unless the status is "8", the filled state.
            String avg = "--";
            try {
                avg = formatNumber(mainOrder.getAve_price());
                if (!"8".equals(mainOrder.getStatus()) && "0".equals(avg)) {
                    avg = "--";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            commissionAvgPrice.setText(FormatUtils.formatTsOnly(avg));
            commissionAvgPriceHint.setText(String.format("%1$s\u200b(%2$s)", getText(R.string.spot_commission_avg_price), replaceStringNull(mainOrder.getCurrency())));

            commissionVol.setText(FormatUtils.formatTsOnly(formatNumber(mainOrder.getDone_amount())));
            commissionVolHint.setText(String.format("%1$s\u200b(%2$s)", getText(R.string.public_volume), replaceStringNull(mainOrder.getSymbol())));

            commissionTradeFeeHint.setText(getText(R.string.public_fee));
            commissionTradeFee.setText(fee);

        } else {
            // Fallback for every order type not matched above, including the placeholder whose
            // type came from the "order_type" extra or was null.
            normalOrder.setVisibility(View.VISIBLE);
            iceOrder.setVisibility(View.GONE);
            timeWeightedOrder.setVisibility(View.GONE);
            mFullStopOrder.setVisibility(View.GONE);

            mNormalOrderExchangesTv.setText(mixExchanges);

            if (!Misc.isEmptyOrNull(mixExchanges)) {
                mNormalOrderExchangesTv.setVisibility(View.VISIBLE);
                mNormalOrderExchangesHint.setVisibility(View.VISIBLE);
            }

            commissionTotalSold.setText(FormatUtils.formatTsOnly(formatNumber(mainOrder.getStd_done_amount())));
            commissionTotalSoldHint.setText(String.format("%1$s\u200b(%2$s)", getText(R.string.spot_commission_total_sold), replaceStringNull(mainOrder.getCurrency())));

            String avg = "--";
            try {
                avg = formatNumber(mainOrder.getAve_price());
                if (!"8".equals(mainOrder.getStatus()) && "0".equals(avg)) {
                    avg = "--";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            commissionAvgPrice.setText(FormatUtils.formatTsOnly(avg));
            commissionAvgPriceHint.setText(String.format("%1$s\u200b(%2$s)", getText(R.string.spot_commission_avg_price), replaceStringNull(mainOrder.getCurrency())));

            commissionVol.setText(FormatUtils.formatTsOnly(formatNumber(mainOrder.getDone_amount())));
            commissionVolHint.setText(String.format("%1$s\u200b(%2$s)", getText(R.string.public_volume), replaceStringNull(mainOrder.getSymbol())));

            commissionTradeFeeHint.setText(getText(R.string.public_fee));
            commissionTradeFee.setText(fee);
        }

    }

    /**
     * Turns a numeric string into display text. Empty or null gives "--". Otherwise the value is
     * parsed and prettified through ConvertUtils, and its separator is replaced. A result of "0"
     * becomes "--" unless mainOrder's status is "8". If parsing throws NumberFormatException, the
     * input is returned unchanged, e.g. "abc" stays "abc".
     */
    private String formatNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return "--";
        }
        try {
            String value = ConvertUtils.getPrettyNumber(ConvertUtils.bigDoubleFormat(str));
            value = ConvertUtils.replaceSeparator(value);

            if (!"8".equals(mainOrder.getStatus()) && "0".equals(value)) {
                return "--";
            }

            return value;
        } catch (NumberFormatException ignore) {
            return str;
        }
    }

    /**
     * Fetches the full order by orderId. On success it replaces mainOrder, re-renders and loads
     * the fills; on failure it keeps whatever is already on screen.
     */
    private void requestData() {
        // checkEmpty gets LOADING before the request, SERVER_ERROR on failure and NO_RESULT after a successful response.
        // The value is passed straight to TribeEmptyView.setType.
        checkEmpty(TribeEmptyView.LOADING);
        CoinToCoinOrderDetailTask.execute(orderId, new OnTaskFinishedListener<CoinToCoinOrderDetailDao>() {
            @Override
            public void onTaskFinished(int id, String message, CoinToCoinOrderDetailDao result) {
                // The callback can arrive after the activity is no longer usable. Returning early
                // here prevents touching its views.
                if (!Misc.isValidContextForUse(TransactionRecordDetailActivity.this)) return;
                // Stops the refresh indicator before either outcome is handled, so both failure
                // and success end the spinner.
                stopRefreshing();
                // On failure mainOrder is left untouched, so the placeholder or last fetched
                // detail stays visible under the error toast and the server-error empty state.
                if (Result.isFail(id)) {
                    Misc.showToast(TransactionRecordDetailActivity.this, message);
                    checkEmpty(TribeEmptyView.SERVER_ERROR);
                    return;
                }

                // A response without a shift order keeps the current view and only updates the
                // empty state.
                if (result != null && result.getShift_order() != null) {
                    // mainOrder is replaced before updateView and formatNumber run, because both
                    // read its fields and status.
                    mainOrder = result.getShift_order();
                    updateView();
                    // The fills are loaded before checkEmpty, so adapter.isEmpty reflects the new
                    // rows when the empty view or list is chosen.
                    adapter.refresh(result.getOrders(), result.getShift_order().getSymbol(), result.getShift_order().getCurrency(), mainOrder.getOrder_type());

                    checkEmpty(TribeEmptyView.NO_RESULT);
                } else {
                    checkEmpty(TribeEmptyView.NO_RESULT);
                }

            }
        }, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen on every resume, not just the first creation.
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.TRADE_DETAIL, this.getClass().getSimpleName());
    }

    @Override
    public int getChildLayout() {
        // Content layout that the refresh base class places this screen into; every findViewById
        // in initView expects its ids.
        return R.layout.activity_transaction_record_detail;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_default_center;
    }

    @Override
    public void doRefresh() {
        // The only path in this class that reaches requestData, so the detail fetch happens only
        // when a refresh runs.
        requestData();
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{R.id.contact};
    }

    /**
     * Returns "--" for null or empty strings and the input otherwise, e.g. null becomes "--" and
     * "ETH" stays "ETH".
     */
    public String replaceStringNull(String s) {
        return TextUtils.isEmpty(s) ? "--" : s;
    }

    /**
     * Shows either the empty view or the fill list. It does nothing while the views are still
     * unbound. With no fills, the empty view gets the given state and the list and separator are
     * hidden but keep their space. With fills, the empty view is removed from layout and the list
     * and separator are shown.
     */
    private void checkEmpty(int type) {
        if (emptyView == null || recyclerView == null) return;
        if (adapter.isEmpty()) {
            emptyView.setType(type, getString(R.string.public_current_order_empty));
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            sepBarView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            sepBarView.setVisibility(View.VISIBLE);
        }
    }
}
