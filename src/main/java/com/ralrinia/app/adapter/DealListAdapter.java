/*
 * Lists recent trades, one row each, with time, price, volume and a two-part bar whose filled
 * share follows the trade's percent. updateList supplies the trades, the market id and the current
 * price currency read from Config. onBindViewHolder uses the currency and market id to convert
 * each trade's original price and to choose its decimal places through formatToFixLengthStringM.
 * Buy and sell trades color the price and the filled bar with the configured rise and fall colors.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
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
import com.ralrinia.app.protocol.btckan.GetTradesTask;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.PriceCurrency;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.Collections;
import java.util.List;

public class DealListAdapter extends RecyclerView.Adapter<DealListAdapter.ViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 before the first update.
     */
    private List<GetTradesTask.TradeDao> mTradesList = Collections.emptyList();
    private Context mContext;
    /**
     * Smallest bar weight, so a tiny trade still shows a visible sliver: a percent of 0.001 is
     * raised to 0.004.
     */
    private float mMinPercent = 0.004f;
    private String id_2;
    /**
     * Volumes show at least one integer digit and exactly three decimals: 12.5 becomes 12.500 and
     * 0.1 becomes 0.100.
     */
    private DecimalFormat df = new DecimalFormat("##0.000", BtckanApplication.getBKDecimalLocal());
    private PriceCurrency currency;
    public DealListAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public DealListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_deal, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(DealListAdapter.ViewHolder holder, int position) {
        final GetTradesTask.TradeDao trade = mTradesList.get(position);
        if (trade != null) {
            Format sdf = DateFormatUtils.simpleDateFormatTime;
            holder.mTvTradeTime.setText(sdf.format(trade.getTime()));
            // The trade's original price is converted into the current currency for market id_2,
            // then given that market's decimal places.
            holder.mTVTradePrice.setText(formatToFixLengthStringM(ConvertUtils.conversionRate_AnalysisFragment(currency,id_2, trade.getOriginalPrice())));

            // Volume arrives as a string and is parsed here, so a non-numeric value throws
            // NumberFormatException.
            holder.mTVTradeVolume.setText(df.format(Double.parseDouble(trade.getVolume())));

            // The clamp is written back into the trade object, so the stored percent itself
            // changes.
            if(trade.getPercent() < mMinPercent) {
                trade.setPercent(mMinPercent);
            }

            // Both halves have width 0 and weights percent and 1 - percent, so the parent
            // LinearLayout splits the row by weight: a percent of 0.25 gives the left part a
            // quarter of the width.
            LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, trade.getPercent());
            holder.mTvTradePercentLeft.setLayoutParams(ll1);

            LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1-trade.getPercent());

            holder.mTvTradePercentRight.setLayoutParams(ll2);

            // type 1 is a buy, type 2 a sell
            if (trade.getType() == 1) {
                holder.mTVTradePrice.setTextColor(Config.getInstance().getRiseColor());
                holder.mTvTradePercentLeft.setBackgroundColor(Config.getInstance().getRiseColor());
            } else if (trade.getType() == 2) {
                holder.mTVTradePrice.setTextColor(Config.getInstance().getFallColor());
                holder.mTvTradePercentLeft.setBackgroundColor(Config.getInstance().getFallColor());
            }

        }
    }

    public void updateList(List<GetTradesTask.TradeDao> list,String id_2) {
        this.currency = Config.getInstance().getCurrentPriceCurrency();
        this.id_2 = id_2;
        // A null or empty list keeps the previous trades, while the currency and market id are
        // still updated and all rows redrawn.
        if (list != null && !list.isEmpty()){
            mTradesList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mTradesList == null ? 0 : mTradesList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTradeTime;
        TextView mTVTradePrice;
        TextView mTVTradeVolume;
        TextView mTvTradePercentLeft;
        TextView mTvTradePercentRight;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTradeTime = itemView.findViewById(R.id.tv_trade_time);
            mTVTradePrice = itemView.findViewById(R.id.tv_trade_price);
            mTVTradeVolume = itemView.findViewById(R.id.tv_trade_volume);
            mTvTradePercentLeft = itemView.findViewById(R.id.tv_trade_percent_left);
            mTvTradePercentRight = itemView.findViewById(R.id.tv_trade_percent_right);
        }
    }
    /**
     * Decimal places come from the market's precision config for the current currency: CNY and USD
     * each have their own count, and any other currency uses the original-price count. When the
     * market has no config or no precision, precision stays 0, so 123.45 is passed to formatPrice
     * with 0 places.
     */
    public String formatToFixLengthStringM(double input) {
        MarketDao marketDao = BKMarketConfigDBManager.getInstance().getMarketDao(id_2);
        int precision = 0;
        if (currency == PriceCurrency.CNY) {
            if (marketDao != null && marketDao.getPrecision() != null) {
                precision = marketDao.getPrecision().getCnyFloat();
            }
            return FormatUtils.formatPrice(input, precision);
        }
        if (currency == PriceCurrency.USD) {
            if (marketDao != null && marketDao.getPrecision() != null) {
                precision = marketDao.getPrecision().getUsdFloat();
            }
            return FormatUtils.formatPrice(input, precision);
        }
        if (marketDao != null && marketDao.getPrecision() != null) {
            precision = marketDao.getPrecision().getOriginalFloat();
        }
        return FormatUtils.formatPrice(input, precision);
    }
}
