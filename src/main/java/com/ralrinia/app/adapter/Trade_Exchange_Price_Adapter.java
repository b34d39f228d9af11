/*
 * Lists one quote per market pair: site name and logo, the pair, volume, the last price in both a
 * fiat currency and the quote currency, and the change since open. Each bind looks the pair up by
 * price id in the market config database and loads the logo for the current theme with Glide.
 * priceMap keeps the last price seen per id and updownMap the last direction. Under auto refresh,
 * a higher or lower price tints the row with the rise or fall color, and an unchanged price keeps
 * its previous tint; clear() forgets both maps. Clicks read the row position from the item view's
 * tag.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.GetOfferPriceTask;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Trade_Exchange_Price_Adapter extends RecyclerView.Adapter<Trade_Exchange_Price_Adapter.OfferPriceViewHolder> {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<GetOfferPriceTask.OfferPrice.Price> list;
    private OnItemClickListener onItemClickListener;
    /**
     * Collects every bound item view and grows on each bind; only update empties it.
     */
    private List<View> listview = new ArrayList<>();
    private boolean isAutoRefresh;
    private String coin;
    /**
     * Last price per price id, written at the end of each bind, after the comparison.
     */
    private Map<String, Double> priceMap = new HashMap<>();
    /**
     * Direction per price id: 1 up, -1 down, and 0 when no comparison was made.
     */
    private Map<String, Integer> updownMap = new HashMap<>();
    private int upcolor;
    private int downcolor;
    private int normalcolor;
    /**
     * Currency code that CurrencyType.fromCurrency turns into the symbol shown before the
     * unconverted price.
     */
    private String currency = "";

    public Trade_Exchange_Price_Adapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        upcolor = Config.getInstance().getRiseColor();
        downcolor = Config.getInstance().getFallColor();
        normalcolor = context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal));
    }

    @Override
    public OfferPriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OfferPriceViewHolder(layoutInflater.inflate(R.layout.trade_exchange_price_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final OfferPriceViewHolder holder, final int position) {
        // The click listener reads this tag back as the row position.
        listview.add(holder.itemView);
        holder.itemView.setTag(position);
        GetOfferPriceTask.OfferPrice.Price price = list.get(position);
        // Without a config, the site, pair and logo views keep what the recycled row showed.
        MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketAndSite(price.getId());
        if (marketPairConfig != null) {
            holder.market.setText(marketPairConfig.getSiteTitle());
            holder.ticker_currency.setText(marketPairConfig.getMarketCoin() + "/" + marketPairConfig.getMarketCurrency());
            if (marketPairConfig.getSite() != null) {
                RequestManager requestManager = Glide.with(BtckanApplication.getAppContext());
                // The light theme loads the normal logo and any other theme the black logo; Glide
                // is given the application context, so loads follow the application's lifecycle.
                if (Config.getInstance().getThemePreference() == AppTheme.LIGHT) {
                    requestManager.load(marketPairConfig.getSite().getLogo()).into(holder.logo);
                } else {
                    requestManager.load(marketPairConfig.getSite().getBlack_logo()).into(holder.logo);
                }
            }
        }

        holder.vol.setText(FormatUtils.formatVolume(price.getVol()));

        // Location type 0 puts the converted fiat price in the second slot and the raw price in
        // the preferred slot; any other value swaps them. Conversion example: last 10, getRate 2
        // and getRate_CNY 7 give 10 / 2 * 7 = 35, shown after the CNY symbol. Any preferred
        // currency other than CNY converts with the USD rate.
        if (Config.getInstance().getLocationType() == 0) {
            if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                holder.second_currency_price.setText(CurrencyType.CNY.getSymbol() + Misc.formatNumber(price.getLast() / RateUtil.getRate(price.getId()) * RateUtil.getRate_CNY(price.getId())));
            } else {
                holder.second_currency_price.setText(CurrencyType.USD.getSymbol() + Misc.formatNumber(price.getLast() / RateUtil.getRate(price.getId()) * RateUtil.getRate_USD(price.getId())));
            }
            holder.preferred_currency_price.setText(CurrencyType.fromCurrency(currency).getSymbol() + Misc.formatNumber(price.getLast()));
        } else {
            if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                holder.preferred_currency_price.setText(CurrencyType.CNY.getSymbol() + Misc.formatNumber(price.getLast() / RateUtil.getRate(price.getId()) * RateUtil.getRate_CNY(price.getId())));
            } else {
                holder.preferred_currency_price.setText(CurrencyType.USD.getSymbol() + Misc.formatNumber(price.getLast() / RateUtil.getRate(price.getId()) * RateUtil.getRate_USD(price.getId())));
            }
            holder.second_currency_price.setText(CurrencyType.fromCurrency(currency).getSymbol() + Misc.formatNumber(price.getLast()));
        }

        String id = price.getId();

        // A comparison needs both a stored price and auto refresh. Example: stored 100 and new 101
        // tint both prices with the rise color and record 1; a later bind at 101 finds the prices
        // equal and keeps the rise tint from updownMap.
        if (priceMap.get(id) != null && isAutoRefresh) {
            if (priceMap.get(id) < price.getLast()) {
                holder.second_currency_price.setTextColor(upcolor);
                holder.preferred_currency_price.setTextColor(upcolor);
                updownMap.put(id, 1);
            } else if (priceMap.get(id) > price.getLast()) {
                holder.second_currency_price.setTextColor(downcolor);
                holder.preferred_currency_price.setTextColor(downcolor);
                updownMap.put(id, -1);
            } else {
                // An equal price with no stored direction, or a stored 0, falls back to the
                // neutral colors.
                if (updownMap.get(id) == null) {
                    holder.second_currency_price.setTextColor(normalcolor);
                    holder.preferred_currency_price.setTextColor(Color.parseColor("#7A7F9E"));
                } else if (updownMap.get(id) == 1) {
                    holder.second_currency_price.setTextColor(upcolor);
                    holder.preferred_currency_price.setTextColor(upcolor);
                } else if (updownMap.get(id) == -1) {
                    holder.second_currency_price.setTextColor(downcolor);
                    holder.preferred_currency_price.setTextColor(downcolor);
                } else {
                    holder.second_currency_price.setTextColor(normalcolor);
                    holder.preferred_currency_price.setTextColor(Color.parseColor("#7A7F9E"));
                }
            }
        } else {
            // No comparison is made: the colors are neutral, and the direction is reset to 0 so a
            // later equal price also stays neutral.
            holder.second_currency_price.setTextColor(normalcolor);
            holder.preferred_currency_price.setTextColor(Color.parseColor("#7A7F9E"));
            updownMap.put(id, 0);
        }

        // The badge background follows the sign of last minus open. isGreenRiseColor picks which
        // of the up and down drawables stands for a rise, and zero change uses the theme's neutral
        // drawable.
        if (price.getLast() - price.getOpen() < 0) {
            if (Config.getInstance().isGreenRiseColor()) {
                holder.increase.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_down));
            } else {
                holder.increase.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_up));
            }

        } else if (price.getLast() - price.getOpen() > 0) {
            if (Config.getInstance().isGreenRiseColor()) {
                holder.increase.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_up));
            } else {
                holder.increase.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_down));
            }

        } else {
            holder.increase.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
        }
        // Change ratio: open 50 and last 55 give 0.1; an open of 0 makes the double division yield
        // Infinity or NaN.
        holder.increase.setText(Misc.Double2Percent((price.getLast() - price.getOpen()) / price.getOpen()));

        // Stored after the comparison, so the next bind compares against this value.
        priceMap.put(id, price.getLast());
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }else{
            return list.size();
        }
    }

    /**
     * Takes the caller's list by reference and clears the collected item views.
     */
    public void update(List<GetOfferPriceTask.OfferPrice.Price> price) {
        listview.clear();
        this.list = price;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, so update or getList must have set it first; a null page adds
     * nothing.
     */
    public void loadMore(List<GetOfferPriceTask.OfferPrice.Price> price) {
        if (price == null) {
            price = new ArrayList<>();
        }
        this.list.addAll(price);
        notifyDataSetChanged();
    }

    /**
     * Creates an empty list on first access, which also lets loadMore work afterwards.
     */
    public List<GetOfferPriceTask.OfferPrice.Price> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public class OfferPriceViewHolder extends RecyclerView.ViewHolder {
        public TextView market;
        public TextView ticker_currency;
        public TextView vol;
        public TextView second_currency_price;
        public TextView preferred_currency_price;
        public ImageView logo;
        public TextView increase;


        public OfferPriceViewHolder(View itemView) {
            super(itemView);
            market = (TextView) itemView.findViewById(R.id.market);
            ticker_currency = (TextView) itemView.findViewById(R.id.ticker_currency);
            vol = (TextView) itemView.findViewById(R.id.vol);
            second_currency_price = (TextView) itemView.findViewById(R.id.second_currency_price);
            preferred_currency_price = (TextView) itemView.findViewById(R.id.preferred_currency_price);
            logo = itemView.findViewById(R.id.icon);
            increase = itemView.findViewById(R.id.increase);

            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The position comes from the tag set in onBindViewHolder, so it is the row's
                    // position at its last bind.
                    if (onItemClickListener != null) {
                        int pos = (Integer) v.getTag();
                        onItemClickListener.onItemClick(pos);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<View> getListview() {
        return listview;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setAutoRefresh(boolean isAutoRefresh) {
        this.isAutoRefresh = isAutoRefresh;
    }

    /**
     * After clearing, the next bind of each row shows neutral colors, since there is no stored
     * price to compare with.
     */
    public void clear() {
        priceMap.clear();
        updownMap.clear();
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
