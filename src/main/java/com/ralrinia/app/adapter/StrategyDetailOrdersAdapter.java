/*
 * Renders strategy orders in a fixed mode chosen at construction, where 1 is the buy layout and 2
 * is the sell layout. Text colors and index backgrounds depend on whether Config uses green for
 * rise, and only the matching index area is shown. Each row formats price and amount with the
 * decimals from the latest updateList or addList call. It also shows an index from priceIndexAt
 * that counts price changes from the top. updateList replaces the list and addList appends to it;
 * both reset the running price state and redraw everything.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyOrderDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class StrategyDetailOrdersAdapter extends RecyclerView.Adapter < StrategyDetailOrdersAdapter.ViewHolder > {

    /**
     * Starts empty rather than null; updateList swaps in the caller's list, and addList then
     * appends into that same caller-owned list.
     */
    private List < StrategyOrderDao > mStrategyOrderDaos = new ArrayList < > ();

    private Context mContext;

    /**
     * Compared against 1 and 2 in onBindViewHolder. Any other value skips the color and visibility
     * setup and fills the sell index text.
     */
    private int mType;
    private int mDecimal = 2; // 默认价格小数位
    private int mAmountDecimal = 2; // 默认数量小数位

    /**
     * These values equal the literals 1 and 2 that onBindViewHolder tests mType against.
     */
    public static int TRADE_TYPE_BUY = 1;
    public static int TRADE_TYPE_SELL = 2;
    public static int TRADE_TYPE_UNKONW = 0;
    /**
     * Running state for the price index. It is carried from one bind to the next; the shown index
     * is counted from the list itself.
     */
    private String mLastPrice = "";
    private int mLastPos = 0;

    public StrategyDetailOrdersAdapter(Context context, int mode) {
        mContext = context;
        mType = mode;
    }

    public void updateList(List < StrategyOrderDao > orders, int decimal, int amountDecimal) {
        // The old list is cleared in place, so a caller still holding it sees it emptied. The
        // identity check keeps the incoming list from being wiped when the same object is passed
        // again.
        if (mStrategyOrderDaos != null && mStrategyOrderDaos != orders && !mStrategyOrderDaos.isEmpty()) {
            mStrategyOrderDaos.clear();
        }
        mStrategyOrderDaos = orders;

        mDecimal = decimal;
        mAmountDecimal = amountDecimal;
        clearLast();
        notifyDataSetChanged();
    }


    public void addList(List < StrategyOrderDao > orders, int decimal, int amountDecimal) {
        // A missing or empty page returns early and leaves the decimals and index state as they were.
        if (orders == null || orders.isEmpty()) {
            return;
        }

        // Appends into the current list object, which is the one last given to updateList, so the
        // caller that passed it sees the new orders too.
        mStrategyOrderDaos.addAll(orders);

        mDecimal = decimal;
        mAmountDecimal = amountDecimal;
        clearLast();
        notifyDataSetChanged();
    }

    private void clearLast() {
        mLastPos = 0;
        mLastPrice = "";
    }

    /**
     * Walks from row 0 to position on every bind, which costs O(position). It compares price
     * strings exactly, so "10" and "10.0" count as a change. Starting from "" gives the first row
     * index 1. A return to an earlier price counts again: prices "5","5","6","5" give 1,1,2,3.
     */
    private int priceIndexAt(int position) {
        int index = 0;
        String last = "";
        for (int i = 0; i <= position; i++) {
            String price = mStrategyOrderDaos.get(i).getPrice();
            if (!price.equals(last)) {
                last = price;
                index++;
            }
        }
        return index;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.strategy_detail_orders_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The green/red choice is flipped between modes, so buy rows take the rise color and sell
        // rows the fall color under either color setting.
        if (mType == 1) {
            viewHolder.price.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext,
                Config.getInstance().isGreenRiseColor() ? R.attr.text_green : R.attr.text_red)));
            viewHolder.amount.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext,
                Config.getInstance().isGreenRiseColor() ? R.attr.text_green : R.attr.text_red)));
            viewHolder.mBuyArea.setVisibility(View.VISIBLE);
            viewHolder.mSellArea.setVisibility(View.GONE);
            // Both index views get the same backgrounds in either mode; only which area is visible
            // differs.
            viewHolder.mIndexBuy.setBackgroundResource(Config.getInstance().isGreenRiseColor() ? R.drawable.round_corner_solid_buy : R.drawable.round_corner_solid_sell);
            viewHolder.mIndexSell.setBackgroundResource(Config.getInstance().isGreenRiseColor() ? R.drawable.round_corner_solid_sell : R.drawable.round_corner_solid_buy);
        } else if (mType == 2) {
            viewHolder.price.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext,
                Config.getInstance().isGreenRiseColor() ? R.attr.text_red : R.attr.text_green)));
            viewHolder.amount.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext,
                Config.getInstance().isGreenRiseColor() ? R.attr.text_red : R.attr.text_green)));
            viewHolder.mBuyArea.setVisibility(View.GONE);
            viewHolder.mSellArea.setVisibility(View.VISIBLE);
            viewHolder.mIndexBuy.setBackgroundResource(Config.getInstance().isGreenRiseColor() ? R.drawable.round_corner_solid_buy : R.drawable.round_corner_solid_sell);
            viewHolder.mIndexSell.setBackgroundResource(Config.getInstance().isGreenRiseColor() ? R.drawable.round_corner_solid_sell : R.drawable.round_corner_solid_buy);
        }
        if (mStrategyOrderDaos != null) {
            StrategyOrderDao order = mStrategyOrderDaos.get(position);

            if (mType == 1) {
                // In mode 1 the view named price is filled with the order amount, and the view
                // named amount with the price, each using the decimals for the value it shows.
                viewHolder.price.setText(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(order.getAmount(), 0d), mAmountDecimal));
                viewHolder.amount.setText(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(order.getPrice(), 0d), mDecimal));
                // The index counts price changes from the top of the list. Prices "10", "10",
                // "11" show 1, 1, 2.
                viewHolder.mIndexBuy.setText(String.valueOf(priceIndexAt(position)));
            } else {
                viewHolder.price.setText(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(order.getPrice(), 0d), mDecimal));
                viewHolder.amount.setText(FormatUtils.formatToFixDecimalString(ConvertUtils.stringToDouble(order.getAmount(), 0d), mAmountDecimal));
                viewHolder.mIndexSell.setText(String.valueOf(priceIndexAt(position)));
            }

            if (!order.getPrice().equals(mLastPrice)) {
                mLastPrice = order.getPrice();
                mLastPos += 1;
            }

        } else {
            viewHolder.price.setText("--");
            viewHolder.amount.setText("--");
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report 0 rows.
        if (mStrategyOrderDaos == null || mStrategyOrderDaos.isEmpty()) {
            return 0;
        } else {
            return mStrategyOrderDaos.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout depthLayout;
        TextView price;
        TextView amount;
        TextView mIndexBuy, mIndexSell;
        ViewGroup mBuyArea, mSellArea;

        public ViewHolder(View view) {
            super(view);
            depthLayout = (LinearLayout) view.findViewById(R.id.depth_layout);
            price = (TextView) view.findViewById(R.id.price);
            amount = (TextView) view.findViewById(R.id.amount);
            mIndexBuy = (TextView) view.findViewById(R.id.index_buy);
            mIndexSell = (TextView) view.findViewById(R.id.index_sell);
            mBuyArea = (ViewGroup) view.findViewById(R.id.index_buy_area);
            mSellArea = (ViewGroup) view.findViewById(R.id.index_sell_area);
        }
    }
}
