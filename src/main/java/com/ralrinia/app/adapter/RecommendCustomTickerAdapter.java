/*
 * Shows custom tickers as selectable rows and tracks which ticker ids the user has picked. updata
 * keeps only tickers that the market config database knows, and on its first call only it seeds
 * the selected ids from tickers already marked checked. Each tap flips the row's selected look,
 * the ticker's checked flag and the id's presence in adds, which callers read through getAdds.
 * onBindViewHolder draws the selection from adds and stores the position as a tag that the click
 * listener reads back.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.util.RecyclerViewOnClickUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class RecommendCustomTickerAdapter extends RecyclerView.Adapter<RecommendCustomTickerAdapter.ItemViewHolder> {

    private List<CustomTicker> tickers = new ArrayList<>();

    /**
     * Ids of selected tickers, kept across updata calls, so a selection survives a list refresh as
     * long as the id stays in the new list.
     */
    private List<String> adds = new ArrayList<>();

    private Context context;

    RecyclerViewOnClickUtil.OnItemLongClickListener onItemLongClickListener;

    /**
     * True only until the first updata call; it limits the seeding of adds from pre-checked
     * tickers to that call.
     */
    private boolean isEmpty = true;

    public RecommendCustomTickerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.list_recommend_item_custom_ticker, parent, false);


        return new ItemViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.itemView.setTag(position);

        CustomTicker dao = tickers.get(position);
        // The ticker id is looked up in the market config database; with no match the coin and
        // market labels are left unchanged.
        MarketPairConfig marketAndCoin = BKMarketConfigDBManager.getInstance().getMarketAndCoin(dao.getId());
        if (marketAndCoin != null) {
            // The "bkindex" site shows just the coin and its coin name; other sites show the pair,
            // e.g. coin "btc" and currency "usdt" give "BTC/USDT" with the market name beneath.
            if (marketAndCoin.getMarketSite().equals("bkindex")) {
                holder.coin.setText(marketAndCoin.getMarketCoin().toUpperCase());
                holder.market.setText(marketAndCoin.getCoinName());
            } else {
                holder.coin.setText(marketAndCoin.getMarketCoin().toUpperCase() + "/" + marketAndCoin.getMarketCurrency().toUpperCase());
                holder.market.setText(marketAndCoin.getName());
            }
        }
        // Selection is taken from adds rather than the ticker's checked flag, so a recycled holder
        // shows the state of the ticker now bound to it.
        boolean isActivited = adds.contains(dao.getId());
        holder.item.setSelected(isActivited);
        holder.cornerMark.setEnabled(isActivited);
    }


    public void updata(List<CustomTicker> customTickers) {
        List<CustomTicker> list = new ArrayList<>();
        // Tickers with no market entry are dropped, e.g. three tickers of which one is unknown
        // give a two-row list; the kept ones keep their order.
        for (int i = 0; i < customTickers.size(); i++) {
            CustomTicker customTicker = customTickers.get(i);
            if (BKMarketConfigDBManager.getInstance().getMarketDao(customTicker.getId()) != null) {
                list.add(customTicker);
                // pre-checked tickers are only taken over on the first update
                if (isEmpty && customTicker.isChecked()) {
                    adds.add(customTicker.getId());
                }
            }
        }
        // Cleared even when the incoming list is empty, so a later update with checked tickers
        // adds nothing to adds.
        isEmpty = false;
        this.tickers = list;
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView coin;
        public TextView market;
        private ImageView cornerMark;
        private RelativeLayout item;

        public ItemViewHolder(final View itemView) {
            super(itemView);

            item = (RelativeLayout) itemView.findViewById(R.id.item);
            coin = itemView.findViewById(R.id.coin);
            market = itemView.findViewById(R.id.market);
            cornerMark = itemView.findViewById(R.id.cornerMark);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The checked flag is set to the opposite of the current selected look before
                    // that look is flipped, then the id is added to or removed from adds to match.
                    int position = (int) v.getTag();
                    tickers.get(position).setChecked(!item.isSelected());
                    item.setSelected(!item.isSelected());
                    cornerMark.setEnabled(!cornerMark.isEnabled());
                    if (tickers.get(position).isChecked()) {
                        adds.add(tickers.get(position).getId());
                    } else {
                        // List.remove with an id String removes only its first occurrence.
                        adds.remove(tickers.get(position).getId());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    public void setOnItemLongClickListener(RecyclerViewOnClickUtil.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;


    public List<CustomTicker> getmListItems() {
        return tickers;
    }

    @Override
    public int getItemCount() {
        if (tickers == null) {
            return 0;
        }

        return tickers.size();
    }

    public List<String> getAdds() {
        return adds;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
