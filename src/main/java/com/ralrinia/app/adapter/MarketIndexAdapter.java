/*
 * Shows market index tickers as RecyclerView rows with coin symbol, coin name, last price and a
 * coloured percent change. updateList replaces the whole backing list. Each bind looks up the
 * market and coin configuration for the row's ticker id in BKMarketConfigDBManager to format the
 * price, and measures the change against one of three opening prices chosen by the Config setting
 * read at that moment. Clicks and long clicks pass the ticker id to the one registered
 * OnItemClickListener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.GetMarketCategoryIndexTask;
import com.ralrinia.app.protocol.marketconfig.MarketCoinDao;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MarketIndexAdapter extends RecyclerView.Adapter {

    /**
     * Backing rows, replaced as a whole by updateList; starts empty, so the count is 0 before the
     * first update.
     */
    private List<GetMarketCategoryIndexTask.MarketIndexDao.TickerBean> data = new ArrayList<>();

    private final DecimalFormat df;
    private Context mContext;
    /**
     * Read when a row is tapped, not when it is bound, so a listener set after binding still
     * receives later clicks.
     */
    private OnItemClickListener onClickListener;

    public MarketIndexAdapter(Context context) {
        this.mContext = context;
        df = new DecimalFormat("0.0", BtckanApplication.getBKDecimalLocal());
        df.setMaximumFractionDigits(8);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_market_index_list, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        GetMarketCategoryIndexTask.MarketIndexDao.TickerBean item = data.get(i);
        // Both configs are looked up by the same ticker id; real values are shown only when both
        // are found, otherwise all three text fields get the "- -" placeholder.
        MarketDao marketDao = BKMarketConfigDBManager.getInstance().getMarketDao(item.id);
        MarketCoinDao marketCoinDao = BKMarketConfigDBManager.getInstance().getMarketCoinDao(item.id);
        if (marketDao != null && marketCoinDao != null) {
            holder.coin.setText(marketCoinDao.getSymbol());
            holder.market.setText(Misc.isEmptyOrNull(marketCoinDao.getCoinName()) ? "--" : marketCoinDao.getCoinName());
            holder.price.setText(FormatUtils.formatOriginalPrice(item.getLast(), marketDao.getOriginalPrecision()));
        } else {
            holder.coin.setText("- -");
            holder.market.setText("- -");
            holder.price.setText("- -");
        }

        // 0: rolling 24h open, 1: daily open, 2: UTC open
        double chg;
        // Read on every bind, so a changed setting appears as rows are rebound; a type outside 0
        // to 2 sets the base to 0, which keeps the change at 0.
        int chgType = Config.getInstance().getChgType();
        if (chgType == 0) {
            chg = item.getOpen_24();
        } else if (chgType == 1) {
            chg = item.getOpen();
        } else if (chgType == 2) {
            chg = item.getOpen_utc();
        } else {
            chg = 0;
        }
        double percent = 0;
        // A base of zero or below leaves the change at 0 instead of dividing by it. Example: last
        // 105 over base 100 gives (105 - 100) / 100 = 0.05, a rise.
        if (chg > 0) {
            percent = (item.getLast() - chg) / chg;
        }
        if (percent > 0) {
            // The green-rise setting swaps which drawable marks a rise and which a fall; a change
            // of exactly 0 gets the theme's neutral layout.
            if (Config.getInstance().isGreenRiseColor())
                holder.percent.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_up));
            else
                holder.percent.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_down));
        } else if (percent < 0) {
            if (Config.getInstance().isGreenRiseColor())
                holder.percent.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_down));
            else
                holder.percent.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_up));
        } else {
            holder.percent.setBackgroundDrawable(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.layout_normal)));
        }
        holder.percent.setText(Misc.Double2Percent(percent));
        // A new listener is set on each bind and captures this row's item, so a recycled view
        // reports the ticker it shows now.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(item.id);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onLongClick(item.id, v);
                }
                // Returning true consumes the long press, so the click listener does not fire for
                // it as well.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public GetMarketCategoryIndexTask.MarketIndexDao.TickerBean getItem(int position) {
        // Out-of-range positions, negative ones included, return null instead of throwing.
        if (position >= 0 && position < getItemCount()) {
            return data.get(position);
        }
        return null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView coin;
        TextView market;
        TextView price;
        TextView percent;

        ViewHolder(View v) {
            super(v);
            coin = v.findViewById(R.id.coin);
            market = v.findViewById(R.id.market);
            price = v.findViewById(R.id.price);
            percent = v.findViewById(R.id.percent);
        }
    }


    public void updateList(List<GetMarketCategoryIndexTask.MarketIndexDao.TickerBean> listItems) {
        // A null list is ignored and the current rows stay; an empty list clears them.
        if (listItems == null) {
            return;
        }
        if (data == null) {
            data = new ArrayList<>();
        }
        // Entries are copied into the adapter's own list, so later changes to the caller's list do
        // not show until the next call; every row is then rebound.
        data.clear();
        data.addAll(listItems);
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnItemClickListener {
        void onClick(String takerId);

        void onLongClick(String takerId, View cardView);
    }
}
