/*
 * Shows the detail of one coin-to-coin order: a header with side, pair and status, one of three
 * summary panels, and a list of fills in a RecyclerView. The screen can be started with order
 * fields passed as intent extras, which onCreate turns into a ShiftOrderBean and renders at once,
 * or with only an id. initData then requests the full detail by id. On success the returned bean
 * replaces shiftOrder, the header is redrawn and the adapter receives the orders. The panel shown
 * depends on whether the order type is iceberg, stop or neither, and formatValue and formatOrDash
 * turn missing or zero amounts into "--".
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.TransactionRecordOneAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CoinToCoinOrderDetailDao;
import com.ralrinia.app.protocol.btckan.CoinToCoinOrderDetailTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.OrderTypeUtils;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.UiUtils;

/**
 * 交易记录详情
 */

public class TransactionRecordDetailActivity extends BaseActivity2 {

    /**
     * The view binder fills the fields below in onCreate and sets them back to null in onDestroy,
     * so they can only be used between those two calls.
     */
    @Bind(R.id.buy_or_sold)
    TextView buyOrSold;
    @Bind(R.id.coin)
    TextView coin;
    @Bind(R.id.status_text)
    TextView statusText;
    @Bind(R.id.commission_total_sold)
    TextView commissionTotalSold;
    @Bind(R.id.commission_total_sold_hint)
    TextView commissionTotalSoldHint;
    @Bind(R.id.commission_avg_price)
    TextView commissionAvgPrice;
    @Bind(R.id.commission_avg_price_hint)
    TextView commissionAvgPriceHint;
    @Bind(R.id.commission_vol)
    TextView commissionVol;
    @Bind(R.id.commission_vol_hint)
    TextView commissionVolHint;
    @Bind(R.id.commission_trade_fee)
    TextView commissionTradeFee;
    @Bind(R.id.commission_trade_fee_hint)
    TextView commissionTradeFeeHint;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.empty_view)
    TribeEmptyView emptyView;
    @Bind(R.id.contact)
    ViewGroup contact;
    @Bind(R.id.commission_in_fact)
    TextView commissionInFact;
    @Bind(R.id.commission_in_fact_hint)
    TextView commissionInFactHint;
    @Bind(R.id.commission_price)
    TextView commissionPrice;
    @Bind(R.id.commission_amount)
    TextView commissionAmount;
    @Bind(R.id.commission_price_hint)
    TextView commissionPriceHint;
    @Bind(R.id.commission_amount_hint)
    TextView commissionAmountHint;
    /**
     * Badge shown for iceberg and stop orders and hidden otherwise. In the stop case its text is
     * set to the stop label; for iceberg orders the text comes from the layout.
     */
    @Bind(R.id.iceberg)
    TextView iceberg;
    //常规
    @Bind(R.id.normal_order)
    LinearLayout normalOrder;
    @Bind(R.id.max_price_limit)
    TextView maxPriceLimit;
    @Bind(R.id.commission_total_amount)
    TextView commissionTotalAmount;
    @Bind(R.id.filled_total_vol)
    TextView filledTotalVol;
    @Bind(R.id.max_price_limit_value)
    TextView maxPriceLimitValue;
    @Bind(R.id.commission_total_amount_value)
    TextView commissionTotalAmountValue;
    @Bind(R.id.filled_total_vol_value)
    TextView filledTotalVolValue;
    @Bind(R.id.exchange_iceberg_order_depth)
    TextView exchangeIcebergOrderDepth;
    @Bind(R.id.one_order_avg_price)
    TextView oneOrderAvgPrice;
    @Bind(R.id.commission_avg_price_ice)
    TextView commissionAvgPriceIce;
    @Bind(R.id.exchange_iceberg_order_depth_value)
    TextView exchangeIcebergOrderDepthValue;
    @Bind(R.id.one_order_avg_price_value)
    TextView oneOrderAvgPriceValue;
    @Bind(R.id.commission_avg_price_ice_value)
    TextView commissionAvgPriceIceValue;
    @Bind(R.id.transaction_trade_fee_ice)
    TextView transactionTradeFeeIce;
    @Bind(R.id.commission_total_sold_ice)
    TextView commissionTotalSoldIce;
    @Bind(R.id.transaction_trade_fee_ice_value)
    TextView transactionTradeFeeIceValue;
    @Bind(R.id.commission_total_sold_ice_value)
    TextView commissionTotalSoldIceValue;
    /**
     * Panel for iceberg orders. Every call to bindOrderDetail makes exactly one of normalOrder,
     * iceOrder and mFullStopOrder visible.
     */
    @Bind(R.id.ice_order)
    LinearLayout iceOrder;
    @Bind(R.id.stop_rule)
    TextView mStopRule;
    @Bind(R.id.order_status)
    TextView mOrderStatus;
    @Bind(R.id.stop_commission_trade_fee_hint)
    TextView stopCommissionTradeFeeHint;
    @Bind(R.id.stop_commission_trade_fee)
    TextView stopCommissionTradeFee;
    /**
     * Panel for stop orders, made visible only in the stop branch of bindOrderDetail.
     */
    @Bind(R.id.full_stop_order)
    ViewGroup mFullStopOrder;

    /**
     * Read from the "id" extra and sent with the detail request. Both launch methods put it under
     * that literal key.
     */
    private String orderId;
    /**
     * Created in setupRecyclerView during onCreate. updateEmptyState reads it without a null
     * check, so that method must not run before then.
     */
    private TransactionRecordOneAdapter adapter;
    /**
     * Source of every value the header shows. It is first built from the extras, then replaced by
     * the fetched bean when the request returns one.
     */
    private CoinToCoinOrderDetailDao.ShiftOrderBean shiftOrder;
    /**
     * Holds -1 when the launcher gave no "decimal" extra, which makes formatValue keep the plain
     * number instead of formatting to a fixed scale.
     */
    private int decimalScale; //价格精度

    /**
     * Numeric form of status "8". The code compares that status as a string, both for the all-done
     * label and for keeping zeros in formatValue.
     */
    private static final int STATUS_ALL_DONE = 8;
    /**
     * Extra keys shared by startWithDetails and loadIntentExtras. "id", "decimal" and "order_type"
     * are written as literals in both places, so those three must stay in step by hand.
     */
    private static final String TYPE_EXTRA = "type";
    private static final String STATUS_EXTRA = "status";
    private static final String SYMBOL_EXTRA = "symbol";
    private static final String CURRENCY_EXTRA = "currency";
    private static final String STD_DONE_AMOUNT_EXTRA = "std_done_amount";
    private static final String DONE_AMOUNT_EXTRA = "done_amount";
    private static final String FEE_EXTRA = "fee";
    private static final String TOKEN_FEE_EXTRA = "token_fee";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_transaction_record_detail;
    }

    /**
     * Starts with only an id, so loadIntentExtras builds a bean from null fields and an empty
     * status. Part of the header stays hidden until the fetch fills it in.
     */
    public static void startById(Context context, String id) {
        Intent intent = new Intent(context, TransactionRecordDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Passes the order fields the caller already has, so the header can be drawn in onCreate
     * before the request returns. decimalScale sets the places used by formatValue and the
     * adapter.
     */
    public static void startWithDetails(Context context, String id, String type, String status, String symbol, String currency, String stdDoneAmount, String doneAmount, String fee, String tokenFee, int decimalScale, String orderType) {
        Intent intent = new Intent(context, TransactionRecordDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra(TYPE_EXTRA, type);
        intent.putExtra(STATUS_EXTRA, status);
        intent.putExtra(SYMBOL_EXTRA, symbol);
        intent.putExtra(CURRENCY_EXTRA, currency);
        intent.putExtra(STD_DONE_AMOUNT_EXTRA, stdDoneAmount);
        intent.putExtra(DONE_AMOUNT_EXTRA, doneAmount);
        intent.putExtra(FEE_EXTRA, fee);
        intent.putExtra(TOKEN_FEE_EXTRA, tokenFee);
        intent.putExtra("decimal", decimalScale);
        intent.putExtra("order_type", orderType);
        context.startActivity(intent);
    }

    @Override
    public int getToolbarLayoutResId() {
        return R.layout.toolbar_default_center;
    }

    /**
     * Starts the detail request; this is the only caller of fetchOrderDetail in this class.
     */
    @Override
    public void initData() {
        fetchOrderDetail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding needs the layout's views in place. It has to come before setupRecyclerView,
        // which uses the bound RecyclerView and draws the header.
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.commission_detail, true).setTitle("");
        UiUtils.setCenterTitle(this, "");
        // Must run before setupRecyclerView, because the adapter is given decimalScale and
        // bindOrderDetail reads shiftOrder, and both are set here. Run the other way round, the
        // adapter would get 0 and shiftOrder would still be null.
        loadIntentExtras();
        setupRecyclerView();
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("id");

        String type = intent.getStringExtra(TYPE_EXTRA);
        String status = intent.getStringExtra(STATUS_EXTRA);
        String symbol = intent.getStringExtra(SYMBOL_EXTRA);
        String currency = intent.getStringExtra(CURRENCY_EXTRA);
        String stdDoneAmount = intent.getStringExtra(STD_DONE_AMOUNT_EXTRA);
        String doneAmount = intent.getStringExtra(DONE_AMOUNT_EXTRA);
        String fee = intent.getStringExtra(FEE_EXTRA);
        String tokenFee = intent.getStringExtra(TOKEN_FEE_EXTRA);
        String orderType = intent.getStringExtra("order_type");
        //价格精度
        decimalScale = intent.getIntExtra("decimal", -1);
        // A null status would throw NullPointerException in the string switch of bindOrderDetail.
        // An empty one also makes bindOrderDetail hide contact and buyOrSold.
        if (status == null){
            status = "";
        }
        shiftOrder = new CoinToCoinOrderDetailDao.ShiftOrderBean(type, status, symbol, currency, stdDoneAmount, doneAmount, fee, tokenFee, "--",orderType);
    }

    private void setupRecyclerView() {
        // Nested scrolling is disabled only on Lollipop and later; older versions keep the
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.setNestedScrollingEnabled(false);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // The adapter gets the same scale as formatValue, so list rows and header use one
        // precision.
        adapter = new TransactionRecordOneAdapter(recyclerView.getContext(), decimalScale);
        recyclerView.setAdapter(adapter);
        // Draws the header from the intent-built bean straight away, before any fetch.
        bindOrderDetail();
    }

    /**
     * 绑定头部item信息
     */
    public void bindOrderDetail() {
        // Reads shiftOrder afresh on each call, so it can run again after the fetch. Each branch
        // below sets the visibility of all three panels, so a redraw never leaves an old panel
        // showing.
        boolean isBuy = shiftOrder.isBuy();
        // An empty status, as after startById, keeps the contact area and side label in the layout
        // but invisible.
        contact.setVisibility(TextUtils.isEmpty(shiftOrder.getStatus()) ? View.INVISIBLE : View.VISIBLE);
        buyOrSold.setVisibility(TextUtils.isEmpty(shiftOrder.getStatus()) ? View.INVISIBLE : View.VISIBLE);

        buyOrSold.setText(isBuy ? R.string.buy : R.string.sell);
        // The colour follows the user's green-for-buy setting: green when the order side matches
        // the setting, red otherwise. For example, a sell with green-for-buy on is red, and with
        // it off is green. The background attr in the next statement follows the same rule.
        buyOrSold.setTextColor(getResources().getColor(isBuy ? AppSession.getInstance().isGreenForBuy() ? R.color.green : R.color.red :
                !AppSession.getInstance().isGreenForBuy() ? R.color.green : R.color.red));
        buyOrSold.setBackground(getResources().getDrawable(UiUtils.getAttrResId(this, isBuy ? AppSession.getInstance().isGreenForBuy() ? R.attr.background_btn_buy :
                R.attr.background_btn_sold : !AppSession.getInstance().isGreenForBuy() ? R.attr.background_btn_buy : R.attr.background_btn_sold)));
        // Shows the pair as symbol/currency, with "--" for any empty part; for example, BTC with
        // no currency gives BTC/--.
        coin.setText(String.format("%1$s/%2$s", formatOrDash(shiftOrder.getSymbol()), formatOrDash(shiftOrder.getCurrency())));
        // Only statuses "5", "6", "7" and "8" change the label; any other code leaves statusText
        // as it was.
        switch (shiftOrder.getStatus()) {

            case "8":
                statusText.setText(R.string.all_commission);
                statusText.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_light_blue)));
                break;
            case "5":
                statusText.setText(R.string.part_commission);
                statusText.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_light_blue)));
                break;
            case "6":
                statusText.setText(R.string.cancel_entrust_ing);
                statusText.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_light_blue)));
                break;
            case "7":
                statusText.setText(R.string.cancel_commission);
                // Status "7" is the only case drawn in the tertiary colour rather than light blue.
                statusText.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_tertiary)));
                break;
            default:
                break;
        }
        // Iceberg is tested before stop, so a type that OrderTypeUtils matches as both gets the
        // iceberg panel.
        if (OrderTypeUtils.isIceberg(shiftOrder.getOrder_type())) {
            normalOrder.setVisibility(View.GONE);
            mFullStopOrder.setVisibility(View.GONE);
            iceOrder.setVisibility(View.VISIBLE);
            iceberg.setVisibility(View.VISIBLE);
            iceberg.setTextColor(getResources().getColor(isBuy ? AppSession.getInstance().isGreenForBuy() ? R.color.green : R.color.red :
                    !AppSession.getInstance().isGreenForBuy() ? R.color.green : R.color.red));
            iceberg.setBackground(getResources().getDrawable(UiUtils.getAttrResId(this, isBuy ? AppSession.getInstance().isGreenForBuy() ? R.attr.background_btn_buy :
                    R.attr.background_btn_sold : !AppSession.getInstance().isGreenForBuy() ? R.attr.background_btn_buy : R.attr.background_btn_sold)));

            // Each label gets its unit in brackets: the price label carries the currency, and the
            // amount labels carry the symbol.
            maxPriceLimit.setText(String.format("%1$s(%2$s)", getText(isBuy ? R.string.commission_buy_limit_price : R.string.commission_sell_limit_price), formatOrDash(shiftOrder.getCurrency())));
            commissionTotalAmount.setText(String.format("%1$s(%2$s)", getText(R.string.commission_total_amount), formatOrDash(shiftOrder.getSymbol())));
            filledTotalVol.setText(String.format("%1$s(%2$s)", getText(R.string.filled_total_vol), formatOrDash(shiftOrder.getSymbol())));


            // Price, amount, step amount, average price and total sold are shown as received,
            // without formatValue. They get neither scaling nor the "--" for zero.
            maxPriceLimitValue.setText(shiftOrder.getPrice());
            commissionTotalAmountValue.setText(shiftOrder.getAmount());
            filledTotalVolValue.setText(formatValue(shiftOrder.getDone_amount()));
            oneOrderAvgPrice.setText(String.format("%1$s(%2$s)", getText(R.string.one_order_avg_price), formatOrDash(shiftOrder.getSymbol())));
            commissionAvgPriceIce.setText(String.format("%1$s(%2$s)", getText(R.string.commission_avg_price), formatOrDash(shiftOrder.getCurrency())));

            double depth;
            try {
                // Depth is multiplied by 100 for display as a percent; for example, "0.05" gives
                // 5.0 before formatting and the "%" suffix. A null or non-numeric depth throws,
                // and the catch shows "--%".
                depth = Double.parseDouble(shiftOrder.getDepth()) * 100;
                exchangeIcebergOrderDepthValue.setText(formatOrDash(formatValue(depth + "") + "%"));
            } catch (Exception e) {
                exchangeIcebergOrderDepthValue.setText("--%");
            }
            oneOrderAvgPriceValue.setText(shiftOrder.getStep_amount());
            commissionAvgPriceIceValue.setText(shiftOrder.getAve_price());
            transactionTradeFeeIce.setText(getText(R.string.transaction_trade_fee));
            commissionTotalSoldIce.setText(String.format("%1$s(%2$s)", getText(R.string.commission_total_sold), formatOrDash(shiftOrder.getCurrency())));
            commissionTotalSoldIceValue.setText(shiftOrder.getStd_done_amount());
            // A missing or unparsable token fee counts as 0 through the default argument.
            double tokenFee = NumberUtils.parseDouble(shiftOrder.getToken_fee(), 0d);
            String feeText;
            // There are three fee layouts. With no token fee, the text is the fee plus its unit:
            // symbol for a buy, currency for a sell. A token fee with zero fee gives only the
            // token amount to 8 places plus KAN. When both are set, the text reads "fee unit +
            // token KAN"; for example, a BTC buy with fee 0.1 and token fee 2 shows the formatted
            // 0.1, BTC, " + ", then 2 at 8 places and KAN.
            if (tokenFee <= 0) {
                feeText = formatValue(shiftOrder.getFee()) + formatOrDash(isBuy ? shiftOrder.getSymbol() : shiftOrder.getCurrency());
            } else {
                //使用kan币作为手续费的数量
                if (tokenFee > 0 && AmountFormatter.toDouble(shiftOrder.getFee()) <= 0) {
                    feeText = AmountFormatter.format(tokenFee, 8) + "KAN";
                } else {
                    feeText = formatValue(shiftOrder.getFee()) + formatOrDash(isBuy ? shiftOrder.getSymbol() : shiftOrder.getCurrency())
                            + " + " + AmountFormatter.format(tokenFee, 8) + "KAN";
                }
            }
            transactionTradeFeeIceValue.setText(feeText);
        } else if (OrderTypeUtils.isStopOrder(shiftOrder.getOrder_type())) {
            // 止盈止损
            normalOrder.setVisibility(View.GONE);
            iceOrder.setVisibility(View.GONE);
            iceberg.setVisibility(View.VISIBLE);
            mFullStopOrder.setVisibility(View.VISIBLE);

            iceberg.setTextColor(getResources().getColor(isBuy ? AppSession.getInstance().isGreenForBuy() ? R.color.green : R.color.red :
                    !AppSession.getInstance().isGreenForBuy() ? R.color.green : R.color.red));
            iceberg.setBackground(getResources().getDrawable(UiUtils.getAttrResId(this, isBuy ? AppSession.getInstance().isGreenForBuy() ? R.attr.background_btn_buy :
                    R.attr.background_btn_sold : !AppSession.getInstance().isGreenForBuy() ? R.attr.background_btn_buy : R.attr.background_btn_sold)));
            iceberg.setText(R.string.stop);

            // A market stop order has no price, so the price cell shows the market-price label
            // instead of a number.
            commissionPrice.setText(OrderTypeUtils.isMarket(shiftOrder.getOrder_type()) ? getText(R.string.market_price) :
                    formatValue(shiftOrder.getPrice()));
            commissionPriceHint.setText(String.format("%1$s(%2$s)", getText(R.string.commission_price), shiftOrder.getCurrency()));
            // A market buy labels the amount as a trade total in the currency. Market sells and
            // limit orders label it as a commission amount in the symbol.
            if (OrderTypeUtils.isMarket(shiftOrder.getOrder_type())) {
                commissionAmount.setText(formatValue(shiftOrder.getAmount()));
                commissionAmountHint.setText(String.format("%1$s(%2$s)", getText(isBuy
                        ? R.string.trade_total : R.string.commission_amount), isBuy ? shiftOrder.getCurrency() : shiftOrder.getSymbol()));
            } else {
                commissionAmount.setText(formatValue(shiftOrder.getAmount()));
                commissionAmountHint.setText(String.format("%1$s(%2$s)", getText(R.string.commission_amount), shiftOrder.getSymbol()));
            }
            commissionInFact.setText(formatValue(shiftOrder.getDone_amount()));
            commissionInFactHint.setText(String.format("%1$s(%2$s)", getText(R.string.commission_in_fact), shiftOrder.getSymbol()));

            // Empty or "0" stop prices are skipped. If both are set, the short price is written
            // last and replaces the long one, so only ≤ shows; if neither is set, mStopRule keeps
            // its earlier text.
            if (!UiUtils.isEmpty(shiftOrder.getStop_long_price()) && !"0".equals(shiftOrder.getStop_long_price())) {
                mStopRule.setText("≥" + formatValue(shiftOrder.getStop_long_price()));
            }
            if (!UiUtils.isEmpty(shiftOrder.getStop_short_price()) && !"0".equals(shiftOrder.getStop_short_price())) {
                mStopRule.setText("≤" + formatValue(shiftOrder.getStop_short_price()));
            }

            String stopEnable = shiftOrder.getStop_enable();
            // Stop-enable "1" shows triggered; any other value, null included, shows untriggered.
            mOrderStatus.setText("1".equals(stopEnable) ? R.string.stop_triggered : R.string.stop_untriggered);

            stopCommissionTradeFeeHint.setText(getText(R.string.transaction_trade_fee));

            String feeText;
            // Same three fee layouts as the iceberg panel, written to the stop panel's fee field.
            double tokenFee = NumberUtils.parseDouble(shiftOrder.getToken_fee(), 0d);
            if (tokenFee <= 0) {
                feeText = formatValue(shiftOrder.getFee()) + formatOrDash(isBuy ? shiftOrder.getSymbol() : shiftOrder.getCurrency());
            } else {
                //使用kan币作为手续费的数量
                if (tokenFee > 0 && AmountFormatter.toDouble(shiftOrder.getFee()) <= 0) {
                    feeText = AmountFormatter.format(tokenFee, 8) + "KAN";
                } else {
                    feeText = formatValue(shiftOrder.getFee()) + formatOrDash(isBuy ? shiftOrder.getSymbol() : shiftOrder.getCurrency()) + " + " + AmountFormatter.format(tokenFee, 8) + "KAN";
                }
            }
            stopCommissionTradeFee.setText(feeText);
        } else {
            // Regular orders hide the badge along with the other two panels.
            normalOrder.setVisibility(View.VISIBLE);
            iceOrder.setVisibility(View.GONE);
            iceberg.setVisibility(View.GONE);
            mFullStopOrder.setVisibility(View.GONE);
            commissionTotalSold.setText(formatValue(shiftOrder.getStd_done_amount()));
            commissionTotalSoldHint.setText(String.format("%1$s(%2$s)", getText(R.string.commission_total_sold), formatOrDash(shiftOrder.getCurrency())));
            String averPrice;
            try {
                // For any status other than "8", an average price that formats to "0" is shown as
                // "--".
                averPrice = formatValue(shiftOrder.getAve_price());
                //如果没有成交的话，平均成交价格显示－－
                if (!"8".equals(shiftOrder.getStatus())) {
                    if ("0".equals(averPrice)) {
                        averPrice = "--";
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                averPrice = "--";
            }
            commissionAvgPrice.setText(averPrice);
            commissionAvgPriceHint.setText(String.format("%1$s(%2$s)", getText(R.string.commission_avg_price), formatOrDash(shiftOrder.getCurrency())));
            commissionVol.setText(formatValue(shiftOrder.getDone_amount()));
            commissionVolHint.setText(String.format("%1$s(%2$s)", getText(R.string.commission_vol), formatOrDash(shiftOrder.getSymbol())));
            commissionTradeFeeHint.setText(getText(R.string.transaction_trade_fee));

            String feeText;
            double tokenFee = NumberUtils.parseDouble(shiftOrder.getToken_fee(), 0d);
            if (tokenFee <= 0) {
                feeText = formatValue(shiftOrder.getFee()) + formatOrDash(isBuy ? shiftOrder.getSymbol() : shiftOrder.getCurrency());
            } else {
                //使用kan币作为手续费的数量
                if (tokenFee > 0 && AmountFormatter.toDouble(shiftOrder.getFee()) <= 0) {
                    feeText = AmountFormatter.format(tokenFee, 8) + "KAN";
                } else {
                    feeText = formatValue(shiftOrder.getFee()) + formatOrDash(isBuy ? shiftOrder.getSymbol() : shiftOrder.getCurrency()) + " + " + AmountFormatter.format(tokenFee, 8) + "KAN";
                }
            }
            commissionTradeFee.setText(feeText);
        }
    }


    /**
     * Empty or null input gives "--". Otherwise the number is rendered plain when decimalScale is
     * -1, or formatted to decimalScale places, and then trimmed of zeros. For example, a value of
     * "0" shows "--" on a status "5" order, while on a status "8" order the trimmed number itself
     * is shown.
     */
    private String formatValue(String value) {
        if (TextUtils.isEmpty(value)) return "--";
        String str;
        try {
            str = NumberUtils.trimZeros(decimalScale == -1 ? NumberUtils.toPlainString(value) : toExactlyString(value));
            //如果没有成交的话，这里全部用  --  代替
            if ("8".equals(shiftOrder.getStatus())) {
                return str;
            }
            if ("0".equals(str)) {
                return "--";
            }
        } catch (NumberFormatException e) {
            // Input that does not parse as a number is returned unchanged rather than dashed.
            return value;
        }
        if (!"8".equals(shiftOrder.getStatus())) {
            if ("0".equals(str)) {
                return "--";
            }
        }
        return str;
    }

    /**
     * Parses as a double and formats to decimalScale places. A non-numeric string throws
     * NumberFormatException, which formatValue catches; null never arrives here because
     * formatValue filters empty input first.
     */
    private String toExactlyString(String d) {
        return AmountFormatter.format(Double.parseDouble(d), decimalScale);
    }

    private void fetchOrderDetail() {
        // Runs before the request so the empty view shows state 0 while the list has no rows.
        updateEmptyState(0);
        CoinToCoinOrderDetailTask.execute(orderId, new OnTaskFinishedListener<CoinToCoinOrderDetailDao>() {

            @Override
            public void onTaskFinished(int requestType, String message, CoinToCoinOrderDetailDao dao) {
                // The callback can arrive after the activity is gone, so views are touched only
                // while it is alive.
                if (UiUtils.isActivityAlive(TransactionRecordDetailActivity.this)) {
                    hideLoading();
                    if (Result.isFail(requestType)) {
                        UiUtils.showToast((Context) TransactionRecordDetailActivity.this, message);
                        // On failure the message is shown and the empty view gets state 7; the
                        // header keeps its intent-built values.
                        updateEmptyState(7);
                    } else {

                        if (dao != null && dao.getShift_order() != null) {
                            // The fetched bean replaces the intent one before bindOrderDetail, so
                            // the header is redrawn from the returned values. setData runs before
                            // updateEmptyState so that the empty check sees the new rows.
                            shiftOrder = dao.getShift_order();
                            bindOrderDetail();
                            adapter.setData(dao.getOrders(), dao.getShift_order().getSymbol(), dao.getShift_order().getCurrency(),shiftOrder.getOrder_type());
                            updateEmptyState(8);
                        } else {

                            // With no order in the reply, the list keeps its current rows and the
                            // empty view still moves to state 8.
                            updateEmptyState(8);
                        }
                    }
                }
            }
        }, null);
    }

    @Override
    protected int[] getClickableViewIds() {
        // contact is the only id reported to the base activity as clickable.
        return new int[]{R.id.contact};
    }

    /**
     * Null or empty becomes "--"; any other text, including "0", passes through unchanged.
     */
    public String formatOrDash(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

    private void updateEmptyState(int state) {
        // The fields are null before binding and after the unbind in onDestroy, so a late call
        // returns here. adapter is not checked and must already exist.
        if (emptyView == null || recyclerView == null) return;
        // With no rows, the empty view shows the given state and the empty-order message, and the
        // list is made INVISIBLE rather than GONE. Otherwise the empty view is removed from the
        // layout.
        if (adapter.isEmpty()) {
            emptyView.setState(state, (CharSequence) getString(R.string.current_order_empty));
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every bound view field after the base teardown. Later callbacks rely on the null
        // check in updateEmptyState and the alive check in the request callback.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends Analytics.EVENT_PAGE_VIEW with the runtime simple class name on every resume, not
        // only on first open, so a subclass would report its own name.
        Analytics.logEvent(this, Analytics.EVENT_PAGE_VIEW, this.getClass().getSimpleName());
    }
}
