/*
 * Shows a RecyclerView list of contract order history records and picks one of two row layouts per
 * record. A record whose stop_type is above zero gets the take-profit/stop-loss layout and
 * LimitStopLossHolder; every other record gets the common layout and Holder. getItemViewType and
 * onBindViewHolder use the same stop_type test, so each holder cast matches the layout made in
 * onCreateViewHolder. update replaces the shared mData list and add appends to it, and each
 * triggers a full rebind. Row taps go to the listener set through setOnItemClickListener, with the
 * bound position and the order id.
 */
package com.ralrinia.app.adapter;

import static com.ralrinia.app.protocol.btckan.common.model.ContractOrderPhase.fromId;
import static com.ralrinia.app.util.Misc.getThemeResource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractOrderDao;
import com.ralrinia.app.protocol.btckan.common.model.ContractAlgoStatusPhase;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 合约历史委托
 */
public class ContractHistoryAdapter extends RecyclerView.Adapter {

    /**
     * View type ids returned by getItemViewType and read back in onCreateViewHolder; they only
     * need to differ from each other.
     */
    private static final int commonType = 1;
    private static final int limitStopLossType = 2;
    /**
     * Rows owned by the adapter. update and add copy element references into this list instead of
     * keeping the caller's list, so later changes to the caller's list do not show until one of
     * them is called again.
     */
    private List<ContractOrderDao> mData = new ArrayList<>();
    /**
     * Used for resources, theme attributes, string formatting, Glide loads and inflating the
     * common layout.
     */
    private Context context;

