/*
 * Shows a list of filled contract orders in a RecyclerView, with one inflated row per
 * ContractOrderDealDao. Callers fill the list through update, which replaces it, or add, which
 * appends to it, and each call rebinds every row with notifyDataSetChanged. onBindViewHolder reads
 * the item at the bound position and writes its action label, exchange icon, side colours, time,
 * price, quantity, fee and realized profit into the Holder's views. A row tap passes the bind-time
 * position and the order id to the listener set by setOnItemClickListener.
 */
package com.ralrinia.app.adapter;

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
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractOrderDealDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ContractHistoryDealAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflation, resource and theme attribute lookups, and Glide loads for as long as the
     * adapter lives.
     */
    private Context context;
    /**
     * Backing list owned by the adapter; update and add copy items into it instead of keeping the
     * caller's list.
     */
    private List<ContractOrderDealDao> mData = new ArrayList<>();

    public ContractHistoryDealAdapter(Context context) {
        this.context = context;
    }

    /**
     * Called on every row tap, so it has to be set before rows can be tapped.
     */
    private OnItemClickListener mOnItemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while leaving attachment to the RecyclerView.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_contract_history_deal_view, parent, false);
        return new Holder(inflate);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        Holder itemHolder = (Holder) holder;
        final ContractOrderDealDao itemBean = mData.get(position);
        itemHolder.longOrShort.setText(getContractOrderAction(context,itemBean.getOrder_action()));
        Glide.with(context).load(itemBean.getExchangeIcon()).centerCrop().into(itemHolder.marketLogo);
        // Side 1 and every other side value get opposite colour pairs, and the green-rise setting
        // swaps them. With green-rise on, side 1 gets the success colour and green tag. With it
        // off, side 1 gets the error colour and red tag, and any other side gets the reverse.
        if (1 == itemBean.getOrder_side()) {
            if (Config.getInstance().isGreenRiseColor()) {
                itemHolder.longOrShort.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                itemHolder.longOrShort.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_green_bg)));
            } else {
                itemHolder.longOrShort.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalError)));
                itemHolder.longOrShort.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_red_bg)));
            }
        } else {
            if (Config.getInstance().isGreenRiseColor()) {
                itemHolder.longOrShort.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalError)));
                itemHolder.longOrShort.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_red_bg)));
            } else {
                itemHolder.longOrShort.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                itemHolder.longOrShort.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_green_bg)));
            }
        }
        itemHolder.contractCoin.setText(itemBean.getContract_name());
        // created_at holds seconds, and multiplying by the long 1000L gives milliseconds in long
        // arithmetic, so 90 becomes 90000.
        long order_time = itemBean.getCreated_at();
        itemHolder.contractTime.setText( FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType2(context, order_time*1000L));
        itemHolder.entrustPrice.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getPrice())));
        // The label is the filled-price string followed by the price unit in parentheses, so a
        // unit "X" yields the string plus "(X)".
        itemHolder.entrustPriceHint.setText(context.getResources().getString(R.string.spot_filled_price)+String.format("(%s)", itemBean.getPrice_unit()));
        itemHolder.doneAmount.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getQuantity_display())));
        itemHolder.mDoneAmountHintTv.setText(String.format(context.getResources().getString(R.string.format_entrust_done_amount), itemBean.getQuantity_unit()));
        itemHolder.entrustFee.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getFee())));
        itemHolder.entrustFeeHint.setText(context.getResources().getString(R.string.public_fee)+String.format("(%s)", itemBean.getFee_symbol()));

        // Realized profit takes a different path from the other amounts. The string is parsed to a
        // double with 0d as the fallback argument, passed through formatToFixLengthString with 15
        // and 8, then subZeroAndDot, and only then formatTsOnly.
        itemHolder.entrustProfit.setText(FormatUtils.formatTsOnly(ConvertUtils.subZeroAndDot(FormatUtils.formatToFixLengthString(ConvertUtils.stringToDouble( itemBean.getRealized_pnl(),0d).doubleValue(), 15,8))));
        itemHolder.entrustProfitHint.setText(String.format(context.getResources().getString(R.string.format_realized_profit), itemBean.getMargin_symbol()));

        // A new listener is set on each bind and replaces the one from the holder's previous item,
        // so a recycled row reports its new position and order id.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(position,itemBean.getOrder_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mData == null)
            return 0;
        return mData.size();
    }

    /**
     * Replaces the whole list. A null list leaves the current rows as they are, while an empty
     * list clears them.
     */
    public void update(List<ContractOrderDealDao> list) {
        if (list == null) return;
        if (mData == null) mData = new ArrayList<>();
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a page of items. Null or empty input returns early, so no full refresh happens.
     */
    public void add(List<ContractOrderDealDao> list) {
        if (list == null || list.size() == 0) return;
        if (mData == null) mData = new ArrayList<>();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the adapter position captured at bind time and the order id of that row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position,String id);
    }

    /**
     * Maps an order action code to a localized label. Codes 1 to 6 each pick one string, and any
     * other code returns the empty string, so the tag shows no text.
     */
    public static String getContractOrderAction(Context context,int orderAction){
        String htmlStr = "";
        switch (orderAction) {
            case 1:// 现货买入
                htmlStr = context.getResources().getString(R.string.spot_buy);
                break;
            case 2://卖出
                htmlStr = context.getResources().getString(R.string.spot_sell);
                break;
            case 3://开多
                htmlStr = context.getString(R.string.futures_open_orders_open_long);
                break;
            case 4://平多
                htmlStr = context.getString(R.string.futures_orders_close_long);
                break;
            case 5://开空
                htmlStr = context.getString(R.string.futures_open_orders_open_short);
                break;
            case 6://平空
                htmlStr = context.getString(R.string.futures_open_orders_close_open);
                break;
            default:
                break;
        }
        return htmlStr;
    }

    /**
     * Finds the row's child views once at creation so that each bind skips findViewById lookups.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        ImageView marketLogo;
        TextView contractCoin, contractTime, entrustPrice, entrustPriceHint, entrustFee, entrustFeeHint,
                entrustProfit, entrustProfitHint,longOrShort,doneAmount,mDoneAmountHintTv;

        public Holder(@NonNull View itemView) {
            super(itemView);
            longOrShort=itemView.findViewById(R.id.long_or_short);
            marketLogo=itemView.findViewById(R.id.market_logo);
            contractCoin=itemView.findViewById(R.id.contract_coin);
            contractTime=itemView.findViewById(R.id.contract_time);
            entrustPrice=itemView.findViewById(R.id.entrust_price);
            entrustPriceHint=itemView.findViewById(R.id.entrust_price_hint);
            mDoneAmountHintTv=itemView.findViewById(R.id.done_amount_hint);
            doneAmount=itemView.findViewById(R.id.done_amount);
            entrustFeeHint=itemView.findViewById(R.id.entrust_fee_hint);
            entrustFee=itemView.findViewById(R.id.entrust_fee);
            entrustProfitHint=itemView.findViewById(R.id.entrust_profit_hint);
            entrustProfit=itemView.findViewById(R.id.entrust_profit);
        }
    }


}
