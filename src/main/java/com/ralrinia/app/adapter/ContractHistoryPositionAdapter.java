/*
 * Lists historical contract positions in a RecyclerView, with one row per ContractPositionDao.
 * update replaces the adapter-owned list and add appends to it, and each is followed by a full
 * notifyDataSetChanged. Binding builds a tag from side and leverage, coloured by side and the
 * green-rise setting. It also shows the time, the status and each amount with its unit hint,
 * colours profit and ROE by sign, and puts "--" in place of missing price, amount or margin
 * values. Row taps go through OnMultiClickListener and report the bind-time position and the
 * position id.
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
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractPositionDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ContractHistoryPositionAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Adapter-owned rows; update and add copy the caller's items into this list.
     */
    private List<ContractPositionDao> mData = new ArrayList<>();

    public ContractHistoryPositionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Invoked from onMultiClick on every row, so it has to be set before the list is shown.
     */
    private ContractHistoryPositionAdapter.OnItemClickListener mOnItemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_contract_history_position_view, parent, false);
        return new Holder(inflate);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        Holder itemHolder = (Holder) holder;
        final ContractPositionDao itemBean = mData.get(position);
        // The tag text is the long label for side 1, or the short label for any other side, plus a
        // space and the leverage formatted with contract_times. Side 1 with leverage 10 therefore
        // shows the long label followed by the formatted 10.
        itemHolder.longOrShort.setText((itemBean.getPosition_side() == 1 ? this.context.getString(R.string.futures_open_orders_open_long) : this.context.getString(R.string.futures_open_orders_open_short)) + " " + String.format(this.context.getString(R.string.contract_times), itemBean.getLeverage()));
        Glide.with(this.context).load(itemBean.getExchangeIcon()).centerCrop().into(itemHolder.marketLogo);
        // Follows the same colour rule as the deal list. Side 1 gets success and green when
        // green-rise is on, and error and red when it is off. Other sides get the reverse.
        if (1 == itemBean.getPosition_side()) {
            if (Config.getInstance().isGreenRiseColor()) {
                itemHolder.longOrShort.setTextColor(this.context.getResources().getColor(Misc.getThemeResource(this.context, R.attr.CFunctionalSuccess)));
                itemHolder.longOrShort.setBackground(this.context.getResources().getDrawable(Misc.getThemeResource(this.context, R.attr.order_tag_green_bg)));
            } else {
                itemHolder.longOrShort.setTextColor(this.context.getResources().getColor(Misc.getThemeResource(this.context, R.attr.CFunctionalError)));
                itemHolder.longOrShort.setBackground(this.context.getResources().getDrawable(Misc.getThemeResource(this.context, R.attr.order_tag_red_bg)));
            }
        } else {
            if (Config.getInstance().isGreenRiseColor()) {
                itemHolder.longOrShort.setTextColor(this.context.getResources().getColor(Misc.getThemeResource(this.context, R.attr.CFunctionalError)));
                itemHolder.longOrShort.setBackground(this.context.getResources().getDrawable(Misc.getThemeResource(this.context, R.attr.order_tag_red_bg)));
            } else {
                itemHolder.longOrShort.setTextColor(this.context.getResources().getColor(Misc.getThemeResource(this.context, R.attr.CFunctionalSuccess)));
                itemHolder.longOrShort.setBackground(this.context.getResources().getDrawable(Misc.getThemeResource(this.context, R.attr.order_tag_green_bg)));
            }
        }
        long order_time = itemBean.getCreated_at();
        // Converts seconds to milliseconds as a long, so 90 becomes 90000.
        itemHolder.contractTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType2(this.context, order_time * 1000L));
        itemHolder.contractCoin.setText(itemBean.getContract_name());
        // Status 1 shows the holding text, and every other status value shows closed.
        itemHolder.statusText.setText(itemBean.getStatus() == 1 ? this.context.getString(R.string.futures_position_holding) : this.context.getString(R.string.futures_position_status_closed));
        itemHolder.mTotalProfitHint.setText(String.format(this.context.getString(R.string.total_profit_hint), itemBean.getMargin_symbol()));
        itemHolder.mTotalProfit.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getProfit())));
        // getProfit must be a parseable decimal string, because new BigDecimal throws
        // NumberFormatException otherwise. Zero counts as a rise, so "0" gets the rise colour.
        if (new BigDecimal(itemBean.getProfit()).compareTo(BigDecimal.ZERO) >= 0) {
            itemHolder.mTotalProfit.setTextColor(Config.getInstance().getRiseColor());
        } else {
            itemHolder.mTotalProfit.setTextColor(Config.getInstance().getFallColor());
        }
        // The ROE sign picks both the prefix and the colour. "5" shows "+" before the formatted
        // value and "%" after it, in the rise colour. "-3" keeps its own minus sign and shows in
        // the fall colour. "0" takes the "+" branch.
        if (new BigDecimal(itemBean.getRoe()).compareTo(BigDecimal.ZERO) >= 0) {
            itemHolder.mRoe.setText("+" + FormatUtils.formatTsOnly(itemBean.getRoe()) + "%");
            itemHolder.mRoe.setTextColor(Config.getInstance().getRiseColor());
        } else {
            itemHolder.mRoe.setText(FormatUtils.formatTsOnly(itemBean.getRoe()) + "%");
            itemHolder.mRoe.setTextColor(Config.getInstance().getFallColor());
        }
        itemHolder.mOpenAvgPriceHint.setText(String.format(this.context.getString(R.string.open_avg_price_hint), itemBean.getPrice_unit()));
        // An empty or null cost price shows "--" and is never passed to the number formatters. The
        // position amount and margin below follow the same rule.
        if (Misc.isEmptyOrNull(itemBean.getCost_price())) {
            itemHolder.mOpenAvgPrice.setText("--");
        } else {
            itemHolder.mOpenAvgPrice.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getCost_price())));
        }
        itemHolder.mMaxPositionHint.setText(String.format(this.context.getString(R.string.max_position_amount_hint), itemBean.getQuantity_unit()));
        if (Misc.isEmptyOrNull(itemBean.getPosition_amount_display())) {
            itemHolder.mMaxPosition.setText("--");
        } else {
            itemHolder.mMaxPosition.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getPosition_amount_display())));
        }
        itemHolder.mMaxDepositHint.setText(String.format(this.context.getString(R.string.max_deposit_hint), itemBean.getMargin_symbol()));
        if (Misc.isEmptyOrNull(itemBean.getMargin())) {
            itemHolder.mMaxDeposit.setText("--");
        } else {
            itemHolder.mMaxDeposit.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(itemBean.getMargin())));
        }

        // The listener is replaced on every bind, so a recycled row reports the position captured
        // here and this item's id.
        itemHolder.itemView.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View view) {
                mOnItemClickListener.onItemClick(position, itemBean.getId());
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
     * Replaces all rows. Null leaves the current rows as they are, while an empty list clears
     * them.
     */
    public void update(List<ContractPositionDao> list) {
        if (list == null) return;
        if (mData == null) mData = new ArrayList<>();
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a page of rows. Null or empty input returns without a refresh.
     */
    public void add(List<ContractPositionDao> list) {
        if (list == null || list.size() == 0) return;
        if (mData == null) mData = new ArrayList<>();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ContractHistoryPositionAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String id);
    }

    /**
     * Holds the row's child views, found once at creation and reused across binds.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        ImageView marketLogo;
        TextView contractCoin, contractTime, statusText, mTotalProfitHint, mOpenAvgPriceHint, mTotalProfit, mOpenAvgPrice,
                mMaxPositionHint, mMaxDepositHint, mMaxPosition, mMaxDeposit, longOrShort,entrustType,mRoe;

        public Holder(@NonNull View itemView) {
            super(itemView);
            longOrShort = itemView.findViewById(R.id.long_or_short);
            marketLogo = itemView.findViewById(R.id.market_logo);
            contractCoin = itemView.findViewById(R.id.contract_coin);
            statusText = itemView.findViewById(R.id.status_text);
            mTotalProfitHint = itemView.findViewById(R.id.total_profit_hint);
            mOpenAvgPriceHint = itemView.findViewById(R.id.open_avg_price_hint);
            mTotalProfit = itemView.findViewById(R.id.total_profit);
            mOpenAvgPrice = itemView.findViewById(R.id.open_avg_price);
            mRoe = itemView.findViewById(R.id.roe);
            mMaxPositionHint = itemView.findViewById(R.id.max_position_hint);
            mMaxDepositHint = itemView.findViewById(R.id.max_deposit_hint);
            entrustType=itemView.findViewById(R.id.entrust_type);
            mMaxPosition = itemView.findViewById(R.id.max_position);
            mMaxDeposit = itemView.findViewById(R.id.max_deposit);
            contractTime = itemView.findViewById(R.id.contract_time);
        }
    }


}
