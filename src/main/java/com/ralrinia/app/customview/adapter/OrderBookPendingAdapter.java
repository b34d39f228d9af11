/*
 * Shows an order book as rows that pair the bid and the ask at the same depth, each with a price,
 * a volume and a depth bar. updateList stores both sides, builds per-level cumulative volumes,
 * scales them to a percent of that side's total, loads the pair's precision config and refreshes;
 * onBindViewHolder then reads the lists by row index. The row count is maxCount rather than the
 * data size, so rows past a side's data show dashes. Side lists are held by reference, not copied.
 */
package com.ralrinia.app.customview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.quotes.PercentView;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.OrdersDao;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PriceCurrency;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class OrderBookPendingAdapter extends RecyclerView.Adapter {

    private List<OrdersDao> mAsksList;
    private List<OrdersDao> mBidsList;

    /**
     * For each level, the cumulative volume up to that level as a percent of the side's total,
     * filled by updateList.
     */
    private List<BigDecimal> mAskWeightList;//卖盘权值
    private List<BigDecimal> mBidsWeightList;//买盘权值

    /**
     * Sum of all volumes on each side, used as the divisor for the percent weights; null until the
     * first updateList.
     */
    private BigDecimal totalAsks;
    private BigDecimal totalBids;

    private String id_2;

    private MarketPairConfig marketPairConfig;

    private PriceCurrency currency;
    private Context context;

    public OrderBookPendingAdapter(Context context) {
        mAsksList = new ArrayList<OrdersDao>();
        mBidsList = new ArrayList<OrdersDao>();
        mAskWeightList = new ArrayList<BigDecimal>();
        mBidsWeightList = new ArrayList<BigDecimal>();
        this.context=context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_pending_order, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        BigDecimal bidWeight = BigDecimal.ZERO;
        BigDecimal askWeight = BigDecimal.ZERO;
        // An empty weight list gives a bar of 0; a row past the end of a non-empty list gets 100,
        // a full bar, since the cumulative volume there equals the total. For example, with 3 asks
        // and the default 15 rows, rows 3 to 14 show full ask bars with dashed text.
        if (null != mBidsWeightList && mBidsWeightList.size() != 0) {
            if (position >= mBidsWeightList.size()) {
                bidWeight = BigDecimal.TEN.multiply(BigDecimal.TEN);
            } else {
                bidWeight = mBidsWeightList.get(position);
            }
        }

        if (null != mAskWeightList && mAskWeightList.size() != 0) {
            if (position >= mAskWeightList.size()) {
                askWeight = BigDecimal.TEN.multiply(BigDecimal.TEN);
            } else {
                askWeight = mAskWeightList.get(position);
            }
        }
        OrdersDao asks = null;
        OrdersDao bids = null;
        // Either side may be shorter than the row count, so a missing level stays null and is
        // drawn as dashes.
        if (mAsksList.size() > position) {
            asks = mAsksList.get(position);
        }
        if (mBidsList.size() > position) {
            bids = mBidsList.get(position);
        }
        if (null != bids) {
            // Without a loaded market config the price is formatted with precision 0.
            viewHolder.mTvBuyOrderPrice.setText(FormatUtils.formatPrice(bids.getOriginalPrice(), marketPairConfig == null ? 0 : marketPairConfig.getOriginalPrecision()));
            viewHolder.mTvBuyOrderPrice.setTextColor(Config.getInstance().getRiseColor());
            // Volume is parsed with a 0.0 fallback before formatting.
            viewHolder.mTvBuyOrderVolume.setText(FormatUtils.formatTradeVolume(ConvertUtils.stringToDouble(bids.getVolume(), 0.0).doubleValue()));
            // The bid bar takes background29 when green means rise and background30 otherwise; the
            // ask bar uses the opposite pair, so each side keeps its rise or fall hue.
            viewHolder.bidsPer.setActiveColor(context.getResources().getColor(Misc.getThemeResource(context,Config.getInstance().isGreenRiseColor()?R.attr.background29:R.attr.background30)));
        } else {
            viewHolder.mTvBuyOrderPrice.setText("--");
            viewHolder.mTvBuyOrderVolume.setText("--");
            viewHolder.bidsPer.setActiveColor(context.getResources().getColor(Misc.getThemeResource(context,R.attr.background1)));

        }
        // intValue drops the fraction, so a weight of 33.33333334 draws as 33.
        viewHolder.bidsPer.setWeight(bidWeight.intValue());


        if (null != asks) {
            viewHolder.mTvSellOrderPrice.setText(FormatUtils.formatPrice(asks.getOriginalPrice(), marketPairConfig == null ? 0 : marketPairConfig.getOriginalPrecision()));
            viewHolder.mTvSellOrderPrice.setTextColor(Config.getInstance().getFallColor());
            viewHolder.mTvSellOrderVolume.setText(FormatUtils.formatTradeVolume(ConvertUtils.stringToDouble(asks.getVolume(), 0.0).doubleValue()));
            viewHolder.asksPer.setActiveColor(context.getResources().getColor(Misc.getThemeResource(context,Config.getInstance().isGreenRiseColor()?R.attr.background30:R.attr.background29)));

        } else {
            viewHolder.mTvSellOrderPrice.setText("--");
            viewHolder.mTvSellOrderVolume.setText("--");
            viewHolder.asksPer.setActiveColor(context.getResources().getColor(Misc.getThemeResource(context,R.attr.background1)));

        }
        viewHolder.asksPer.setWeight(askWeight.intValue());
    }

    @Override
    public int getItemCount() {
        // Fixed at maxCount whatever the data size.
        return maxCount;
    }

    private int maxCount = 15;

    /**
     * This does not notify the adapter, so a new count shows on the next refresh, such as
     * updateList.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvBuyOrderPrice;
        TextView mTvBuyOrderVolume;

        TextView mTvSellOrderPrice;
        TextView mTvSellOrderVolume;

        PercentView bidsPer;
        PercentView asksPer;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvBuyOrderPrice = (TextView) itemView.findViewById(R.id.tv_buy_order_price);
            mTvBuyOrderVolume = (TextView) itemView.findViewById(R.id.tv_buy_order_volume);
            mTvSellOrderPrice = (TextView) itemView.findViewById(R.id.tv_sell_order_price);
            mTvSellOrderVolume = (TextView) itemView.findViewById(R.id.tv_sell_order_volume);
            // Rise and fall colors are applied here and again on each bind of a filled row.
            mTvBuyOrderPrice.setTextColor(Config.getInstance().getRiseColor());
            mTvSellOrderPrice.setTextColor(Config.getInstance().getFallColor());
            bidsPer = itemView.findViewById(R.id.buy_per);
            asksPer = itemView.findViewById(R.id.sell_per);
            bidsPer.setGravity(Gravity.RIGHT);
            asksPer.setGravity(Gravity.LEFT);
        }

    }

    /**
     * Turns each cumulative ask volume into cumulative*100/total, rounded up at 8 decimals. For
     * example, volumes 2, 3, 5 give cumulatives 2, 5, 10 and a total of 10, hence weights 20, 50,
     * 100. With no levels, or a total of zero or less, it returns and leaves the raw cumulative
     * values.
     */
    private void calAskWeight() {
        if (null == mAskWeightList || mAskWeightList.size() == 0) {
            return;
        }
        if (totalAsks.compareTo(BigDecimal.ZERO) <= 0) {
            return;
        }
        for (int index = 0; index < mAskWeightList.size(); index++) {
            BigDecimal weight = mAskWeightList.get(index).multiply(BigDecimal.TEN).multiply(BigDecimal.TEN);
            weight = weight.divide(totalAsks, 8, RoundingMode.CEILING);
            mAskWeightList.set(index, weight);
        }
    }

    /**
     * Same scaling as calAskWeight, applied to the bid side with totalBids.
     */
    private void calBidWeight() {
        if (null == mBidsWeightList || mBidsWeightList.size() == 0) {
            return;
        }
        if (totalBids.compareTo(BigDecimal.ZERO) <= 0) {
            return;
        }
        for (int index = 0; index < mBidsWeightList.size(); index++) {
            BigDecimal weight = mBidsWeightList.get(index).multiply(BigDecimal.TEN).multiply(BigDecimal.TEN);
            weight = weight.divide(totalBids, 8, RoundingMode.CEILING);
            mBidsWeightList.set(index, weight);
        }
    }

    public void updateList(List<OrdersDao> asks, List<OrdersDao> bids, String id_2) {
        // Totals and weight lists are reset so data from the previous call never adds to this one.
        totalAsks = BigDecimal.ZERO;
        totalBids = BigDecimal.ZERO;
        currency = Config.getInstance().getCurrentPriceCurrency();
        this.id_2 = id_2;

        // Supplies the price precision used in onBindViewHolder, which falls back to precision 0
        // if this is null.
        marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(id_2);

        if (null != mAskWeightList) {
            mAskWeightList.clear();
        }
        if (null != mBidsWeightList) {
            mBidsWeightList.clear();
        }
        mAsksList = new ArrayList<OrdersDao>();
        mBidsList = new ArrayList<OrdersDao>();
        if (null != asks && !asks.isEmpty()) {
            mAsksList = asks;
            for (int index = 0; index < asks.size(); index++) {
                // Running sum in list order, so each level's weight covers itself and every level
                // before it.
                totalAsks = totalAsks.add(new BigDecimal(asks.get(index).getVolume()));
                mAskWeightList.add(new BigDecimal(totalAsks.toPlainString()));
            }
            calAskWeight();
        }
        if (null != bids && !bids.isEmpty()) {
            mBidsList = bids;
            for (int index = 0; index < bids.size(); index++) {
                totalBids = totalBids.add(new BigDecimal(bids.get(index).getVolume()));
                mBidsWeightList.add(new BigDecimal(totalBids.toPlainString()));
            }
            calBidWeight();
        }
        // Rebinds every row so the bars and text reflect the new lists.
        notifyDataSetChanged();
    }
}
