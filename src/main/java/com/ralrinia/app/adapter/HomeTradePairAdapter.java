/*
 * Shows a list of CustomTicker pairs as name, last price and percentage change, taking decimal
 * precision from each pair's MarketPairConfig. Each bind compares the last price with the one
 * stored for the same id at the previous bind, colours the price by direction and remembers that
 * direction, so an unchanged price keeps its colour. chgType picks the opening price the change is
 * measured against. Tapping a row opens QuotesDetailActivity for the pair and, when the symbol
 * maps to a CoinType, sends an analytics click event.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;

import java.util.HashMap;
import java.util.List;

public class HomeTradePairAdapter extends RecyclerView.Adapter<HomeTradePairAdapter.ViewHolder> {
    private List<CustomTicker> list;
    private Context context;
    private int chgType;
    /**
     * Theme text colour resolved once in the constructor and used for flat changes and for prices
     * with no direction.
     */
    private int text_normal;
    /**
     * Last price seen per ticker id; overwritten at the end of every bind.
     */
    private  HashMap<String, Double> oldHashMap = new HashMap<>();
    /**
     * Direction per ticker id: 1 for a rise, -1 for a fall, 0 for neutral; reused when the price
     * has not moved.
     */
    private HashMap<String, Integer> colorHashMap = new HashMap<>();

    public HomeTradePairAdapter(Context context, int chgType) {
        this.context = context;
        this.chgType = chgType;
        text_normal = context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_trade_pair_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(position);

        CustomTicker ticker = list.get(position);
        MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(ticker.getId());
        holder.name.setText(ticker.getIndexTitle());

        // Precision falls back to 0 decimals when the pair has no config or no precision object.
        int originalPrecision = (marketPairConfig == null || marketPairConfig.getMarket().getPrecision() == null) ? 0 : marketPairConfig.getMarket().getPrecision().getOriginalFloat();
        holder.price.setText(FormatUtils.formatPrice(ticker.getLast(), originalPrecision));

        // chgType 0 measures against open_24, 1 against open and 2 against open_utc; for example,
        // a last of 105 against a base of 100 gives 0.05, which is shown through Double2Percent
        // and coloured as a rise. Other values leave diff at 0 and the normal colour.
        double diff = 0;
        if (chgType == 0) {
            diff = ((ticker.getLast() - ticker.getOpen_24()) / ticker.getOpen_24());
        } else if (chgType == 1) {
            diff = (ticker.getLast() - ticker.getOpen()) / ticker.getOpen();
        } else if (chgType == 2) {
            diff = (ticker.getLast() - ticker.getOpen_utc()) / (ticker.getOpen_utc());
        }
        holder.chg.setText(Misc.Double2Percent(diff));

        if (diff > 0.0) {
            holder.chg.setTextColor(Config.getInstance().getRiseColor());
        } else if (diff < 0.0) {
            holder.chg.setTextColor(Config.getInstance().getFallColor());
        } else {
            holder.chg.setTextColor(text_normal);
        }

        // Example: a stored 10.0 and a new 10.2 give the rise colour and 1; a next bind still at
        // 10.2 hits the equal case and keeps the rise colour from colorHashMap.
        if (oldHashMap.get(ticker.getId()) != null) {
           double old = oldHashMap.get(ticker.getId());
           if (ticker.getLast() > old) {
               holder.price.setTextColor(Config.getInstance().getRiseColor());
               colorHashMap.put(ticker.getId(), 1);
           } else if (ticker.getLast() < old) {
               holder.price.setTextColor(Config.getInstance().getFallColor());
               colorHashMap.put(ticker.getId(), -1);
           } else {
               if (colorHashMap.get(ticker.getId()) != null) {
                   if (colorHashMap.get(ticker.getId()) == 1) {
                       holder.price.setTextColor(Config.getInstance().getRiseColor());
                   } else if (colorHashMap.get(ticker.getId()) == -1) {
                       holder.price.setTextColor(Config.getInstance().getFallColor());
                   } else  {
                       holder.price.setTextColor(text_normal);
                   }
               } else {
                   holder.price.setTextColor(text_normal);
                   colorHashMap.put(ticker.getId(), 0);
               }
           }
        } else {
            holder.price.setTextColor(text_normal);
            colorHashMap.put(ticker.getId(), 0);
        }
        // Stored after the comparison, so the next bind compares against this price.
        oldHashMap.put(ticker.getId(), ticker.getLast());
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Null or empty lists are ignored, so the previous rows stay on screen.
     */
    public void upDate(List<CustomTicker> list) {
        if (list != null && !list.isEmpty()) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    public List<CustomTicker> getList() {
        return list;
    }

    /**
     * 设置涨幅的类型
     * @param chgType
     */
    public void setChgType(int chgType) {
        // Unlike the value given to the constructor, a change here redraws all rows at once.
        this.chgType = chgType;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * 名称
         */
        private AutoScaleTextView name;
        /**
         * 价格
         */
        private TextView price;
        /**
         * 涨幅
         */
        private TextView chg;


        public ViewHolder(@NonNull View view) {
            super(view);
            name = view.findViewById(R.id.name);
            price = view.findViewById(R.id.price);
            chg = view.findViewById(R.id.chg);

            view.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // The tag is the position set in onBindViewHolder and indexes the current
                    // list.
                    int tag = (int) view.getTag();
                    CustomTicker ticker = list.get(tag);
                    MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(ticker.getId());

                    // Nothing happens for a pair without config. The event label joins
                    // PRICE_DETAIL, the lowercased CoinType name and the pair name with
                    // underscores, and it is sent only when each part is non-empty.
                    if (marketPairConfig != null) {
                        QuotesDetailActivity.startActivity(context, ticker.getId());
                        if (!Misc.isEmptyOrNull(marketPairConfig.getSymbol())
                                && CoinType.fromString(marketPairConfig.getSymbol()) != null
                                && !Misc.isEmptyOrNull(CoinType.fromString(marketPairConfig.getSymbol()).toString())
                                && !Misc.isEmptyOrNull(marketPairConfig.getName())) {
                            GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, "click", GoogleAnalystics.PRICE_DETAIL + "_"
                                    + CoinType.fromString(marketPairConfig.getSymbol()).toString().toLowerCase() + "_" +
                                    marketPairConfig.getName());
                        }
                    }
                }
            });
        }
    }

}