    public ContractHistoryAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is limitStopLossType only when getItemViewType saw stop_type > 0; any other
        // value falls through to the common layout and Holder.
        RecyclerView.ViewHolder holder;
        if (viewType == limitStopLossType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_contract_history_stop_loss_view, parent, false);
            holder = new LimitStopLossHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_contract_history_view, parent, false);
            holder = new Holder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The click listener captures this bind-time position and the record's id, so a tap
        // reports the values from the last bind of this view.
        ContractOrderDao itemBean = mData.get(position);
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mOnItemClickListener.onItemClick(position, itemBean.getId());
            }
        });

        // Must stay the same test as getItemViewType (stop_type > 0), or this cast to
        // LimitStopLossHolder, and the Holder cast in the else branch, would throw
        // ClassCastException.
        int typeValue = mData.get(position).getStop_type();
        if (typeValue > 0) {
            LimitStopLossHolder item = (LimitStopLossHolder) holder;
            item.longOrShort.setText(Misc.getContractOrderActionSimpleEn(context, itemBean.getOrder_action()));

            Glide.with(context).load(itemBean.getExchangeIcon()).centerCrop().into(item.marketLogo);

            // algo_status 0 reads the status id through ContractOrderPhase.fromId (static import);
            // any other algo_status reads the same id through ContractAlgoStatusPhase.fromId
            // instead.
            if (itemBean.getAlgo_status() == 0) {
                item.statusText.setText(fromId(itemBean.getStatus()).getName());
            } else {
                item.statusText.setText(ContractAlgoStatusPhase.fromId(itemBean.getStatus()).getName());
            }

            // Picks the colour pair for both the action tag and the type tag. order_side 1 with
            // green-rise on gives success colour and green background; order_side 1 with it off
            // gives error colour and red. Any other side flips this: green-rise off gives green,
            // on gives red. Both views are always set, so a recycled row never keeps an old
            // colour.
            if (1 == itemBean.getOrder_side()) {
                if (Config.getInstance().isGreenRiseColor()) {
                    item.longOrShort.setTextColor(context.getResources().getColor(getThemeResource(context, R.attr.CFunctionalSuccess)));
                    item.longOrShort.setBackground(context.getResources().getDrawable(getThemeResource(context, R.attr.order_tag_green_bg)));
                    item.entrustType.setTextColor(context.getResources().getColor(getThemeResource(context, R.attr.CFunctionalSuccess)));
                    item.entrustType.setBackground(context.getResources().getDrawable(getThemeResource(context, R.attr.order_tag_green_bg)));
                } else {
                    item.longOrShort.setTextColor(context.getResources().getColor(getThemeResource(context, R.attr.CFunctionalError)));
                    item.longOrShort.setBackground(context.getResources().getDrawable(getThemeResource(context, R.attr.order_tag_red_bg)));
                    item.entrustType.setTextColor(context.getResources().getColor(getThemeResource(context, R.attr.CFunctionalError)));
                    item.entrustType.setBackground(context.getResources().getDrawable(getThemeResource(context, R.attr.order_tag_red_bg)));
                }
            } else {
                if (!Config.getInstance().isGreenRiseColor()) {
                    item.longOrShort.setTextColor(context.getResources().getColor(getThemeResource(context, R.attr.CFunctionalSuccess)));
                    item.longOrShort.setBackground(context.getResources().getDrawable(getThemeResource(context, R.attr.order_tag_green_bg)));
                    item.entrustType.setTextColor(context.getResources().getColor(getThemeResource(context, R.attr.CFunctionalSuccess)));
                    item.entrustType.setBackground(context.getResources().getDrawable(getThemeResource(context, R.attr.order_tag_green_bg)));
                } else {
                    item.longOrShort.setTextColor(context.getResources().getColor(getThemeResource(context, R.attr.CFunctionalError)));
                    item.longOrShort.setBackground(context.getResources().getDrawable(getThemeResource(context, R.attr.order_tag_red_bg)));
                    item.entrustType.setTextColor(context.getResources().getColor(getThemeResource(context, R.attr.CFunctionalError)));
                    item.entrustType.setBackground(context.getResources().getDrawable(getThemeResource(context, R.attr.order_tag_red_bg)));
                }
            }
            // An exact "crossed" string shows the public_all_position label; any other value, null
            // included, shows futures_step_position.
            item.marginModeTv.setText("crossed".equals(itemBean.getMargin_mode()) ? context.getResources().getString(R.string.public_all_position) : context.getResources().getString(R.string.futures_step_position));
            item.entrustAmountHint.setText(String.format(context.getResources().getString(R.string.format_entrust_amount), itemBean.getQuantity_unit()));
            //合约币名
            item.contractCoin.setText(itemBean.getContract_name());

            // created_at holds seconds; multiplying by 1000L gives the milliseconds the formatter
            // takes and keeps the product in long arithmetic.
            long time = itemBean.getCreated_at();
            item.contractTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType2(context, time * 1000L));
            item.entrustAmount.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getQuantity_display())));

            // This layout always shows the take-profit/stop-loss label as its type, whatever
            // order_type is.
            item.entrustType.setText(context.getString(R.string.futures_stop_profit_loss));

            // order_type 2 or 5 shows the market price label in place of a number; any other type
            // shows the formatted price. The result goes into the long or short price column in
            // cases 1 and 2 below.
            String stopPrice = "";
            if (2 == mData.get(position).getOrder_type() || 5 == mData.get(position).getOrder_type()) {
                stopPrice = context.getResources().getString(R.string.futures_market_price);
            } else {
                stopPrice = FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getPrice()));
            }

            // price_type 0 gives an empty prefix, 1 the last price label, and any other value the
            // mark price label. Example: price_type 2, stop condition ">=", stop price "100.50"
            // gives the mark price label, then ">=", then the stop price after
            // getTrailingZeroNumber and formatTsOnly.
            int priceType = mData.get(position).getPrice_type();

            String highLowTradePriceType = "";
            if (priceType != 0) {
                if (priceType == 1) {
                    highLowTradePriceType = context.getString(R.string.public_last_price);
                } else {
                    highLowTradePriceType = context.getString(R.string.futures_mark_price);
                }
            }

            // stop_type 1 fills only the long column and 2 only the short column, with "--" in the
            // other; 3 fills both from the take-profit and stop-loss fields. Other positive values
            // set none of these four views, so they keep whatever text the recycled view had.
            switch (mData.get(position).getStop_type()) {
                case 1:
                    item.triggerConditionLong.setText(highLowTradePriceType + itemBean.getStop_condition() + FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getStop_price())));
                    item.triggerConditionShort.setText("--");
                    item.stopLongPrice.setText(stopPrice);
                    item.stopShortPrice.setText("--");
                    break;
                case 2:
                    item.triggerConditionLong.setText("--");
                    item.triggerConditionShort.setText(highLowTradePriceType + itemBean.getStop_condition() + FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getStop_price())));
                    item.stopLongPrice.setText("--");
                    item.stopShortPrice.setText(stopPrice);
                    break;
                case 3:
                    // In case 3 each side picks its own label: a price type of 1 gives the last
                    // price label, any other value the mark price label. The shared price_type
                    // prefix is not used here.
                    String takeProfitLastPriceType = "";
                    if (1 == mData.get(position).getTake_profit_price_type()) {
                        takeProfitLastPriceType = context.getString(R.string.public_last_price);
                    } else {
                        takeProfitLastPriceType = context.getString(R.string.futures_mark_price);
                    }
                    String stopLastPriceType = "";
                    if (1 == mData.get(position).getStop_loss_price_type()) {
                        stopLastPriceType = context.getString(R.string.public_last_price);
                    } else {
                        stopLastPriceType = context.getString(R.string.futures_mark_price);
                    }

                    item.triggerConditionLong.setText(takeProfitLastPriceType + itemBean.getTake_profit_condition() + FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getTake_profit_trigger_price())));
                    item.triggerConditionShort.setText(stopLastPriceType + itemBean.getStop_loss_condition() + FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getStop_loss_trigger_price())));
                    // Only the exact string "0" counts as market price; any other string, such as
                    // "0.0", is formatted as a number.
                    item.stopLongPrice.setText("0".equals(itemBean.getTake_profit_price()) ? context.getResources().getString(R.string.futures_market_price) : FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getTake_profit_price())));
                    item.stopShortPrice.setText("0".equals(itemBean.getStop_loss_price()) ? context.getResources().getString(R.string.futures_market_price) : FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getStop_loss_price())));
                    break;
                default:
            }

            // Both hints put the record's price unit into a localized format string.
            item.takeProfitPriceHint.setText(String.format(context.getString(R.string.take_profit_price), itemBean.getPrice_unit()));
            item.stopLossPriceHint.setText(String.format(context.getString(R.string.stop_loss_price), itemBean.getPrice_unit()));
        } else {
            // Common branch: the same action text, logo and colour rules as above, plus filled
            // amount, average price and total price columns.
            Holder item = (Holder) holder;
            item.longOrShort.setText(Misc.getContractOrderActionSimpleEn(context, itemBean.getOrder_action()));

            Glide.with(context).load(itemBean.getExchangeIcon()).centerCrop().into(item.marketLogo);

            if (1 == itemBean.getOrder_side()) {
                if (Config.getInstance().isGreenRiseColor()) {
                    item.longOrShort.setTextColor(context.getResources().getColor(getThemeResource(context, R.attr.CFunctionalSuccess)));
                    item.longOrShort.setBackground(context.getResources().getDrawable(getThemeResource(context, R.attr.order_tag_green_bg)));
                    item.entrustType.setTextColor(context.getResources().getColor(getThemeResource(context, R.attr.CFunctionalSuccess)));
                    item.entrustType.setBackground(context.getResources().getDrawable(getThemeResource(context, R.attr.order_tag_green_bg)));
                } else {
                    item.longOrShort.setTextColor(context.getResources().getColor(getThemeResource(context, R.attr.CFunctionalError)));
                    item.longOrShort.setBackground(context.getResources().getDrawable(getThemeResource(context, R.attr.order_tag_red_bg)));
                    item.entrustType.setTextColor(context.getResources().getColor(getThemeResource(context, R.attr.CFunctionalError)));
                    item.entrustType.setBackground(context.getResources().getDrawable(getThemeResource(context, R.attr.order_tag_red_bg)));
                }
            } else {
                if (!Config.getInstance().isGreenRiseColor()) {
                    item.longOrShort.setTextColor(context.getResources().getColor(getThemeResource(context, R.attr.CFunctionalSuccess)));
                    item.longOrShort.setBackground(context.getResources().getDrawable(getThemeResource(context, R.attr.order_tag_green_bg)));
                    item.entrustType.setTextColor(context.getResources().getColor(getThemeResource(context, R.attr.CFunctionalSuccess)));
                    item.entrustType.setBackground(context.getResources().getDrawable(getThemeResource(context, R.attr.order_tag_green_bg)));
                } else {
                    item.longOrShort.setTextColor(context.getResources().getColor(getThemeResource(context, R.attr.CFunctionalError)));
                    item.longOrShort.setBackground(context.getResources().getDrawable(getThemeResource(context, R.attr.order_tag_red_bg)));
                    item.entrustType.setTextColor(context.getResources().getColor(getThemeResource(context, R.attr.CFunctionalError)));
                    item.entrustType.setBackground(context.getResources().getDrawable(getThemeResource(context, R.attr.order_tag_red_bg)));
                }
            }
            item.marginModeTv.setText("crossed".equals(itemBean.getMargin_mode()) ? context.getResources().getString(R.string.public_all_position) : context.getResources().getString(R.string.futures_step_position));
            // Here the status always comes from ContractOrderPhase, with no check of algo_status
            // as in the other branch.
            item.statusText.setText(fromId(itemBean.getStatus()).getName());
            item.entrustAmountHint.setText(String.format("%1$s\u200B(%2$s)", context.getResources().getString(R.string.spot_commission_amount), itemBean.getQuantity_unit()));
            item.doneAmountHint.setText(String.format("%1$s\u200B(%2$s)", context.getResources().getString(R.string.spot_had_commissioned_ed), itemBean.getQuantity_unit()));
            item.entrustPriceHint.setText(String.format("%1$s\u200B(%2$s)", context.getResources().getString(R.string.futures_entrust_price), itemBean.getPrice_unit()));
            //合约币名
            item.contractCoin.setText(itemBean.getContract_name());
            //更新时间
            long time = itemBean.getUpdated_at() * 1000L;
            // This layout shows updated_at, not created_at, with a different date format than the
            // stop-loss row.
            item.contractTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType6(context, time));
            item.entrustAmount.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getQuantity_display())));
            item.doneAmount.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getFilled_quantity_display())));
            // Sets the numeric price first; order types 2 and 5 in the switch below overwrite it
            // with the market price label, so the switch must run after this line.
            item.entrustPrice.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getPrice())));

            // Maps order_type to a type label; 4 and 5 share the take-profit/stop-loss label. An
            // unknown type leaves the label empty.
            String typeStr = "";
            switch (itemBean.getOrder_type()) {
                case 1:
                    typeStr = context.getResources().getString(R.string.spot_limited);
                    break;
                case 2:
                    typeStr = context.getResources().getString(R.string.futures_market_price);
                    item.entrustPrice.setText(context.getResources().getString(R.string.futures_market_price));
                    break;
                case 3:
                    typeStr = context.getResources().getString(R.string.spot_iceberg);
                    break;
                case 4:
                    typeStr = context.getResources().getString(R.string.futures_stop_profit_loss);
                    break;
                case 5:
                    typeStr = context.getResources().getString(R.string.futures_stop_profit_loss);
                    item.entrustPrice.setText(context.getResources().getString(R.string.futures_market_price));
                    break;
                case 6:
                    typeStr = context.getResources().getString(R.string.futures_tracking);
                    break;
                case 7:
                    typeStr = context.getResources().getString(R.string.futures_time_weighted);
                    break;
                case 8:
                    typeStr = context.getResources().getString(R.string.futures_auto_redution);
                    break;
                case 9:
                    typeStr = context.getResources().getString(R.string.futures_compulsory_close_position);
                    break;
                default:
            }

            // reduce_only 1 adds the reduce-only label in brackets. With an unknown order type the
            // text is just that bracketed label.
            if (itemBean.getReduce_only() == 1) {
                typeStr = typeStr + "(" + context.getResources().getString(R.string.futures_reduce_only) + ")";
            }
            item.entrustType.setText(typeStr);

            item.doneAvgPriceHint.setText(String.format("%1$s\u200B(%2$s)", context.getResources().getString(R.string.spot_commission_avg_price), itemBean.getPrice_unit()));
            item.donePriceHint.setText(String.format("%1$s\u200B(%2$s)", context.getResources().getString(R.string.swap_tip_pay_money), itemBean.getPrice_unit()

            ));
            // Average fill price and total price go through the same getTrailingZeroNumber and
            // formatTsOnly steps as the other amounts.
            item.doneAvgPrice.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getAvg_price())));
            item.donePrice.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getTotal_price())));
        }
    }

    /**
     * A null list maps to commonType without reading it. Otherwise the stop_type test here is the
     * one onBindViewHolder repeats before its cast.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData == null) {
            return commonType;
        } else {
            if (mData.get(position).getStop_type() > 0) {
                return limitStopLossType;
            } else {
                return commonType;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the binding methods are not called for it.
        return mData == null ? 0 : mData.size();
    }


    /**
     * Replaces all rows. A null argument is ignored and keeps the current rows, while an empty
     * list clears them. The whole list is then rebound.
     */
    public void update(List<ContractOrderDao> data) {
        if (data == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends a page of rows; a null or empty argument does nothing and causes no rebind. Existing
     * rows are kept, and all rows are rebound after the append.
     */
    public void add(List<ContractOrderDao> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Views of the common history row, looked up once per inflated row so binding does no
     * findViewById calls.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        TextView longOrShort;
        ImageView marketLogo;
        TextView contractCoin;
        TextView contractTime;
        TextView statusText;
        TextView entrustAmountHint;
        TextView doneAmountHint;
        TextView entrustPriceHint;
        TextView entrustAmount;
        TextView doneAmount;
        TextView entrustPrice;
        TextView doneAvgPriceHint;
        TextView donePriceHint;
        TextView entrustType;
        TextView doneAvgPrice;
        TextView donePrice;
        TextView marginModeTv;

        public Holder(@NonNull View itemView) {
            super(itemView);

            longOrShort = itemView.findViewById(R.id.long_or_short);
            marketLogo = itemView.findViewById(R.id.market_logo);
            contractCoin = itemView.findViewById(R.id.contract_coin);
            contractTime = itemView.findViewById(R.id.contract_time);
            statusText = itemView.findViewById(R.id.status_text);
            entrustAmountHint = itemView.findViewById(R.id.entrust_amount_hint);
            doneAmountHint = itemView.findViewById(R.id.done_amount_hint);
            entrustPriceHint = itemView.findViewById(R.id.entrust_price_hint);
            entrustAmount = itemView.findViewById(R.id.entrust_amount);
            doneAmount = itemView.findViewById(R.id.done_amount);
            entrustPrice = itemView.findViewById(R.id.entrust_price);
            doneAvgPriceHint = itemView.findViewById(R.id.done_avg_price_hint);
            donePriceHint = itemView.findViewById(R.id.done_price_hint);
            entrustType = itemView.findViewById(R.id.entrust_type);
            doneAvgPrice = itemView.findViewById(R.id.done_avg_price);
            donePrice = itemView.findViewById(R.id.done_price);
            marginModeTv = itemView.findViewById(R.id.margin_mode);

            // The type and margin mode tags are set visible here once; binding only changes their
            // text and colours.
            entrustType.setVisibility(View.VISIBLE);
            marginModeTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Views of the take-profit/stop-loss row: one trigger condition and one order price for each
     * of the long and short columns, plus their price hints.
     */
    public static class LimitStopLossHolder extends RecyclerView.ViewHolder {

        TextView longOrShort;
        ImageView marketLogo;
        TextView contractCoin;
        TextView contractTime;
        TextView statusText;
        TextView entrustAmountHint;
        TextView entrustAmount;
        TextView triggerConditionLong;
        TextView stopLongPrice;
        TextView entrustType;

        TextView triggerConditionShort;
        TextView stopShortPrice;
        TextView stopLossPriceHint;
        TextView takeProfitPriceHint;
        TextView marginModeTv;

        /**
         * Looks up each view once when the row is inflated. The type and margin mode tags are made
         * visible here, as in Holder.
         */
        public LimitStopLossHolder(@NonNull View itemView) {
            super(itemView);
            longOrShort = itemView.findViewById(R.id.long_or_short);
            marketLogo = itemView.findViewById(R.id.market_logo);
            contractCoin = itemView.findViewById(R.id.contract_coin);
            contractTime = itemView.findViewById(R.id.contract_time);
            statusText = itemView.findViewById(R.id.status_text);
            entrustAmountHint = itemView.findViewById(R.id.entrust_amount_hint);
            entrustAmount = itemView.findViewById(R.id.entrust_amount);
            triggerConditionLong = itemView.findViewById(R.id.trigger_condition_long);
            stopLongPrice = itemView.findViewById(R.id.stop_long_price);
            entrustType = itemView.findViewById(R.id.entrust_type);
            triggerConditionShort = itemView.findViewById(R.id.trigger_condition_short);
            stopShortPrice = itemView.findViewById(R.id.stop_short_price);
            stopLossPriceHint = itemView.findViewById(R.id.stop_loss_price_hint);
            takeProfitPriceHint = itemView.findViewById(R.id.take_profit_price_hint);
            marginModeTv = itemView.findViewById(R.id.margin_mode);

            entrustType.setVisibility(View.VISIBLE);
            marginModeTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from each row's click handler, which is set on every bind.
     */
    private OnItemClickListener mOnItemClickListener;

    private static final String textFormatPattern = "%1$s\u200B(%2$s)";

    /**
     * Takes effect on the next tap; binding does not need to run again, because the click handler
     * reads this field when it fires.
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

    /**
     * Receives the adapter position captured at bind time and the record's id string.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String orderId);
    }


}
