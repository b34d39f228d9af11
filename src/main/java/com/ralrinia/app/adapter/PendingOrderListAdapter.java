/*
 * Shows an order book as paired rows: each row puts the bid at one index in the buy columns and
 * the ask at the same index in the sell columns. updateList supplies both sides and the market id,
 * and takes a snapshot of the current price currency from Config. Binding then converts each
 * side's original price into that currency through ConvertUtils and formats it with the market's
 * precision for that currency. The row count is the length of the longer side, and the shorter
 * side's surplus rows are blanked.
 */
package com.ralrinia.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.OrdersDao;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.PriceCurrency;

import java.util.Collections;
import java.util.List;

public class PendingOrderListAdapter extends RecyclerView.Adapter<PendingOrderListAdapter.ViewHolder> {

    private List<OrdersDao> mAsksList; // order list
    /**
     * Both fields start as the same empty list, so the adapter has 0 rows until updateList
     * supplies data. This means no row is bound before currency and id_2 are set.
     */
    private List<OrdersDao> mBidsList = mAsksList = Collections.emptyList(); // order list
    /**
     * A snapshot taken in updateList; a later change in Config only applies from the next update.
     */
    private PriceCurrency currency;
    /**
     * Market id, used both for price conversion and to look up the price precision.
     */
    private String id_2;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_buy_sell_order, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PendingOrderListAdapter.ViewHolder holder, int position) {

        // The two sides may differ in length. Example: 3 asks and 5 bids give 5 rows, and rows 3
        // and 4 show bids with blank sell columns.
        OrdersDao asksDao = null;
        if (mAsksList.size() > position) {
            asksDao = mAsksList.get(position);
        }
        OrdersDao bidDao = null;
        if (mBidsList.size() > position) {
            bidDao = mBidsList.get(position);
        }

        if (bidDao != null) {
            // 买单
            holder.mTvBuyOrderPrice.setText(formatToFixLengthStringM(ConvertUtils.conversionRate_AnalysisFragment(currency,id_2,bidDao.getOriginalPrice())));
            holder.mTvBuyOrderVolume.setText(String.valueOf(bidDao.getVolume()));
        } else {
            // Cleared explicitly because the holder may be recycled from a row that had a bid.
            holder.mTvBuyOrderPrice.setText("");
            holder.mTvBuyOrderVolume.setText("");
        }

        if (asksDao != null) {
            // 卖单
            holder.mTvSellOrderPrice.setText(formatToFixLengthStringM(ConvertUtils.conversionRate_AnalysisFragment(currency,id_2,asksDao.getOriginalPrice())));
            holder.mTvSellOrderVolume.setText(String.valueOf(asksDao.getVolume()));
        } else {
            holder.mTvSellOrderPrice.setText("");
            holder.mTvSellOrderVolume.setText("");
        }
    }

    @Override
    public int getItemCount() {
        if (mAsksList == null && mBidsList == null) {
            return 0;
        }
        return Math.max(mAsksList.size(), mBidsList.size());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvBuyOrderPrice;
        TextView mTvBuyOrderVolume;
        TextView mTvSellOrderPrice;
        TextView mTvSellOrderVolume;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvBuyOrderPrice = (TextView) itemView.findViewById(R.id.tv_buy_order_price);
            mTvBuyOrderVolume = (TextView) itemView.findViewById(R.id.tv_buy_order_volume);
            mTvSellOrderPrice = (TextView) itemView.findViewById(R.id.tv_sell_order_price);
            mTvSellOrderVolume = (TextView) itemView.findViewById(R.id.tv_sell_order_volume);

            // 委买 up color;  委卖 down color
            mTvBuyOrderPrice.setTextColor(Config.getInstance().getRiseColor());
            mTvSellOrderPrice.setTextColor(Config.getInstance().getFallColor());
        }
    }

    public void updateList(List<OrdersDao> asks, List<OrdersDao> bid,String id_2) {
        this.currency = Config.getInstance().getCurrentPriceCurrency();
        this.id_2 = id_2;
        // A null or empty side is ignored and the earlier list for that side stays, so an update
        // cannot clear a side.
        if (asks != null && !asks.isEmpty()) {
            mAsksList = asks;
        }

        if (bid != null && !bid.isEmpty()) {
            mBidsList = bid;
        }

        notifyDataSetChanged();
    }

    /**
     * The number of decimals follows the snapshotted currency: CNY uses the market's CNY
     * precision, USD its USD precision, and any other currency its original precision; a market
     * not found in the database gives 0. Example: with currency USD and a USD precision of 2,
     * 1234.5678 is passed to FormatUtils.formatPrice with precision 2. The market is looked up
     * again for every price formatted.
     */
    public String formatToFixLengthStringM(double number) {
        String s = null;
        int precision = 0;
        MarketDao mMarket = BKMarketConfigDBManager.getInstance().getMarketDao(id_2);
        switch (currency){
            case CNY:
                if (mMarket != null) {
                    precision = mMarket.getCNYPrecision();
                }
                break;
            case USD:
                if (mMarket != null) {
                    precision = mMarket.getUSDPrecision();
                }
                break;
            default:
                if (mMarket != null) {
                    precision = mMarket.getOriginalPrecision();
                }
                break;
        }
        s = FormatUtils.formatPrice(number, precision);
        return s;
    }
}
