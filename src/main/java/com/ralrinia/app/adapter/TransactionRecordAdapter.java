/*
 * Renders spot order history: each CoinToCoinHistoryEntrustDao becomes one item_transaction_record
 * row showing side, order type, pair, time, status and five label/value pairs. onBindViewHolder
 * first fills every row with a default set of amounts and prices. It then overwrites some labels
 * and values for iceberg, time-weighted, stop and new-coin orders. Tag colours depend on the buy
 * side and the Config rise-colour setting. Rows are filled through refresh or load, and a tapped
 * row opens TransactionRecordDetailActivity with that order's fields.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.main.trade.ctc.TransactionRecordDetailActivity;
import com.ralrinia.app.protocol.btckan.CoinToCoinCurrentEntrustDao;
import com.ralrinia.app.protocol.btckan.CoinToCoinHistoryEntrustDao;
import com.ralrinia.app.protocol.thirdparty.OrderType;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TransactionRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType. The superclass value 0 covers every other order
     * type.
     */
    public static final int VIEW_TYPE_BING = 1;
    public static final int VIEW_TYPE_FULL_STOP = 2;
    public static final int VIEW_TYPE_PRE_ORDER = 3;
    public static final int VIEW_TYPE_TIME_WEIGHTED = 4;
    private static final String textFormatPattern = "%1$s\u200B(%2$s)";

    private final Context context;
    private List<CoinToCoinHistoryEntrustDao> dataList;

    public TransactionRecordAdapter(Context context) {
        this.context = context;
        this.dataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transaction_record, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The type only keeps recycled holders apart by order kind, because onCreateViewHolder
     * inflates the same layout and holder for all of them. Checks run in the order below, so an
     * order that matches several checks gets the first one. An empty list falls back to the
     * superclass.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList == null || dataList.isEmpty()) {
            return super.getItemViewType(position);
        }
        CoinToCoinCurrentEntrustDao dao = dataList.get(position);
        if (OrderType.isIcebergOrder(dao.getOrder_type())) {
            return VIEW_TYPE_BING;
        } else if (OrderType.isFullStopOrder(dao.getOrder_type())
                || OrderType.isMarketFullStopOrder(dao.getOrder_type())) {
            return VIEW_TYPE_FULL_STOP;
        } else if (OrderType.isNewCoinOrder(dao.getOrder_type())) {
            return VIEW_TYPE_PRE_ORDER;
        } else if (OrderType.isTimeWeightedOrder(dao.getOrder_type())) {
            return VIEW_TYPE_TIME_WEIGHTED;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every default row is written before the type-specific overrides further down. Moving the
        // overrides above the defaults would let the defaults overwrite them.
        CoinToCoinHistoryEntrustDao item = dataList.get(position);
        final boolean buy = item.isBuy();
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.buyOrSold.setText(buy ? R.string.spot_trade_buy : R.string.spot_sell_button);
        viewHolder.mOrderTypeTv.setText(OrderType.getOrderDesc(item.getOrder_type()));
        // When isGreenRiseColor is true, buy rows use CFunctionalSuccess with the green tag
        // background and sell rows use CFunctionalError with the red one. When it is false the
        // pairing flips. The side tag and the order-type tag always get the same colour.
        if (buy) {
            if (Config.getInstance().isGreenRiseColor()) {
                viewHolder.buyOrSold.setTextColor(context.getResources().getColor(
                        Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                viewHolder.buyOrSold.setBackground(context.getResources().getDrawable(
                        Misc.getThemeResource(context, R.attr.order_tag_green_bg)));

                viewHolder.mOrderTypeTv.setTextColor(context.getResources().getColor(
                        Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                viewHolder.mOrderTypeTv.setBackground(context.getResources().getDrawable(
                        Misc.getThemeResource(context, R.attr.order_tag_green_bg)));

            } else {
                viewHolder.buyOrSold.setTextColor(context.getResources().getColor(
                        Misc.getThemeResource(context, R.attr.CFunctionalError)));
                viewHolder.buyOrSold.setBackground(context.getResources().getDrawable(
                        Misc.getThemeResource(context, R.attr.order_tag_red_bg)));

                viewHolder.mOrderTypeTv.setTextColor(context.getResources().getColor(
                        Misc.getThemeResource(context, R.attr.CFunctionalError)));
                viewHolder.mOrderTypeTv.setBackground(context.getResources().getDrawable(
                        Misc.getThemeResource(context, R.attr.order_tag_red_bg)));

            }

        } else {
            if (!Config.getInstance().isGreenRiseColor()) {
                viewHolder.buyOrSold.setTextColor(context.getResources().getColor(
                        Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                viewHolder.buyOrSold.setBackground(context.getResources().getDrawable(
                        Misc.getThemeResource(context, R.attr.order_tag_green_bg)));

                viewHolder.mOrderTypeTv.setTextColor(context.getResources().getColor(
                        Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                viewHolder.mOrderTypeTv.setBackground(context.getResources().getDrawable(
                        Misc.getThemeResource(context, R.attr.order_tag_green_bg)));

            } else {
                viewHolder.buyOrSold.setTextColor(context.getResources().getColor(
                        Misc.getThemeResource(context, R.attr.CFunctionalError)));
                viewHolder.buyOrSold.setBackground(context.getResources().getDrawable(
                        Misc.getThemeResource(context, R.attr.order_tag_red_bg)));

                viewHolder.mOrderTypeTv.setTextColor(context.getResources().getColor(
                        Misc.getThemeResource(context, R.attr.CFunctionalError)));
                viewHolder.mOrderTypeTv.setBackground(context.getResources().getDrawable(
                        Misc.getThemeResource(context, R.attr.order_tag_red_bg)));

            }
        }

        // The pair is shown as symbol/currency, so symbol A and currency B give "A/B".
        viewHolder.coin.setText(String.format("%s/%s", item.getSymbol(), item.getCurrency()));
        // Only status codes 5 to 8 set a status text and show the more icon. A null or other code
        // leaves both views as the recycled holder last had them.
        if (item.getStatus() != null) {
            switch (item.getStatus()) {
                case "5":
                    viewHolder.statusText.setText(R.string.spot_part_commission);
                    viewHolder.more.setVisibility(View.VISIBLE);
                    break;
                case "6":
                    viewHolder.statusText.setText(R.string.spot_cancel_entrust_ing);
                    viewHolder.more.setVisibility(View.VISIBLE);
                    break;
                case "7":
                    viewHolder.statusText.setText(R.string.spot_cancel_commission);
                    viewHolder.more.setVisibility(View.VISIBLE);
                    break;
                case "8":
                    viewHolder.statusText.setText(R.string.public_filled);
                    viewHolder.more.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // applyTime stays 0 when apply_time is null or not an integer, which makes the time show
        // SPACE. The exception is logged and not rethrown.
        long applyTime = 0;
        try {
            applyTime = Long.parseLong(item.getApply_time());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Misc.logDebug(e.getClass().getName(), item.getApply_time());
        }
        // apply_time is multiplied by 1000 before formatting, so a value of 12 is passed as 12000.
        // Zero or negative values show SPACE instead.
        viewHolder.time.setText(applyTime > 0 ? FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType2(
                viewHolder.time.getContext(),
                applyTime * 1000) : SPACE);
        // The listener captures this position's item and is replaced on each rebind. The two fixed
        // "0" arguments are passed for every order, and the click is reported to
        // SensorsDataAutoTrackHelper after startActivity returns.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                TransactionRecordDetailActivity.startActivity(context, item.getId(),
                        item.getType(), item.getStatus(), item.getSymbol(), item.getCurrency(),
                        item.getStd_done_amount(), item.getDone_amount(), "0", "0", item.getOrder_type());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // In the default total-amount row, a market buy shows std_done_amount with the
        // amount-price label and the currency as unit. Every other order shows amount with the
        // symbol as unit. On pair A/B, a market buy reads "(B)" and a limit sell reads "(A)".
        viewHolder.commissionTotalAmountValue.setText(FormatUtils
                .formatTsOnly(formatNumber(
                        (OrderType.isMarketOrder(item.getOrder_type())
                                && buy) ? item.getStd_done_amount() : item.getAmount())));
        viewHolder.commissionTotalAmountHint.setText(String.format(textFormatPattern,
                context.getText((OrderType.isMarketOrder(item.getOrder_type()) && buy) ? R.string.spot_commission_amount_price
                        : R.string.spot_commission_amount),
                (OrderType.isMarketOrder(item.getOrder_type()) && buy) ? item.getCurrency() : item.getSymbol()));
        // The filled row shows done_amount in the symbol. Stop orders overwrite both its value and
        // its label below.
        viewHolder.commissionVol.setText(FormatUtils.formatTsOnly(formatNumber(item.getDone_amount())));
        viewHolder.commissionVolHint.setText(String.format(textFormatPattern,
                context.getText(R.string.spot_had_commissioned_ed), // 已成交(XXX)
                item.getSymbol()));
        // Market orders show the market-price text instead of a number, while the hint always
        // names the currency.
        viewHolder.commissionPrice.setText(OrderType.isMarketOrder(item.getOrder_type())
                ? context.getText(R.string.spot_market_price) : FormatUtils.formatTsOnly(formatNumber(item.getPrice())));
        viewHolder.commissionPriceHint.setText(String.format(textFormatPattern,
                context.getText(R.string.futures_entrust_price), // 委托价格(XXX)
                item.getCurrency()));
        viewHolder.commissionTurnover.setText(FormatUtils.formatTsOnly(formatNumber(item.getStd_done_amount())));
        viewHolder.commissionTurnoverHint.setText(String.format(textFormatPattern,
                context.getText(R.string.spot_commission_total_sold), // 成交总额(XXX)
                item.getCurrency()));
        // The average price stays SPACE when done_amount is exactly "0" or status is "7". A done
        // amount written as "0.0" does not match that test and is still formatted.
        String avg_price = SPACE;
        try {
            if (!"0".equals(item.getDone_amount()) && !"7".equals(item.getStatus())) {
                avg_price = FormatUtils.formatTsOnly(formatNumber(item.getAve_price()));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        viewHolder.commissionAvgPrice.setText(avg_price);
        viewHolder.commissionAvgPriceHint.setText(String.format(textFormatPattern,
                context.getText(R.string.spot_commission_avg_price),
                item.getCurrency()));

        // From here each special order type overwrites some of the default rows set above, and any
        // row it does not touch keeps its default value.
        if (OrderType.isIcebergOrder(item.getOrder_type())) {// 冰山委托
            viewHolder.commissionPriceHint.setText(String.format(textFormatPattern,
                    context.getText(buy ? R.string.spot_commission_buy_limit_price : R.string.spot_commission_sell_limit_price),
                    item.getCurrency()));
            // Iceberg rows always show the numeric price with a buy or sell limit-price label,
            // even where the default step showed the market-price text.
            viewHolder.commissionPrice.setText(FormatUtils.formatTsOnly(formatNumber(item.getPrice())));
        } else if (OrderType.isTimeWeightedOrder(item.getOrder_type())) {
            viewHolder.commissionPriceHint.setText(String.format(textFormatPattern,
                    context.getText(buy ? R.string.otc_protect_price_buy : R.string.otc_protect_price_sell),
                    item.getCurrency()));
            // Time-weighted rows reuse the price row for getTimePriceLimit, labelled as a buy or
            // sell protect price.
            viewHolder.commissionPrice.setText(FormatUtils.formatTsOnly(formatNumber(item.getTimePriceLimit())));
        } else if (OrderType.isFullStopOrder(item.getOrder_type()) ||
                OrderType.isMarketFullStopOrder(item.getOrder_type())) {
            // market stop buy orders are counted in the quote currency
            boolean marketBuy = OrderType.isMarketFullStopOrder(item.getOrder_type()) &&
                    buy && item.getOrderStop() != null;
            // marketBuy needs a market stop order, the buy side and a non-null getOrderStop. Only
            // then do the total and filled rows switch to std_amount and std_done_amount with the
            // currency as unit. Otherwise they use amount and done_amount with the symbol.
            viewHolder.commissionTotalAmountValue.setText(FormatUtils.formatTsOnly(
                    formatNumber(marketBuy ? item.getStd_amount(): item.getAmount())));
            viewHolder.commissionTotalAmountHint.setText(String.format(textFormatPattern,
                    context.getText(R.string.spot_commission_amount),
                    marketBuy ? item.getCurrency() : item.getSymbol()));
            viewHolder.commissionVolHint.setText(String.format(textFormatPattern,
                    context.getText(R.string.spot_had_commissioned_ed), // 已成交(XXX)
                    marketBuy ? item.getCurrency() : item.getSymbol()));
            viewHolder.commissionVol.setText(FormatUtils.formatTsOnly(formatNumber(
                    marketBuy ? item.getStd_done_amount() : item.getDone_amount())));
            // The price row shows the market-price text for plain market or market stop orders and
            // the formatted price otherwise.
            viewHolder.commissionPrice.setText(OrderType.isMarketOrder(item.getOrder_type()) ||
                            OrderType.isMarketFullStopOrder(item.getOrder_type())
                    ? context.getText(R.string.spot_market_price)
                    : FormatUtils.formatTsOnly(formatNumber(item.getPrice())));
            // The turnover row is reused for the trigger condition: ≥ with stop_long_price, ≤ with
            // stop_short_price. Values that are empty, null or exactly "0" are skipped. When both
            // are set, the ≤ text is written last and is the one shown.
            viewHolder.commissionTurnoverHint.setText(
                    R.string.spot_stop_trigger_condition
            );
            if (!Misc.isEmptyOrNull(item.getStop_long_price()) &&
                    !"0".equals(item.getStop_long_price())) {
                viewHolder.commissionTurnover.setText("≥" + FormatUtils.formatTsOnly(
                        formatNumber(item.getStop_long_price())));
            }
            if (!Misc.isEmptyOrNull(item.getStop_short_price()) &&
                    !"0".equals(item.getStop_short_price())) {
                viewHolder.commissionTurnover.setText("≤" + FormatUtils.formatTsOnly(
                        formatNumber(item.getStop_short_price())));
            }
            // The average-price row is reused for the trigger state. A stop_enable of "1" shows
            // triggered, and any other value, null included, shows untriggered.
            viewHolder.commissionAvgPriceHint.setText(R.string.public_trigger_status);
            viewHolder.commissionAvgPrice.setText("1".equals(item.getStop_enable()) ?
                    R.string.spot_stop_triggered : R.string.spot_stop_untriggered); // 触发状态
        } else if (OrderType.isNewCoinOrder(item.getOrder_type())) {
            // New-coin rows re-apply the same total-amount value and label rule as the default
            // rows above.
            viewHolder.commissionTotalAmountValue.setText(FormatUtils
                    .formatTsOnly(formatNumber(
                            (OrderType.isMarketOrder(item.getOrder_type())
                                    && buy) ? item.getStd_done_amount() : item.getAmount())));
            viewHolder.commissionTotalAmountHint.setText(String.format(textFormatPattern,
                    context.getText((OrderType.isMarketOrder(item.getOrder_type()) && buy) ?
                            R.string.spot_commission_amount_price
                            : R.string.spot_commission_amount),
                    (OrderType.isMarketOrder(item.getOrder_type()) && buy) ? item.getCurrency() : item.getSymbol()));

        }
    }

    /**
     * Adds the five label/value row pairs to the header views of CommonHolder. It is an inner
     * class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends CommonHolder {
        TextView commissionPriceHint;
        TextView commissionTotalAmountHint;
        TextView commissionPrice;
        TextView commissionTotalAmountValue;

        TextView commissionTurnoverHint;
        TextView commissionAvgPriceHint;
        TextView commissionVolHint;
        TextView commissionTurnover;
        TextView commissionAvgPrice;
        TextView commissionVol;

        public ViewHolder(View itemView) {
            super(itemView);
            commissionPriceHint = itemView.findViewById(R.id.commission_price_hint);
            commissionTotalAmountHint = itemView.findViewById(R.id.commission_total_amount_hint);
            commissionPrice = itemView.findViewById(R.id.commission_price);
            commissionTotalAmountValue = itemView.findViewById(R.id.commission_total_amount_value);

            commissionTurnoverHint = itemView.findViewById(R.id.commission_turnover_hint);
            commissionAvgPriceHint = itemView.findViewById(R.id.commission_avg_price_hint);
            commissionVolHint = itemView.findViewById(R.id.commission_vol_hint);
            commissionTurnover = itemView.findViewById(R.id.commission_turnover);
            commissionAvgPrice = itemView.findViewById(R.id.commission_avg_price);
            commissionVol = itemView.findViewById(R.id.commission_vol);
        }

    }

    /**
     * Replaces all rows, and a null list clears them. The raw List is added unchecked, so its
     * items must be CoinToCoinHistoryEntrustDao, since binding reads them as that type.
     */
    public void refresh(List list) {
        this.dataList.clear();
        if (list != null) {
            this.dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the current rows. Null adds nothing but still triggers a full redraw.
     */
    public void load(List list) {
        if (list != null) {
            this.dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Reports true when no rows are held, using getItemCount.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        if (dataList == null)
            return 0;
        return dataList.size();
    }

    /**
     * Empty or null input gives SPACE. Text that fails number parsing is returned unchanged, so
     * the row shows the raw value. Otherwise the number goes through bigDoubleFormat and
     * getPrettyNumber, then replaceSeparator.
     */
    private String formatNumber(String n) {
        if (TextUtils.isEmpty(n)) {
            return SPACE;
        }
        String decimalString;
        try {
            decimalString = ConvertUtils.getPrettyNumber(ConvertUtils.bigDoubleFormat(n));
        } catch (NumberFormatException e) {
            return n;
        }
        return ConvertUtils.replaceSeparator(decimalString);
    }

    /**
     * Holds the header views shared by every row: side tag, order-type tag, pair, time, status and
     * the more icon.
     */
    public class CommonHolder extends RecyclerView.ViewHolder {
        TextView buyOrSold;
        TextView mOrderTypeTv;
        TextView coin;
        TextView time;
        TextView statusText;
        IconTextView more;

        public CommonHolder(@NonNull View itemView) {
            super(itemView);
            buyOrSold = itemView.findViewById(R.id.buy_or_sold);
            mOrderTypeTv = itemView.findViewById(R.id.order_type);
            coin = itemView.findViewById(R.id.coin);
            time = itemView.findViewById(R.id.time);
            statusText = itemView.findViewById(R.id.status_text);
            more = itemView.findViewById(R.id.more);
        }
    }

    /**
     * Placeholder shown for empty values, times that are zero or unparseable, and averages that
     * are not computed.
     */
    public static final String SPACE = "--";
}
