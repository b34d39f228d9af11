/*
 * Renders an order-book depth list in which each row pairs the bid and the ask at the same index.
 * Each side shows a converted price, a volume with three decimals and a horizontal volume bar. The
 * constructor reads the display currency, the two exchange rates and the market and coin config
 * for one market once. Prices go through ConvertUtils.conversionRate with those values and are
 * then rounded to the precision the market config gives for the current currency. Callers set the
 * bar base with setmBaseProportion and supply rows through updateList. Each bind writes a percent
 * onto the OrdersDao and then sizes the bars from it.
 */
package com.ralrinia.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.OrdersDao;
import com.ralrinia.app.protocol.marketconfig.MarketCoinDao;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.PriceCurrency;
import com.ralrinia.app.util.RateUtil;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

/**
 * 委托买卖盘列表适配器
 */
public class CommissionVolumeListAdapter extends RecyclerView.Adapter<CommissionVolumeListAdapter.ViewHolder> {
    /**
     * Both lists start as shared empty lists, so getItemCount and onBindViewHolder work before the
     * first updateList. Later the adapter holds the caller's list objects, not copies.
     */
    private List<OrdersDao> mAsksList = Collections.EMPTY_LIST;
    private List<OrdersDao> mBidsList = Collections.EMPTY_LIST;
    /**
     * Divisor for bar width: a row's percent is its volume divided by this value. While it is zero
     * or negative, calculatePercent leaves percents untouched.
     */
    private float mBaseProportion;
    private PriceCurrency currency;
    private double rate;
    private double rate_cny;
    private MarketDao mMarketDao;
    private MarketCoinDao mMarketCoinDao;
    /**
     * Volumes are shown with at least one integer digit and exactly three decimals, so 12.5
     * becomes 12.500. Separators follow the app-wide locale.
     */
    private DecimalFormat depthVolFormat = new DecimalFormat("##0.000", BtckanApplication.getBKDecimalLocal());

    /**
     * Rates, currency and market config are read only here. Later rate changes are not picked up,
     * and setCurrency swaps only the currency.
     */
    public CommissionVolumeListAdapter(String market) {
        currency = Config.getInstance().getCurrentPriceCurrency();
        rate = RateUtil.getRate(market);
        rate_cny = RateUtil.getRate_CNY(market);
        mMarketDao = BKMarketConfigDBManager.getInstance().getMarketDao(market);
        mMarketCoinDao = BKMarketConfigDBManager.getInstance().getMarketCoinDao(market);
    }

