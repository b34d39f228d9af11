/*
 * Shows a user's open spot orders in a RecyclerView, picking one of five row layouts from each
 * order's type and filling first the shared header fields, then the fields specific to that
 * layout. Row buttons built in CommonHolder find their order through the adapter position that
 * onBindViewHolder stores as the item view's tag. They then cancel, amend or edit it through
 * OrderListCallback, an edit dialog, or the amend request in goToAmend. Shared state is the order
 * list, the decimal flag read by formatNumber, the socket price map that refreshSocketPrice pushes
 * into the open edit dialog, and a security password or signature kept between amend retries.
 * Until setCallback has been called, every row button except the warning icon returns without
 * acting.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKCountDownTimerView;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SecurityPassWordLockViewHelper;
import com.ralrinia.app.dialog.SpotIceOrderEditDialog;
import com.ralrinia.app.dialog.SpotOrderEditDialog;
import com.ralrinia.app.dialog.SpotTSOrderEditDialog;
import com.ralrinia.app.dialog.SpotTWAPOrderEditDialog;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.main.trade.ctc.TransactionRecordDetailActivity;
import com.ralrinia.app.main.trade.otc.StopProfitAndLossCTCActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CoinToCoinCurrentEntrustDao;
import com.ralrinia.app.protocol.btckan.ExchangeConfirmTask;
import com.ralrinia.app.protocol.btckan.GetHomeNewCoinTask.PriceBean;
import com.ralrinia.app.protocol.btckan.common.dao.SpotTSDao;
import com.ralrinia.app.protocol.thirdparty.OrderType;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CurrentEntrustListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String textFormatPattern = "%1$s\u200b(%2$s)";// 空格是零宽空格
    /**
     * The four custom view types are all non-zero, so they never collide with 0, which
     * RecyclerView.Adapter's default getItemViewType returns and which this adapter uses for plain
     * limit and market rows.
     */
    public static final int VIEW_TYPE_BING = 1; // 冰山委托
    public static final int VIEW_TYPE_FULL_STOP = 2; // 止盈止损委托
    public static final int VIEW_TYPE_PRE_ORDER = 3; // 预挂单
    public static final int VIEW_TYPE_TIME_WEIGHT_ORDER = 4; // 时间加权单
    private Context context;
    private List<CoinToCoinCurrentEntrustDao> dataList;
    /**
     * Only compared with -1 in formatNumber: -1 (the default, also kept when the single-argument
     * refresh or add is used) selects one formatter, and any other value selects the other; the
     * value itself is never used as a digit count here.
     */
    private int decimal = -1;
    private OrderListCallback callback;
    /**
     * Latest socket prices keyed by symbol id; replaced as a whole by refreshSocketPrice and read
     * when an edit dialog opens to give it a starting last price.
     */
    private HashMap<String, PriceBean> cachedSocketPriceMap = new HashMap<>();
    /**
     * Symbol id of the order whose edit dialog is open; set when a dialog is built and reset to ""
     * by the dialog's completion callback, so refreshSocketPrice pushes prices only while it is
     * non-empty.
     */
    private String mEditSymbolId;
    /**
     * The edit dialog built by the last edit click; nulled by its completion callback and used by
     * refreshSocketPrice to forward live prices.
     */
    private AppCompatDialog mEditDialog;
    /**
     * Placeholder text shown whenever a value is missing, empty or unparsable.
     */
    public static final String SPACE = "- -";
    /**
     * Credentials reused by goToAmend on its next request; a successful BkChecker check sets
     * exactly one of these two and nulls the other, and success or a password error clears both.
     */
    private String securityPassword = null;
    private Signature signature = null;
    /**
     * The list starts empty and is only ever filled or emptied, never replaced, so getItemCount
     * and onBindViewHolder work on the same instance.
     */
    public CurrentEntrustListAdapter(Context context) {
        this.context = context;
        this.dataList = new ArrayList<>();
    }

    /**
     * Picks the layout from the view type produced by getItemViewType; any type not matched,
     * including the default 0, falls through to the generic ViewHolder layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_BING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_to_coin_entrust_bing, parent, false);
            BingViewHolder bingViewHolder = new BingViewHolder(view);
            return bingViewHolder;
        } else if (viewType == VIEW_TYPE_FULL_STOP) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_to_coin_entrust_full_stop, parent, false);
            FullStopViewHolder stopViewHolder = new FullStopViewHolder(view);
            return stopViewHolder;
        } else if (viewType == VIEW_TYPE_PRE_ORDER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_to_coin_entrust_pre_order, parent, false);
            PreOrderViewHolder preOrderViewHolder = new PreOrderViewHolder(view);
            return preOrderViewHolder;
        } else if (viewType == VIEW_TYPE_TIME_WEIGHT_ORDER) {
            //时间加权单
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_to_coin_entrust_time_weight, parent, false);
            return  new TimeWeightOrderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_to_coin_entrust, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }
    }

    /**
     * Maps each order to a layout by testing its order type in a fixed order (iceberg, then limit
     * or market full-stop, then new-coin pre-order, then time-weighted) and returning the first
     * match; an empty list or an order matching none of these gets the default type.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList == null || dataList.isEmpty()) {
            return super.getItemViewType(position);
        } else {
            CoinToCoinCurrentEntrustDao coinToCoinCurrentEntrustDao = dataList.get(position);
            if (OrderType.isIcebergOrder(coinToCoinCurrentEntrustDao.getOrder_type())) {
                return VIEW_TYPE_BING;
            } else if (OrderType.isFullStopOrder(coinToCoinCurrentEntrustDao.getOrder_type())
                    || OrderType.isMarketFullStopOrder(coinToCoinCurrentEntrustDao.getOrder_type())) {
                return VIEW_TYPE_FULL_STOP;
            } else if (OrderType.isNewCoinOrder(coinToCoinCurrentEntrustDao.getOrder_type())) {
                return VIEW_TYPE_PRE_ORDER;
            } else if (OrderType.isTimeWeightedOrder((coinToCoinCurrentEntrustDao.getOrder_type()))) {
                return VIEW_TYPE_TIME_WEIGHT_ORDER;
            } else {
                return super.getItemViewType(position);
            }
        }
    }

    /**
     * Binds in two passes: every row type extends CommonHolder, so the header is reset first, then
     * the instanceof chain fills the fields of the one concrete holder class. Because rows are
     * recycled, every visibility and text that a row type changes must be set again on each bind.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder v, int position) {
        final CoinToCoinCurrentEntrustDao item = dataList.get(position);
        // Optimistic orders are local placeholders: they hide edit and amend, show a processing
        // label while cancelling, and get no row click.
        boolean isOptimistic = item.isOptimistic();
        boolean isBuy = item.isBuy();
        if (v instanceof CommonHolder) {
            CommonHolder holder = (CommonHolder) v;
            // The tag is the position the CommonHolder click handlers later read back with an int
            // cast, so it must be set on every bind before any button can be tapped.
            holder.itemView.setTag(position);
            // Status "6" is the same value the cancel handler writes into the model, so a row
            // rebound after a cancel tap keeps the in-progress text, no background and no clicks
            // instead of showing the button again.
            if ("6".equals(item.getStatus())) {
                holder.cancelEntrust.setText(this.context.getResources().getString(isOptimistic ? R.string.order_processing : R.string.spot_cancel_entrust_ing));
                holder.cancelEntrust.setBackground(null);
                holder.cancelEntrust.setClickable(false);
            } else {
                holder.cancelEntrust.setText(this.context.getResources().getString(R.string.spot_cancel_entrust));
                holder.cancelEntrust.setBackground(this.context.getResources().getDrawable(Misc.getThemeResource(this.context, R.attr.btn_cancel_bg)));
                holder.cancelEntrust.setClickable(true);
            }
            holder.buyOrSold.setText(isBuy ? R.string.spot_trade_buy : R.string.spot_sell_button);
            holder.mOrderTypeTv.setText(OrderType.getOrderDesc(item.getOrder_type()));
            // Tag colors depend on both side and the rise-color setting. For example, a buy with
            // isGreenRiseColor() false takes the CFunctionalError color and the red tag
            // background, and a sell with the same setting takes the success color and green
            // background; the sell branch is the buy branch mirrored.
            if (isBuy) {
                if (Config.getInstance().isGreenRiseColor()) {
                    holder.buyOrSold.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                    holder.buyOrSold.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_green_bg)));
                    holder.mOrderTypeTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                    holder.mOrderTypeTv.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_green_bg)));
                } else {
                    holder.buyOrSold.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalError)));
                    holder.buyOrSold.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_red_bg)));
                    holder.mOrderTypeTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalError)));
                    holder.mOrderTypeTv.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_red_bg)));
                }
            } else {
                if (!Config.getInstance().isGreenRiseColor()) {
                    holder.buyOrSold.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                    holder.buyOrSold.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_green_bg)));
                    holder.mOrderTypeTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                    holder.mOrderTypeTv.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_green_bg)));
                } else {
                    holder.buyOrSold.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalError)));
                    holder.buyOrSold.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_red_bg)));
                    holder.mOrderTypeTv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalError)));
                    holder.mOrderTypeTv.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_red_bg)));
                }
            }
            holder.coin.setText(String.format("%s/%s", item.getSymbol(), item.getCurrency()));
            // apply_time is a decimal string of seconds; a parse failure is logged and leaves 0,
            // which the next line shows as SPACE. For example, "1700000000" becomes 1700000000000
            // ms before being formatted.
            long timeMil = 0;
            try {
                timeMil = Long.parseLong(item.getApply_time());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Misc.logDebug(e.getClass().getName(), item.getApply_time());
            }
            holder.time.setText(timeMil > 0 ? FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType2(holder.time.getContext(), timeMil * 1000) : SPACE);
            // Reset to hidden on every bind; the concrete branches below turn them back on where
            // needed (amend for limit rows, warning icon and timer for pre-orders).
            holder.mBkCountDownTimerView.setVisibility(View.GONE);
            holder.mWarningIcon.setVisibility(View.GONE);
            holder.mEditOrder.setVisibility(isOptimistic ? View.GONE : View.VISIBLE);
            holder.mAmendEntrustTv.setVisibility(View.GONE);
        }
        if (v instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) v;
            // Amend is only offered on the generic limit or market row and never on optimistic
            // placeholders.
            holder.mAmendEntrustTv.setVisibility(isOptimistic ? View.GONE : View.VISIBLE);
            holder.itemView.setTag(position);
            // Market orders carry no usable price, so the localized market-price label replaces
            // the number.
            holder.commissionPrice.setText(OrderType.isMarketOrder(item.getOrder_type()) ? context.getText(R.string.spot_market_price) : FormatUtils.formatTsOnly(formatNumber(item.getPrice())));
            holder.commissionPriceHint.setText(String.format(textFormatPattern, context.getText(R.string.futures_entrust_price), item.getCurrency()));
            holder.commissionAmount.setText(FormatUtils.formatTsOnly(formatNumber(item.getAmount())));
            // A market buy shows its amount as a total in the quote currency; market sells and
            // every limit order show a quantity in the base symbol.
            if (OrderType.isMarketOrder(item.getOrder_type())) {
                holder.commissionAmountHint.setText(String.format(textFormatPattern,
                        context.getText(isBuy ? R.string.trade_total : R.string.futures_tip_full_stop_amount),
                        isBuy ? item.getCurrency() : item.getSymbol()));
            } else {
                holder.commissionAmountHint.setText(String.format(textFormatPattern, context.getText(R.string.futures_tip_full_stop_amount), item.getSymbol()));
            }
            holder.commissionInFact.setText(FormatUtils.formatTsOnly(formatNumber(item.getDone_amount())));
            holder.commissionInFactHint.setText(String.format(textFormatPattern, context.getText(R.string.spot_had_commissioned_ed), item.getSymbol()));
            // Child take-profit and stop-loss info attached to this order; when present, the
            // trigger row is shown and tapping its hint opens the stop details screen for the
            // child's stop info id.
            if (item.getOrderStop() != null) {
                // 展示止盈止损单信息
                holder.mLlStopProfitLostLaout.setVisibility(View.VISIBLE);
                holder.mLlTriggerConditionHint.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // The captured item's stop info is checked again at click time, so the
                        // stop details screen opens only if the order still has it when tapped.
                        if (item.getOrderStop() != null) {
                            StopProfitAndLossCTCActivity.startActivity(context, item.getOrderStop().getStopInfoId());
                        }
                    }
                });
                // Builds "long/short" from the child prices, each side falling back to SPACE. For
                // example, a long price of 110 and no short child gives "110/- -" after
                // formatting.
                holder.mTvTriggerCondition.setText(
                        (item.getOrderStop().getLongDao() == null ? SPACE :
                                FormatUtils.formatTsOnly(formatNumber(item.getOrderStop().getLongDao().getPrice())))
                                + "/" +
                                (item.getOrderStop().getShortDao() == null ? SPACE :
                                        FormatUtils.formatTsOnly(formatNumber(item.getOrderStop().getShortDao().getPrice()))));
            } else {
                holder.mLlStopProfitLostLaout.setVisibility(View.GONE);
            }
        } else if (v instanceof BingViewHolder) {
            BingViewHolder holder = (BingViewHolder) v;
            holder.itemView.setTag(position);
            // Iceberg rows put the total order amount in the field named commissionPrice; the
            // limit price goes to buyPrice further down.
            holder.commissionPrice.setText(FormatUtils.formatTsOnly(formatNumber(item.getAmount())));
            holder.commissionPriceHint.setText(String.format(textFormatPattern, context.getText(R.string.spot_commission_total_amount), item.getSymbol()));
            holder.commissionInFact.setText(FormatUtils.formatTsOnly(formatNumber(item.getDone_amount())));
            holder.commissionInFactHint.setText(String.format(textFormatPattern, context.getText(R.string.spot_had_commissioned_ed), item.getSymbol()));
            holder.commissionDeepth.setText(!TextUtils.isEmpty(item.getDepth()) ? item.getDepth() : SPACE);
            // Overwrites the text just set: depth is stored as a fraction and shown as a percent,
            // so "0.05" becomes 0.05 * 100 = 5.0, is formatted, then gets "%". A null, empty or
            // non-numeric depth throws here and shows "--%".
            try {
                holder.commissionDeepth.setText(formatNumber("" + (Double.parseDouble(item.getDepth()) * 100)) + "%");
            } catch (Exception e) {
                holder.commissionDeepth.setText("--" + "%");
            }

            holder.oneOrderAvgPriceHint.setText(String.format(textFormatPattern, context.getText(R.string.spot_one_order_avg_price), item.getSymbol()));
            // step_amount is shown as the per-order value under the average-price hint.
            holder.oneOrderAvgPrice.setText(FormatUtils.formatTsOnly(formatNumber((item.getStep_amount()))));
            holder.buyPriceHint.setText(String.format(textFormatPattern, context.getText(isBuy ? R.string.spot_commission_buy_limit_price : R.string.spot_commission_sell_limit_price), item.getCurrency()));
            holder.buyPrice.setText(FormatUtils.formatTsOnly(formatNumber(item.getPrice())));
        } else if(v instanceof TimeWeightOrderViewHolder){
            // TWAP，时间加权单，布局
            TimeWeightOrderViewHolder holder = (TimeWeightOrderViewHolder) v;
            holder.itemView.setTag(position);
            // The TWAP limit reads as an upper bound for buys and a lower bound for sells; the
            // same timePriceLimit value fills the field in both cases.
            holder.mTvTwapOrderPriceUpperHint.setText(String.format(textFormatPattern,
                    isBuy ? context.getText(R.string.spot_twap_order_price_upper) : context.getText(R.string.spot_twap_order_price_lower),
                    item.getCurrency()));
            holder.mTvTwapOrderPriceUpper.setText(FormatUtils.formatTsOnly(formatNumber(item.getTimePriceLimit())));
            holder.mTvCommissionVolTotalHint.setText(String.format(textFormatPattern, context.getText(R.string.spot_commission_total_amount), item.getSymbol()));
            holder.mTvCommissionVolTotal.setText(FormatUtils.formatTsOnly(formatNumber(item.getAmount())));
            holder.mTvCommissionInFactHint.setText(String.format(textFormatPattern, context.getText(R.string.spot_had_commissioned_ed), item.getSymbol()));
            holder.mTvCommissionInFact.setText(FormatUtils.formatTsOnly(formatNumber(item.getDone_amount())));
            holder.mTvTwapPerLimitHint.setText(String.format(textFormatPattern, context.getText(R.string.spot_twap_order_per_order), item.getSymbol()));
            holder.mTvTwapPerLimit.setText(FormatUtils.formatTsOnly(formatNumber(item.getTimeSingleAmount())));
            // The interval unit is the literal "S", and the interval value is shown raw, without
            // formatNumber.
            holder.mTvSpotTwapOrderIntervalHint.setText(String.format(textFormatPattern,
                    context.getText(R.string.spot_twap_order_interval), "S"));
            holder.mTvSpotTwapOrderInterval.setText(item.getTimeSpace());
        } else if (v instanceof FullStopViewHolder) {
            FullStopViewHolder holder = (FullStopViewHolder) v;
            holder.itemView.setTag(position);
            // True only for a market full-stop buy that has child stop info; such rows take their
            // amounts from std_amount and std_done_amount and label them in the quote currency
            // instead of the base symbol.
            boolean isBuyMarketStopProfit = OrderType.isMarketFullStopOrder(item.getOrder_type()) && isBuy && item.getOrderStop() != null;
            // Both plain market and market full-stop orders show the market-price label instead of
            // a number.
            holder.commissionPrice.setText(OrderType.isMarketOrder(item.getOrder_type()) || OrderType.isMarketFullStopOrder(item.getOrder_type()) ? context.getText(R.string.spot_market_price) : FormatUtils.formatTsOnly(formatNumber(item.getPrice())));
            holder.commissionPriceHint.setText(String.format(textFormatPattern, context.getText(R.string.futures_entrust_price), item.getCurrency()));
            if (OrderType.isMarketOrder(item.getOrder_type())) {
                holder.commissionAmount.setText(FormatUtils.formatTsOnly(formatNumber(item.getAmount())));
                holder.commissionAmountHint.setText(String.format(textFormatPattern,
                        context.getText(isBuy ? R.string.trade_total : R.string.futures_tip_full_stop_amount),
                        isBuy ? item.getCurrency() : item.getSymbol()));
            } else {
                // For a non-market row the amount and its unit follow isBuyMarketStopProfit:
                // std_amount in the quote currency when it is true, otherwise amount in the base
                // symbol.
                holder.commissionAmount.setText(FormatUtils.formatTsOnly(formatNumber(isBuyMarketStopProfit ? item.getStd_amount() : item.getAmount())));
                holder.commissionAmountHint.setText(String.format(textFormatPattern,
                        context.getText(R.string.futures_tip_full_stop_amount),
                        isBuyMarketStopProfit ? item.getCurrency() : item.getSymbol()));
            }
            holder.commissionInFact.setText(FormatUtils.formatTsOnly(formatNumber(isBuyMarketStopProfit ? item.getStd_done_amount() : item.getDone_amount())));
            holder.commissionInFactHint.setText(String.format(textFormatPattern, context.getText(R.string.spot_had_commissioned_ed), isBuyMarketStopProfit ? item.getCurrency() : item.getSymbol()));
            // mStopRule
            if (!Misc.isEmptyOrNull(item.getStop_long_price()) && !"0".equals(item.getStop_long_price())) {
                // 最新价 ≥ 触发价
                String lastPriceLabel = context.getResources().getString(R.string.public_last_price);
                // A long trigger price that is set and not "0" is shown as "last price ≥ price",
                // formatted like every other number in the row.
                String triggerPrice = formatNumber(item.getStop_long_price());
                holder.mStopRule.setText(lastPriceLabel + "\u2265" + FormatUtils.formatTsOnly(triggerPrice));
            }
            // Runs after the long check, so when both trigger prices are set, the "≤" short rule
            // overwrites the "≥" text; a short price of "0" or empty counts as not set.
            if (!Misc.isEmptyOrNull(item.getStop_short_price()) && !"0".equals(item.getStop_short_price())) {
                // 最新价 ≤ 触发价
                String lastPriceLabel = context.getResources().getString(R.string.public_last_price);
                String triggerPrice = formatNumber(item.getStop_short_price());
                holder.mStopRule.setText(lastPriceLabel + "\u2264" + FormatUtils.formatTsOnly(triggerPrice));
            }
            // A stop_enable of "1" shows the triggered label; any other value, including null,
            // shows untriggered.
            holder.mOrderStatus.setText("1".equals(item.getStop_enable()) ? R.string.spot_stop_triggered : R.string.spot_stop_untriggered);
            // The trigger row is only shown when child stop info exists; the click handler reopens
            // the stop details screen, the same as on the generic row.
            if (item.getOrderStop() != null) {
                holder.mLlTriggerConditionHint.setVisibility(View.VISIBLE);
                holder.mTvTriggerCondition.setVisibility(View.VISIBLE);
                holder.mLlTriggerConditionHint.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (item.getOrderStop() != null) {
                            StopProfitAndLossCTCActivity.startActivity(context, item.getOrderStop().getStopInfoId());
                        }
                    }
                });
                holder.mTvTriggerCondition.setText(
                        (item.getOrderStop().getLongDao() == null ? SPACE :
                        FormatUtils.formatTsOnly(formatNumber(item.getOrderStop().getLongDao().getPrice())))
                        + "/" +
                        (item.getOrderStop().getShortDao() == null ? SPACE :
                        FormatUtils.formatTsOnly(formatNumber(item.getOrderStop().getShortDao().getPrice()))));
            } else {
                // INVISIBLE rather than GONE keeps the space of the trigger row, so full-stop rows
                // keep the same height whether or not child info exists.
                holder.mLlTriggerConditionHint.setVisibility(View.INVISIBLE);
                holder.mTvTriggerCondition.setVisibility(View.INVISIBLE);
            }
        } else if (v instanceof PreOrderViewHolder) {
            PreOrderViewHolder holder = (PreOrderViewHolder) v;
            holder.itemView.setTag(position);
            // Pre-orders show the warning icon and timer that the header reset hid, and never
            // allow editing.
            holder.mWarningIcon.setVisibility(View.VISIBLE);
            holder.mBkCountDownTimerView.setVisibility(View.VISIBLE);
            holder.mEditOrder.setVisibility(View.GONE);
            // A countdown runs only for a new-coin order with a publish time; any other pre-order
            // cancels a timer left from a recycled row and hides it.
            if (!Misc.isEmptyOrNull(item.getPublishTime()) && item.isNewCoin()) {
                holder.mBkCountDownTimerView.setVisibility(View.VISIBLE);
                String second = item.getPublishTime();
                // The publish time is in seconds and is scaled to milliseconds to compare with
                // System.currentTimeMillis().
                long endTime = Long.parseLong(second) * 1000;
                holder.mBkCountDownTimerView.setTvTimeTextSize(12.0f);
                // If the end time has already passed, the timer is stopped and the coming-soon
                // text shown at once; otherwise the timer runs and its finish listener writes the
                // same text when it reaches zero.
                if (endTime - System.currentTimeMillis() <= 0) {
                    holder.mBkCountDownTimerView.cancelTimer();
                    holder.mBkCountDownTimerView.setTvTimeContent(context.getResources().getString(R.string.spot_new_coin_coming_soon));
                } else {
                    holder.mBkCountDownTimerView.setEndTime(endTime, true, true);
                    holder.mBkCountDownTimerView.setOnCountDownTimerFinishListener(new BKCountDownTimerView.OnCountDownTimerFinishListener() {
                        @Override
                        public void onCountDownTimerFinish() {
                            holder.mBkCountDownTimerView.setTvTimeContent(context.getResources().getString(R.string.spot_new_coin_coming_soon));
                        }
                    });
                }
            } else {
                holder.mBkCountDownTimerView.cancelTimer();
                holder.mBkCountDownTimerView.setVisibility(View.GONE);
            }
            holder.commissionPrice.setText(OrderType.isMarketOrder(item.getOrder_type()) ? context.getText(R.string.spot_market_price) : FormatUtils.formatTsOnly(formatNumber(item.getPrice())));
            holder.commissionPriceHint.setText(String.format(textFormatPattern, context.getText(R.string.futures_entrust_price), item.getCurrency()));
            // Same price and amount rules as the generic row: a market buy shows a total in the
            // quote currency, other orders a quantity in the base symbol.
            if (OrderType.isMarketOrder(item.getOrder_type())) {
                holder.commissionAmount.setText(formatNumber(item.getAmount()));
                holder.commissionAmountHint.setText(String.format(textFormatPattern,
                        context.getText(isBuy ? R.string.trade_total : R.string.futures_tip_full_stop_amount),
                        isBuy ? item.getCurrency() : item.getSymbol()));
            } else {
                holder.commissionAmount.setText(FormatUtils.formatTsOnly(formatNumber(item.getAmount())));
                holder.commissionAmountHint.setText(String.format(textFormatPattern, context.getText(R.string.futures_tip_full_stop_amount), item.getSymbol()));
            }
            holder.commissionInFact.setText(FormatUtils.formatTsOnly(formatNumber(item.getDone_amount())));
            holder.commissionInFactHint.setText(String.format(textFormatPattern, context.getText(R.string.spot_had_commissioned_ed), item.getSymbol()));
        }
        // Non-optimistic rows open the order detail screen on tap; optimistic rows get a null
        // listener so a recycled row cannot keep a listener from a previous order.
        if (!isOptimistic) {
            v.itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    TransactionRecordDetailActivity.startActivity(context, item.getId());
                }
            });
        } else {
            v.itemView.setOnClickListener(null);
        }
    }

    /**
     * 在列表顶部插入一条记录
     */
    public void insert(CoinToCoinCurrentEntrustDao coinToCoinCurrentEntrustDao) {
        // Adds at index 0 and reports only that insertion, so rows below are moved but not
        // rebound.
        if (dataList != null) {
            dataList.add(0, coinToCoinCurrentEntrustDao);
            notifyItemInserted(0);
        }
    }

    /**
     * Stores the decimal flag before replacing the list, so the full rebind triggered by refresh
     * already formats with it.
     */
    public void refresh(List<CoinToCoinCurrentEntrustDao> resp, int decimal) {
        this.decimal = decimal;
        refresh(resp);
    }

    public void add(List<CoinToCoinCurrentEntrustDao> resp, int decimal) {
        this.decimal = decimal;
        add(resp);
    }

    /**
     * Replaces all rows; a null response leaves the list empty. notifyDataSetChanged rebinds every
     * visible row, which also resets every stored position tag.
     */
    public void refresh(List<CoinToCoinCurrentEntrustDao> resp) {
        dataList.clear();
        if (resp != null) {
            dataList.addAll(resp);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the end; a null list adds nothing but still notifies a full change.
     */
    public void add(List<CoinToCoinCurrentEntrustDao> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Behaves the same as add: appends a non-null list and notifies a full change.
     */
    public void load(List<CoinToCoinCurrentEntrustDao> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Empty when getItemCount() is zero.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * 删除一行
     */
    public void deleteItem(@IntRange(from = 0L) int position) {
        // Negative positions and an empty list are ignored; a position at or past the size still
        // reaches List.remove, which throws IndexOutOfBoundsException, so callers must pass an
        // index below getItemCount().
        if (isEmpty() || position < 0) {
            return;
        }
        dataList.remove(position);
        notifyItemRemoved(position);
        // Rebinds every row from the removed position on so each one rewrites its position tag;
        // without it, buttons below the removed row would act on the wrong order. For example,
        // with 5 rows and position 1, size becomes 4 and the range count is 4 - 1 + 1 = 4.
        notifyItemRangeChanged(position, dataList.size() - position + 1);
    }

    /**
     * 根据乐观委托的 clientOid 查找当前列表中的位置，未找到返回 -1。
     */
    public int findOptimisticIndexByUuid(String uuid) {
        // Linear scan for the first order whose clientOid equals uuid; null entries are skipped,
        // and a null or empty uuid returns -1 without scanning.
        if (Misc.isEmptyOrNull(uuid) || dataList == null || dataList.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < dataList.size(); i++) {
            CoinToCoinCurrentEntrustDao dao = dataList.get(i);
            if (dao != null && uuid.equals(dao.getClientOid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 删除指定 clientOid 的乐观委托。
     */
    public boolean removeOptimisticOrderByUuid(String uuid) {
        // Returns false when no row matches; otherwise the first match is removed through
        // deleteItem, which also refreshes the tags of later rows.
        int index = findOptimisticIndexByUuid(uuid);
        if (index < 0) {
            return false;
        }
        deleteItem(index);
        return true;
    }

    /**
     * 插入一条乐观委托记录。
     */
    public void insertOptimisticOrder(CoinToCoinCurrentEntrustDao optimistic) {
        // Optimistic orders go to the top of the list through insert, the same as any new order.
        insert(optimistic);
    }

    /**
     * Row count is the list size, or 0 if the list is null.
     */
    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * item委托
     */
    public class ViewHolder extends CommonHolder {
        /**
         * Generic row for plain limit and market orders, with an optional child stop-profit and
         * stop-loss section.
         */
        TextView commissionPriceHint;
        TextView commissionAmountHint;
        TextView commissionInFactHint;
        TextView commissionPrice;
        TextView commissionAmount;
        TextView commissionInFact;
        ViewGroup mLlStopProfitLostLaout;
        ViewGroup mLlTriggerConditionHint;
        TextView mTvTriggerConditionHint;
        TextView mTvTriggerCondition;

        public ViewHolder(View view) {
            super(view);
            this.commissionPriceHint = view.findViewById(R.id.commission_price_hint);
            this.commissionAmountHint = view.findViewById(R.id.commission_amount_hint);
            this.commissionInFactHint = view.findViewById(R.id.commission_in_fact_hint);
            this.commissionPrice = view.findViewById(R.id.commission_price);
            this.commissionAmount = view.findViewById(R.id.commission_amount);
            this.commissionInFact = view.findViewById(R.id.commission_in_fact);
            mLlStopProfitLostLaout = view.findViewById(R.id.ll_stop_profit_loss_layout);
            mLlTriggerConditionHint = view.findViewById(R.id.ll_trigger_condition_hint);
            mTvTriggerConditionHint = view.findViewById(R.id.tv_trigger_condition_hint);
            mTvTriggerCondition = view.findViewById(R.id.tv_trigger_condition);
        }
    }

    /**
     * Base holder for every row type: it binds the header views and attaches every row button
     * listener once at creation. Each listener reads the current position from the itemView tag
     * rather than capturing it, because the holder is reused for other orders. Every row layout
     * must contain all of these ids, since the listeners are set on them without null checks.
     */
    public class CommonHolder extends RecyclerView.ViewHolder {
        TextView buyOrSold;
        TextView mOrderTypeTv;
        TextView coin;
        TextView time;
        TextView cancelEntrust;
        View mEditOrder;
        IconTextView mWarningIcon;
        View mAmendEntrustTv;
        BKCountDownTimerView mBkCountDownTimerView;

        public CommonHolder(@NonNull View itemView) {
            super(itemView);
            this.buyOrSold = itemView.findViewById(R.id.buy_or_sold);
            this.mOrderTypeTv = itemView.findViewById(R.id.order_type);
            this.coin = itemView.findViewById(R.id.coin);
            this.time = itemView.findViewById(R.id.time);
            this.cancelEntrust = itemView.findViewById(R.id.cancel_entrust);
            this.mEditOrder = itemView.findViewById(R.id.edit_order);
            mWarningIcon = itemView.findViewById(R.id.warning_icon);
            mAmendEntrustTv = itemView.findViewById(R.id.amend_entrust);
            mBkCountDownTimerView = itemView.findViewById(R.id.bk_count_down_timer);
            // Amend flow: if the security lock is active the callback is asked to unlock and
            // nothing else happens; otherwise a confirm dialog calls goToAmend with the order id,
            // its amount and "symbol/currency", and the cancel button only dismisses.
            mAmendEntrustTv.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The int cast unboxes the Integer set in onBindViewHolder; the next checks
                    // drop the click if there is no callback or the position no longer fits the
                    // list.
                    int position = (int) itemView.getTag();
                    if (dataList == null || callback == null) return;
                    if (dataList.size() == 0) return;
                    if (position < 0 || position >= dataList.size()) return;
                    CoinToCoinCurrentEntrustDao item = dataList.get(position);
                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        callback.unLock();
                    } else {
                        // Two buttons paired by index with two listeners: the first confirms and
                        // amends, the second only dismisses; both record the click through the
                        // tracking helper.
                        BKDialogManager.showBKDialog(context, context.getResources().getString(R.string.amend_order), context.getResources().getString(R.string.tip_amend_entrust_order),
                                new String[]{context.getResources().getString(R.string.public_sure),
                                        context.getResources().getString(R.string.public_cancel)},
                                new DialogInterface.OnClickListener[]{
                                        (dialog, which) -> {
                                            goToAmend(item.getId(), item.getAmount(), item.getSymbol() + "/" + item.getCurrency());
                                            dialog.dismiss();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        },
                                        (dialog, which) -> {
                                            dialog.dismiss();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        }
                                }, R.color.blue, Misc.getThemeResource(context, R.attr.text_normal));
                    }
                }
            });
            // Cancel flow: when the security lock is active the callback is told at once with no
            // change to the row. Otherwise the order status is set to "6" before anything else, so
            // a later rebind shows the cancelling state, the button is relabelled and stripped,
            // the callback is told, and the button stops taking clicks.
            cancelEntrust.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Same position lookup and guards as the amend handler.
                    int position = (int) itemView.getTag();
                    if (dataList == null || callback == null) return;
                    if (dataList.size() == 0) return;
                    if (position < 0 || position >= dataList.size()) return;
                    CoinToCoinCurrentEntrustDao item = dataList.get(position);
                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        callback.cancelOrder(position, item.getId());
                    } else {
                        // 状态置变更为“6”
                        item.setStatus("6");
                        ((TextView) v).setText(context.getResources().getString(R.string.spot_cancel_entrust_ing));
                        // Removing the background and then disabling clicks matches what
                        // onBindViewHolder shows for status "6".
                        v.setBackground(null);
                        callback.cancelOrder(position, item.getId());
                        v.setClickable(false);
                    }
                }
            });
            // Edit flow: lock check, then rules that refuse the edit, then one dialog built
            // according to the order type. Each dialog's completion lambda clears the edit state
            // and asks the callback to reload the orders.
            mEditOrder.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    int position = (int) itemView.getTag();
                    if (dataList == null || callback == null) return;
                    if (dataList.size() == 0) return;
                    if (position < 0 || position >= dataList.size()) return;
                    CoinToCoinCurrentEntrustDao currentEntrustItem = dataList.get(position);
                    // While locked, the callback is asked to unlock and no dialog opens.
                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        callback.unLock();
                        return;
                    }
                    // The filled amount comes from std_done_amount for a market full-stop buy with
                    // child stop info, matching what the full-stop row shows, and from done_amount
                    // otherwise, with 0.0 as the fallback.
                    double doneAmount = ConvertUtils.stringToDouble(
                            OrderType.isMarketFullStopOrder(currentEntrustItem.getOrder_type())
                                    && currentEntrustItem.isBuy()
                                    && currentEntrustItem.getOrderStop() != null ?
                                    currentEntrustItem.getStd_done_amount() : currentEntrustItem.getDone_amount(), 0.0);
                    // A partially filled limit buy cannot be edited. For example, a done amount of
                    // "0.5" on a limit buy shows the partially-filled toast and stops; the same
                    // fill on a limit sell goes on to the dialog.
                    if (doneAmount > 0 && OrderType.isLimitOrder(currentEntrustItem.getOrder_type()) && currentEntrustItem.isBuy()) {
                        // 如果是限价单，已成交的数量大于0，且是买入请求，则不允许修改
                        Misc.showToast(context, context.getResources().getString(R.string.spot_edit_order_error_partially_filled));
                        return;
                    }
                    // Full-stop orders that carry child stop info get an information dialog with
                    // one button and are not edited.
                    if ((OrderType.isFullStopOrder(currentEntrustItem.getOrder_type())
                            || OrderType.isMarketFullStopOrder(currentEntrustItem.getOrder_type()))
                            && currentEntrustItem.getOrderStop() != null) {
                        // 不允许修改附加子订单的委托
                        BKDialogManager.showBKDialog(context, context.getResources().getString(R.string.public_warm_tip),
                                context.getResources().getString(R.string.spot_edit_sub_order_error_tip),
                                new String[]{
                                        context.getResources().getString(R.string.public_i_know)
                                }, new DialogInterface.OnClickListener[]{
                                        (dialog, which) -> {
                                            dialog.dismiss();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        }
                                }
                        );
                        return;
                    }
                    // 跳转修改委托
                    mEditSymbolId = currentEntrustItem.getSymbol_id();
                    // The cached socket price seeds the dialog's last price; with no cached price
                    // for this symbol the dialog gets "".
                    PriceBean cachedPriceBean = cachedSocketPriceMap.get(mEditSymbolId);
                    // Types are tested in order: limit, full-stop, iceberg, TWAP. The iceberg
                    // dialog gets depth multiplied by 100 as a string, so "0.05" is passed as
                    // "5.0". An order of any other type builds no new dialog.
                    if (OrderType.isLimitOrder(currentEntrustItem.getOrder_type())) {
                        //1.普通单
                        SpotTSDao longStopDao = null;
                        // Child stop prices, when present, are passed to the limit edit dialog as
                        // SpotTSDao values made from the child's trigger price and place price.
                        SpotTSDao shortStopDao = null;
                        if (currentEntrustItem.getOrderStop() != null && currentEntrustItem.getOrderStop().getLongDao() != null) {
                            // 判断是否有附加止盈止损单子信息，有则携带到对话框中
                            longStopDao = new SpotTSDao(1,
                                    ConvertUtils.subZeroAndDot(currentEntrustItem.getOrderStop().getLongDao().getPrice()),
                                    1,
                                    ConvertUtils.subZeroAndDot(currentEntrustItem.getOrderStop().getLongDao().getPlace_price()));
                        }
                        if (currentEntrustItem.getOrderStop() != null && currentEntrustItem.getOrderStop().getShortDao() != null) {
                            shortStopDao = new SpotTSDao(2,
                                    ConvertUtils.subZeroAndDot(currentEntrustItem.getOrderStop().getShortDao().getPrice()),
                                    1,
                                    ConvertUtils.subZeroAndDot(currentEntrustItem.getOrderStop().getShortDao().getPlace_price()));
                        }
                        // The second argument is true when any amount of the order is already
                        // filled, using done_amount with a 0.0 fallback.
                        mEditDialog = new SpotOrderEditDialog(context,
                                ConvertUtils.stringToDouble(currentEntrustItem.getDone_amount(), 0.0) > 0.0,
                                currentEntrustItem.isBuy() ? TradeType.BUY : TradeType.SELL,
                                1,
                                currentEntrustItem.getId(),
                                currentEntrustItem.getMarket_id(),
                                currentEntrustItem.getSymbol_id(),
                                cachedPriceBean != null ? String.valueOf(cachedPriceBean.getLast()) : "",
                                ConvertUtils.subZeroAndDot(currentEntrustItem.getPrice()),
                                ConvertUtils.subZeroAndDot(currentEntrustItem.getAmount()),
                                longStopDao,
                                shortStopDao,
                                () -> {
                                    // Clearing both fields stops refreshSocketPrice from pushing
                                    // prices into a finished dialog; the callback then reloads the
                                    // list.
                                    mEditSymbolId = "";
                                    mEditDialog = null;
                                    if (callback != null) {
                                        callback.updateOrder();
                                    }
                                });
                    } else if (OrderType.isFullStopOrder(currentEntrustItem.getOrder_type())) {
                        // The trigger price handed to the full-stop dialog is the long price if
                        // set, replaced by the short price when that is also set; "0" and empty
                        // count as not set, the same as in the full-stop row.
                        String shortPrice = null;
                        if (!Misc.isEmptyOrNull(currentEntrustItem.getStop_long_price()) && !"0".equals(currentEntrustItem.getStop_long_price())) {
                            shortPrice = currentEntrustItem.getStop_long_price();
                        }
                        if (!Misc.isEmptyOrNull(currentEntrustItem.getStop_short_price()) && !"0".equals(currentEntrustItem.getStop_short_price())) {
                            shortPrice = currentEntrustItem.getStop_short_price();
                        }
                        //2.计划委托（止盈止损单）
                        mEditDialog = new SpotTSOrderEditDialog(context,
                                currentEntrustItem.isBuy() ? TradeType.BUY : TradeType.SELL,
                                4,
                                currentEntrustItem.getId(),
                                currentEntrustItem.getMarket_id(),
                                currentEntrustItem.getSymbol_id(),
                                cachedPriceBean != null ? String.valueOf(cachedPriceBean.getLast()) : "",
                                shortPrice,
                                currentEntrustItem.getPrice(),
                                currentEntrustItem.getAmount(),
                                () -> {
                                    mEditSymbolId = "";
                                    mEditDialog = null;
                                    if (callback != null) {
                                        callback.updateOrder();
                                    }
                                });
                    } else if (OrderType.isIcebergOrder(currentEntrustItem.getOrder_type())) {
                        //3.冰山委托
                        mEditDialog = new SpotIceOrderEditDialog(context,
                                currentEntrustItem.isBuy() ? TradeType.BUY : TradeType.SELL,
                                3,
                                currentEntrustItem.getId(),
                                currentEntrustItem.getMarket_id(),
                                currentEntrustItem.getSymbol_id(),
                                cachedPriceBean != null ? String.valueOf(cachedPriceBean.getLast()) : "",
                                currentEntrustItem.getPrice(),
                                String.valueOf(ConvertUtils.stringToDouble(currentEntrustItem.getDepth(), 0.0).doubleValue() * 100.0),
                                currentEntrustItem.getStep_amount(),
                                currentEntrustItem.getAmount(),
                                ConvertUtils.stringToDouble(currentEntrustItem.getDone_amount(), 0.0) > 0.0,
                                () -> {
                                    // Same completion handling as the limit dialog: clear the edit
                                    // state, then reload through the callback.
                                    mEditSymbolId = "";
                                    mEditDialog = null;
                                    if (callback != null) {
                                        callback.updateOrder();
                                    }
                                });
                    } else if (OrderType.isTWAPOrder(currentEntrustItem.getOrder_type())) {
                        //4.TWAP委托/时间加权单
                        mEditDialog = new SpotTWAPOrderEditDialog(context,
                                currentEntrustItem.isBuy() ? TradeType.BUY : TradeType.SELL,
                                6,
                                currentEntrustItem.getId(),
                                currentEntrustItem.getMarket_id(),
                                currentEntrustItem.getSymbol_id(),
                                cachedPriceBean != null ? String.valueOf(cachedPriceBean.getLast()) : "",
                                currentEntrustItem.getAmount(),
                                currentEntrustItem.getTimeSingleAmount(),
                                currentEntrustItem.getTimeTakerLimit(),
                                currentEntrustItem.getTimeTakerRate(),
                                currentEntrustItem.getTimePriceLimit(),
                                currentEntrustItem.getTimeSpace(),
                                ConvertUtils.stringToDouble(currentEntrustItem.getDone_amount(), 0.0) > 0.0,
                                () -> {
                                    // The TWAP dialog ends the same way: edit state cleared and
                                    // the order list reloaded.
                                    mEditSymbolId = "";
                                    mEditDialog = null;
                                    if (callback != null) {
                                        callback.updateOrder();
                                    }
                                });
                    }
                    // The last built dialog is shown if the field is non-null.
                    if (mEditDialog != null) {
                        mEditDialog.show();
                    }
                }
            });
            // The warning icon on pre-order rows opens a tips dialog whose single confirm button
            // only dismisses.
            mWarningIcon.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    BKDialogManager.showBKDialog(context,
                            context.getResources().getString(R.string.public_tips), context.getResources().getString(R.string.spot_per_listing_order_tips),
                            new String[]{context.getResources().getString(R.string.public_confirm)},
                            new DialogInterface.OnClickListener[]{
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        }
                                    }
                            });
                }
            });
        }
    }

    /**
     * Pre-order row: the generic price, amount and filled fields, with the header's timer and
     * warning icon shown by onBindViewHolder.
     */
    public class PreOrderViewHolder extends CommonHolder {
        TextView commissionPriceHint;
        TextView commissionAmountHint;
        TextView commissionInFactHint;
        TextView commissionPrice;
        TextView commissionAmount;
        TextView commissionInFact;

        public PreOrderViewHolder(View view) {
            super(view);
            this.commissionPriceHint = view.findViewById(R.id.commission_price_hint);
            this.commissionAmountHint = view.findViewById(R.id.commission_amount_hint);
            this.commissionInFactHint = view.findViewById(R.id.commission_in_fact_hint);
            this.commissionPrice = view.findViewById(R.id.commission_price);
            this.commissionAmount = view.findViewById(R.id.commission_amount);
            this.commissionInFact = view.findViewById(R.id.commission_in_fact);
        }
    }

    /**
     * Iceberg row fields: total amount, filled amount, depth, per-order amount and limit price.
     */
    public class BingViewHolder extends CommonHolder {
        TextView buyPriceHint;
        TextView commissionPriceHint;
        TextView commissionInFactHint;
        TextView buyPrice;
        TextView commissionPrice;
        TextView commissionInFact;
        TextView oneOrderAvgPriceHint;
        TextView commissionDeepth;
        TextView oneOrderAvgPrice;

        public BingViewHolder(View view) {
            super(view);
            this.buyPriceHint = view.findViewById(R.id.buy_price_hint);
            this.commissionPriceHint = view.findViewById(R.id.commission_price_hint);
            this.commissionInFactHint = view.findViewById(R.id.commission_in_fact_hint);
            this.buyPrice = view.findViewById(R.id.buy_price);
            this.commissionPrice = view.findViewById(R.id.commission_price);
            this.commissionInFact = view.findViewById(R.id.commission_in_fact);
            oneOrderAvgPriceHint = view.findViewById(R.id.one_order_avg_price_hint);
            commissionDeepth = view.findViewById(R.id.commission_deepth);
            oneOrderAvgPrice = view.findViewById(R.id.one_order_avg_price);
        }
    }

    /**
     * Full-stop row: the generic price and amount fields plus trigger rule, triggered status and
     * child trigger prices.
     */
    public class FullStopViewHolder extends CommonHolder {
        TextView commissionPriceHint;
        TextView commissionAmountHint;
        TextView commissionInFactHint;
        TextView commissionPrice;
        TextView commissionAmount;
        TextView commissionInFact;
        TextView mStopRule; // 止盈止损触发规则
        TextView mOrderStatus; // 止盈止损单状态
        TextView mTvTriggerCondition; // 触发条件
        LinearLayout mLlTriggerConditionHint; // 触发条件布局

        public FullStopViewHolder(View view) {
            super(view);
            this.commissionPriceHint = view.findViewById(R.id.commission_price_hint);
            this.commissionAmountHint = view.findViewById(R.id.commission_amount_hint);
            this.commissionInFactHint = view.findViewById(R.id.commission_in_fact_hint);
            this.commissionPrice = view.findViewById(R.id.commission_price);
            this.commissionAmount = view.findViewById(R.id.commission_amount);
            this.commissionInFact = view.findViewById(R.id.commission_in_fact);
            this.mStopRule = view.findViewById(R.id.stop_rule);
            this.mOrderStatus = view.findViewById(R.id.order_status);
            mTvTriggerCondition = view.findViewById(R.id.tv_trigger_condition);
            mLlTriggerConditionHint = view.findViewById(R.id.ll_trigger_condition_hint);
        }
    }

    /**
     * TWAP row: price limit, total amount, filled amount, per-order limit and interval.
     */
    public class TimeWeightOrderViewHolder extends CommonHolder {
        TextView mTvTwapOrderPriceUpperHint;
        TextView mTvTwapOrderPriceUpper;
        TextView mTvCommissionVolTotalHint;
        TextView mTvCommissionVolTotal;
        TextView mTvCommissionInFactHint;
        TextView mTvCommissionInFact;
        TextView mTvTwapPerLimitHint; // 每单限额
        TextView mTvTwapPerLimit;
        TextView mTvSpotTwapOrderIntervalHint; // 委托间隔
        TextView mTvSpotTwapOrderInterval;

        public TimeWeightOrderViewHolder(View view) {
            super(view);
            mTvTwapOrderPriceUpperHint = view.findViewById(R.id.twap_order_price_upper_hint);
            mTvTwapOrderPriceUpper = view.findViewById(R.id.twap_order_price_upper);
            mTvCommissionVolTotalHint = view.findViewById(R.id.commission_vol_total_hint);
            mTvCommissionVolTotal = view.findViewById(R.id.commission_vol_total);
            mTvCommissionInFactHint = view.findViewById(R.id.commission_in_fact_hint);
            mTvCommissionInFact = view.findViewById(R.id.commission_in_fact);
            mTvTwapPerLimitHint = view.findViewById(R.id.tv_twap_per_limit_hint);
            mTvTwapPerLimit = view.findViewById(R.id.tv_twap_per_limit);
            mTvSpotTwapOrderIntervalHint = view.findViewById(R.id.spot_twap_order_interval_hint);
            mTvSpotTwapOrderInterval = view.findViewById(R.id.spot_twap_order_interval);
        }
    }

    /**
     * Formats a numeric string for display: null or empty gives SPACE. With decimal at -1 it uses
     * bigDoubleFormat; otherwise it uses getPrettyNumber, whose NumberFormatException returns the
     * raw input unchanged and skips separator replacement. Every other result goes through
     * replaceSeparator.
     */
    private String formatNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return SPACE;
        }
        String result;
        if (decimal == -1) {
            result = ConvertUtils.bigDoubleFormat(value);
        } else {
            try {
                result = ConvertUtils.getPrettyNumber(value);
            } catch (NumberFormatException e) {
                return value;
            }
        }
        return ConvertUtils.replaceSeparator(result);
    }

    /**
     * Without a callback the amend, cancel and edit buttons return before doing anything.
     */
    public void setCallback(OrderListCallback callback) {
        this.callback = callback;
    }



    /**
     * Null or empty maps are ignored, so the last non-empty map stays cached; otherwise this exact
     * map object is stored.
     */
    public void refreshSocketPrice(HashMap<String, PriceBean> priceMap) {
        if (priceMap == null || priceMap.isEmpty()) return;
        this.cachedSocketPriceMap = priceMap;
        // Pushes the new last price only while an edit dialog is open for a known symbol; a symbol
        // missing from the map sends "" instead. Each dialog class is cast separately because each
        // has its own setLastPrice.
        if (mEditDialog != null && !Misc.isEmptyOrNull(mEditSymbolId)) {
            PriceBean cachedPriceBean = priceMap.get(mEditSymbolId);
            if (mEditDialog instanceof SpotTSOrderEditDialog) {
                ((SpotTSOrderEditDialog) mEditDialog).setLastPrice(mEditSymbolId, cachedPriceBean != null ? String.valueOf(cachedPriceBean.getLast()) : "");
            } else if (mEditDialog instanceof SpotIceOrderEditDialog) {
                ((SpotIceOrderEditDialog) mEditDialog).setLastPrice(mEditSymbolId, cachedPriceBean != null ? String.valueOf(cachedPriceBean.getLast()) : "");
            } else if (mEditDialog instanceof SpotOrderEditDialog) {
                ((SpotOrderEditDialog) mEditDialog).setLastPrice(mEditSymbolId, cachedPriceBean != null ? String.valueOf(cachedPriceBean.getLast()) : "");
            } else if (mEditDialog instanceof SpotTWAPOrderEditDialog) {
                ((SpotTWAPOrderEditDialog) mEditDialog).setLastPrice(mEditSymbolId, cachedPriceBean != null ? String.valueOf(cachedPriceBean.getLast()) : "");
            }
        }
    }

    /**
     * Returns the adapter's own list; changes made through it are not reported to RecyclerView
     * until one of the notify methods runs.
     */
    public List<CoinToCoinCurrentEntrustDao> getDataList() {
        return dataList;
    }

    /**
     * 委托修改
     *
     * @param amount       数量
     * @param productName  产品名称
     */
    private void goToAmend(String orderId, String amount, String productName) {
        // Sends a click event, then submits the amend with the stored password or signature. The
        // result callback sends a second event with a success flag and the code, then handles the
        // code: open security-password setup, run verification and retry, clear credentials and
        // toast on a password error, toast on failure, or on success clear credentials, toast and
        // reload through the callback.
        BKSensorsManager.sendEvent("ChaseClick", BKSensorsManager.getMarkerString("$is_first_time", "true"),
                BKSensorsManager.getMarkerString("trade_type", "spot"),
                BKSensorsManager.getMarkerString("trade_id", orderId),
                BKSensorsManager.getMarkerString("trade_name", productName),
                BKSensorsManager.getMarkerString("total_amount_usdt", amount));
        // 提交委托修改
        ExchangeConfirmTask.executeForAmend(securityPassword, signature, orderId, (code, message, dao) -> {
            BKSensorsManager.sendEvent("ChaseClick", BKSensorsManager.getMarkerString("$is_first_time", "true"),
                    BKSensorsManager.getMarkerString("trade_type", "spot"),
                    BKSensorsManager.getMarkerString("trade_id", orderId),
                    BKSensorsManager.getMarkerString("trade_name", productName),
                    BKSensorsManager.getMarkerString("total_amount_usdt", amount),
                    BKSensorsManager.getMarkerString("is_success", code != 0 ? "false" : "true"),
                    BKSensorsManager.getMarkerString("fail_reason", String.valueOf(code)));
            // Codes are tested in this order, so a code matching a security-password case is
            // handled there and never reaches the generic failure or success branches.
            if (Result.isNeedSetSecurityPassword(code)) {

                // 跳转设置安全码页面
                SetupSecurityPasswordActivity.startActivity(context);

            } else if (Result.isNeedInPutSecurityPassword(code)) {

                // 调用安全码校验插件
                BkChecker.getInstance(Misc.getActivity(context))
                        .verify()
                        .setCheckCallback(new BkChecker.OnCheckCallback() {

                            // Fingerprint success keeps the signature, drops any password, and
                            // calls goToAmend again with the same arguments, which sends the first
                            // event again and re-submits the request.
                            @Override
                            public void onFingerSucceeded(Signature sign) {
                                signature = sign;
                                securityPassword = null;
                                goToAmend(orderId, amount, productName);
                            }

                            @Override
                            public void onPasswordSucceeded(String pass) {
                                // Password success is the mirror case: the password replaces any
                                // signature before the retry.
                                signature = null;
                                securityPassword = pass;
                                goToAmend(orderId, amount, productName);
                            }

                            // A failed verification ends the flow with no message and leaves the
                            // stored credentials as they were.
                            @Override
                            public void onFailed(int code, String message) {

                            }

                        });

            } else if (Result.isSecurityPasswordError(code)) {

                // A wrong password clears both credentials, so the next amend request is sent
                // without them, and the server's message is shown.
                securityPassword = null;
                signature = null;

                Misc.showToast(context, message);

            } else if (Result.isFail(code)) {
                Misc.showToast(context, message);
            } else if (Result.isSuccess(code)) {
                // Credentials are cleared after success, so each amend needs its own verification
                // once the server asks for one.
                securityPassword = null;
                signature = null;
                Misc.showToast(context, context.getResources().getString(R.string.spot_edit_order_success));
                //刷新委托订单列表
                if (callback != null) {
                    callback.updateOrder();
                }
            }

        }, context);
    }


    /**
     * Implemented by the screen hosting the list: updateOrder reloads after a successful edit or
     * amend, unLock is asked for when the security lock blocks amend or edit, and cancelOrder
     * receives the row position and order id on a cancel tap.
     */
    public interface OrderListCallback {
        void updateOrder(); // 修改成功需要刷新订单

        void unLock();

        void cancelOrder(int position, String id);
    }
}
