/*
 * Lists the user's custom tickers. Each row shows "[SYMBOL]name" and a price taken from the market
 * pair config, in the preferred currency. The price colour shows which way the ticker's last price
 * moved since it was last bound. priceMap and colorMap are keyed by ticker id and live as long as
 * the adapter, so they carry across updata calls. A row's colour therefore depends on earlier
 * binds of the same id, not just on the current data.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutofitTextView;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.FormatUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloatingServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CustomTicker> tickers;

    /**
     * Last price seen per ticker id, stored from getLast() rather than from the currency-specific
     * price that is displayed.
     */
    private Map<String, Double> priceMap;

    /**
     * Last direction per ticker id: 1 after a rise, -1 after a fall, 0 when the id was first seen.
     */
    private Map<String, Integer> colorMap;

    private OnItemClickListener onItemClickListener;

    public FloatingServiceAdapter(Context context) {
        this.context = context;
        priceMap = new HashMap<>();
        colorMap = new HashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_custom_floating, parent, false);

        RecyclerView.ViewHolder holder = new ItemViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.itemView.setTag(position);

        CustomTicker ticker = tickers.get(position);
        // Looked up on every bind. When there is no config or no market, the info and price text
        // are not set here.
        MarketPairConfig config = BKMarketConfigDBManager.getInstance().getMarketPairConfig(ticker.getId());

        //coin  market  name
        if (config != null && config.getMarket() != null) {
            itemHolder.info.setText("[" + config.getSymbol().trim().toUpperCase() + "]" + config.getName());
        }

        // price
        if (config != null && config.getMarket() != null) {
            // Only CNY uses the CNY price and precision; any other preferred currency uses the USD
            // values.
            if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                itemHolder.price.setText(FormatUtils.formatPrice(ticker.getLastCny(), config.getMarket().getCNYPrecision()));
            } else {
                itemHolder.price.setText(FormatUtils.formatPrice(ticker.getLastUsd(), config.getMarket().getUSDPrecision()));
            }
        }

        // hide price view
        if (config != null && config.getCoin() != null && config.getCoin().isHidePrice()) {
            itemHolder.price.setText("- -");
        }

        // price change
        if (priceMap.size() == 0 || priceMap.get(ticker.getId()) == null) {
            itemHolder.price.setTextColor(Color.WHITE);

            priceMap.put(ticker.getId(), ticker.getLast());
            colorMap.put(ticker.getId(), 0);
            return;
        }
        Double memLast = priceMap.get(ticker.getId());
        // Example: stored 100.0 and new last 101.5 give the rise colour, direction 1 and a stored
        // 101.5. A later bind at 101.5 is equal, so the rise colour stays, taken from colorMap.
        if (ticker.getLast() > memLast) {
            itemHolder.price.setTextColor(Config.getInstance().getRiseColor());
            colorMap.put(ticker.getId(), 1);
            priceMap.put(ticker.getId(), ticker.getLast());
        } else if (ticker.getLast() < memLast) {
            itemHolder.price.setTextColor(Config.getInstance().getFallColor());
            priceMap.put(ticker.getId(), ticker.getLast());
            colorMap.put(ticker.getId(), -1);
        } else {
            // An unchanged price reuses the stored direction, so the colour stays until the price
            // moves again.
            if (colorMap.get(ticker.getId()) == null || colorMap.get(ticker.getId()) == 0) {
                itemHolder.price.setTextColor(Color.WHITE);
            } else if (colorMap.get(ticker.getId()) == 1) {
                itemHolder.price.setTextColor(Config.getInstance().getRiseColor());
            } else {
                itemHolder.price.setTextColor(Config.getInstance().getFallColor());
            }
        }
    }

    @Override
    public int getItemCount() {
        if (null == tickers) {
            return 0;
        }
        return tickers.size();
    }

    /**
     * Swaps the list and rebinds everything; the maps are not cleared, so tickers already seen
     * keep their baselines.
     */
    public void updata(List<CustomTicker> tickers) {
        this.tickers = tickers;
        notifyDataSetChanged();
    }


    public OnItemClickListener getOnItemClickListener() {
        return this.onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Returns the same list reference the adapter uses, not a copy.
     */
    public List<CustomTicker> getmListItems() {
        return tickers;
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView info;
        TextView price;

        AutofitTextView vol;

        public ItemViewHolder(View v) {
            super(v);
            price = (TextView) v.findViewById(R.id.price);
            info = (TextView) v.findViewById(R.id.info);

        }
    }

}
