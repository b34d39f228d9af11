/*
 * Lists suggested trading pairs for search, one row per trending ticker. Each bind looks up the
 * pair config for the ticker id in the market config database, shows its coin and coin name, and
 * stores the coin as the row view's tag. The click listener is attached once when a row view is
 * created. It reads that tag and forwards it to the registered OnMarketClickListener, so a tap
 * always reports whatever was last bound to that row.
 */
package com.ralrinia.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.GetMarketTrendingTask.MarketTrendingDao.TickerBean;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:搜索 推荐的交易对
 */
public class SearchMarketSplashAdapter extends RecyclerView.Adapter<SearchMarketSplashAdapter.ViewHolder> {

    /**
     * Receives the market coin string stored in the tapped row's tag.
     */
    public interface OnMarketClickListener {
        void onMarketClick(String symbol);
    }

    /**
     * Rows come only from this list, whose reference setTickers replaces.
     */
    private List<TickerBean> tickers = new ArrayList<>();
    private OnMarketClickListener marketClickListener;

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // A null ticker returns before any of the row's views are touched.
        TickerBean bean = tickers.get(i);

        if (bean == null) {
            return;
        }

        // When no pair config exists for the id, the row's text and tag are cleared on this bind.
        MarketPairConfig data = BKMarketConfigDBManager.getInstance().getMarketPairConfig(bean.getId());
        if (data != null) {
            viewHolder.mName.setText(data.getMarketCoin());
            viewHolder.mNickName.setText(data.getCoinName());
            viewHolder.itemView.setTag(data.getMarketCoin());
        } else {
            viewHolder.mName.setText("");
            viewHolder.mNickName.setText("");
            viewHolder.itemView.setTag(null);
        }
    }

    @Override
    public int getItemCount() {
        return tickers == null ? 0 : tickers.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.list_item_search_market_splash, viewGroup, false);
        // Attached once per row view instead of on every bind. The clicked value travels in the
        // view's tag, so no position lookup is needed.
        view.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Taps are ignored until a listener is set, and rows whose tag is null send
                // nothing.
                if (marketClickListener == null) return;
                String market = (String) v.getTag();
                if (market != null) {
                    marketClickListener.onMarketClick(market);
                }
            }
        });
        return new ViewHolder(view);
    }

    public void setMarketClickListener(OnMarketClickListener marketClickListener) {
        this.marketClickListener = marketClickListener;
    }

    /**
     * Stores the given list itself rather than a copy. A null list gives zero rows through
     * getItemCount.
     */
    public void setTickers(List<TickerBean> tickers) {
        this.tickers = tickers;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.name)
        TextView mName; // market
        @Bind(R.id.nick_name)
        TextView mNickName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