    @Override
    public CommissionVolumeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_commission_order, parent,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommissionVolumeListAdapter.ViewHolder holder, int position) {
        OrdersDao asksDao = null;
        OrdersDao bidsDao = null;
        // The two sides can differ in length. A position past the end of either list leaves that
        // side null, and its half of the row is blanked.
        if (mAsksList.size() > position) {
            asksDao = mAsksList.get(position);
        }
        if (mBidsList.size() > position) {
            bidsDao = mBidsList.get(position);
        }

        if (bidsDao != null) {
            calculatePercent(bidsDao);
            // Double.parseDouble throws NumberFormatException if the volume string is not numeric.
            holder.tvBuyOrderVolume.setText(depthVolFormat.format(Double.parseDouble(bidsDao.getVolume())));
            holder.tvBuyOrderPrice.setText(formatToFixLengthStringM(ConvertUtils.conversionRate(currency,
                    mMarketCoinDao.getHidePrice(), bidsDao.getOriginalPrice(), rate, rate_cny)));
            // The bars use zero width with layout weights, so the two views split the row by
            // percent. With percent 25, the left view gets weight 75 and the rise-coloured right
            // view gets weight 25.
            LinearLayout.LayoutParams buyPercentLeftLayoutParam = new LinearLayout.LayoutParams(0, ViewGroup
                    .LayoutParams.MATCH_PARENT, 100 - bidsDao.getPercent());
            holder.commission_buy_percent_left.setLayoutParams(buyPercentLeftLayoutParam);
            LinearLayout.LayoutParams buyPercentRightLayoutParam = new LinearLayout.LayoutParams(0, ViewGroup
                    .LayoutParams.MATCH_PARENT, bidsDao.getPercent());
            holder.commission_buy_percent_right.setLayoutParams(buyPercentRightLayoutParam);
        } else {
            holder.tvBuyOrderVolume.setText("");
            holder.tvBuyOrderPrice.setText("");
            // Both weights set to zero collapse the bar, so a recycled row keeps no leftover bar
            // from its previous bid.
            LinearLayout.LayoutParams buyPercentLeftLayoutParam = new LinearLayout.LayoutParams(0, ViewGroup
                    .LayoutParams.MATCH_PARENT, 0);
            holder.commission_buy_percent_left.setLayoutParams(buyPercentLeftLayoutParam);
            LinearLayout.LayoutParams buyPercentRightLayoutParam = new LinearLayout.LayoutParams(0, ViewGroup
                    .LayoutParams.MATCH_PARENT, 0);
            holder.commission_buy_percent_right.setLayoutParams(buyPercentRightLayoutParam);
        }

        if (asksDao != null) {
            calculatePercent(asksDao);
            holder.tvSellOrderPrice.setText(formatToFixLengthStringM(ConvertUtils.conversionRate(currency,
                    mMarketCoinDao.getHidePrice(), asksDao.getOriginalPrice(), rate, rate_cny)));
            holder.tvSellOrderVolume.setText(depthVolFormat.format(Double.parseDouble(asksDao.getVolume())));

            // The ask bar mirrors the bid bar: the fall-coloured left view takes the percent and
            // the right view takes the rest.
            LinearLayout.LayoutParams sellPercentLeftLayoutParam = new LinearLayout.LayoutParams(0, ViewGroup
                    .LayoutParams.MATCH_PARENT, asksDao.getPercent());
            holder.commission_sell_percent_left.setLayoutParams(sellPercentLeftLayoutParam);
            LinearLayout.LayoutParams sellPercentRightLayoutParam = new LinearLayout.LayoutParams(0, ViewGroup
                    .LayoutParams.MATCH_PARENT, 100 - asksDao.getPercent());
            holder.commission_sell_percent_right.setLayoutParams(sellPercentRightLayoutParam);
        } else {
            // As on the bid side, zero weights clear any bar left on a recycled row.
            LinearLayout.LayoutParams sellPercentLeftLayoutParam = new LinearLayout.LayoutParams(0, ViewGroup
                    .LayoutParams.MATCH_PARENT, 0);
            holder.commission_sell_percent_left.setLayoutParams(sellPercentLeftLayoutParam);
            LinearLayout.LayoutParams sellPercentRightLayoutParam = new LinearLayout.LayoutParams(0, ViewGroup
                    .LayoutParams.MATCH_PARENT, 0);
            holder.commission_sell_percent_right.setLayoutParams(sellPercentRightLayoutParam);

            holder.tvSellOrderPrice.setText("");
            holder.tvSellOrderVolume.setText("");
        }
    }

    public void updateList(List<OrdersDao> asksDaoList, List<OrdersDao> bidsDaoList) {
        // A null or empty list keeps the previous side, so one side can be refreshed alone. A side
        // cannot be cleared through this method, and the view is redrawn either way.
        if (asksDaoList != null && !asksDaoList.isEmpty()) {
            mAsksList = asksDaoList;
        }
        if (bidsDaoList != null && !bidsDaoList.isEmpty()) {
            mBidsList = bidsDaoList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mAsksList == null && mBidsList == null) {
            return 0;
        }

        // The row count is the longer side. For example, 20 asks and 15 bids give 20 rows, with
        // the last 5 bid cells blank.
        return mAsksList.size() < mBidsList.size() ? mBidsList.size() : mAsksList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvBuyOrderPrice;
        TextView tvBuyOrderVolume;
        TextView tvSellOrderPrice;
        TextView tvSellOrderVolume;
        TextView commission_buy_percent_left;
        TextView commission_buy_percent_right;
        TextView commission_sell_percent_left;
        TextView commission_sell_percent_right;

        public ViewHolder(View itemView) {
            super(itemView);

            tvBuyOrderPrice = itemView.findViewById(R.id.tv_buy_order_price);
            tvBuyOrderVolume = itemView.findViewById(R.id.tv_buy_order_volume);
            tvSellOrderPrice = itemView.findViewById(R.id.tv_sell_order_price);
            tvSellOrderVolume = itemView.findViewById(R.id.tv_sell_order_volume);
            commission_buy_percent_left = itemView.findViewById(R.id.commission_buy_percent_left);
            commission_buy_percent_right = itemView.findViewById(R.id.commission_buy_percent_right);
            commission_sell_percent_left = itemView.findViewById(R.id.commission_sell_percent_left);
            commission_sell_percent_right = itemView.findViewById(R.id.commission_sell_percent_right);

            // Only the coloured half of each bar is tinted. The colours are read from Config when
            // the holder is created, so existing holders keep them.
            commission_buy_percent_right.setBackgroundColor(Config.getInstance().getRiseColor());
            commission_sell_percent_left.setBackgroundColor(Config.getInstance().getFallColor());
        }
    }

    /**
     * 价格按当前币种精度保留小数
     *
     * @param price
     *         价格
     * @return 字符串
     */
    public String formatToFixLengthStringM(double price) {
        // Precision falls back to 0 decimals when the market has no config or no precision block.
        int precision = 0;
        // USD and CNY have their own decimal counts. Every other currency uses the market's
        // original-price precision.
        switch (currency) {
            case USD: {
                if (mMarketDao != null && mMarketDao.getPrecision() != null) {
                    precision = mMarketDao.getPrecision().getUsdFloat();
                }
                break;
            }
            case CNY: {
                if (mMarketDao != null && mMarketDao.getPrecision() != null) {
                    precision = mMarketDao.getPrecision().getCnyFloat();
                }
                break;
            }
            default:
                if (mMarketDao != null && mMarketDao.getPrecision() != null) {
                    precision = mMarketDao.getPrecision().getOriginalFloat();
                }
                break;
        }
        return FormatUtils.formatPrice(price, precision);
    }

    /**
     * 计算委托量占比
     *
     */
    public void calculatePercent(OrdersDao ordersDao) {
        if (mBaseProportion > 0) {
            // The ratio is clamped to 0.5..100. With base 2, volume 50 gives 25. Volume 0.4 gives
            // 0.2, which is raised to 0.5 so a small order still gets a sliver of bar. Volume 300
            // gives 150, which is capped at 100.
            if (Float.valueOf(ordersDao.getVolume()) / mBaseProportion >= 100) {
                ordersDao.setPercent(100f);
            } else if (Float.valueOf(ordersDao.getVolume()) / mBaseProportion < 0.5) {
                ordersDao.setPercent(0.5f);
            } else {
                ordersDao.setPercent(Float.valueOf(ordersDao.getVolume()) / mBaseProportion);
            }
        }
    }

    /**
     * 设置计算占比的基数
     *
     */
    public void setmBaseProportion(float mBaseProportion) {
        // Takes effect on the next bind; no refresh is triggered here.
        this.mBaseProportion = mBaseProportion;
    }

    /**
     * 设置展示单位
     *
     */
    public void setCurrency(PriceCurrency currency) {
        // The redraw reconverts and reformats prices for the new unit. rate and rate_cny keep the
        // values read in the constructor.
        this.currency = currency;
        notifyDataSetChanged();
    }
}
