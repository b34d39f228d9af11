/*
 * Feeds a RecyclerView with one row per market-cap entry plus a trailing footer row whose view is
 * supplied through setFooter. Each bind looks up the pair's configuration, formats the cap and
 * prices in CNY or USD according to Config, and shows the percentage change against an opening
 * price chosen by chgType. Price colours come from comparing the new last price with the value
 * stored in priceMap on the previous bind, and updownMap remembers the last direction. Callers
 * hand in new data through updata, which also reloads chgType, and receive taps through
 * OnItemClickListener with the position stored in the row's tag.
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
import com.ralrinia.app.protocol.btckan.GetMarketValueTask;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketValueAdapter extends RecyclerView.Adapter {

    /**
     * Selects the opening price for the change column: 0 uses open_24, 1 uses open, 2 uses
     * open_utc; any other value shows "- -".
     */
    private int chgType;

    public void setChgType(int chgType) {
        this.chgType = chgType;
    }

    /**
     * Receives taps on normal rows; both callbacks get the adapter position that onBindViewHolder
     * stored in the row's tag.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
        void onItemLongClick(View view, int position);
    }
    private List<GetMarketValueTask.MarketValue.CapsBean> mListItems;
    /**
     * Last price seen per market id, written at the end of every bind so the next bind of the same
     * market can tell whether the price rose or fell.
     */
    private Map<String, Double> priceMap = new HashMap<>();
    /**
     * Last direction per market id: 1 rose, -1 fell, 0 reset; used to keep the colour when a
     * rebind sees an unchanged price.
     */
    private Map<String, Integer> updownMap = new HashMap<>();
    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * Enables rise/fall colouring; while false every bind uses theme colours and resets the
     * direction to 0.
     */
    private boolean isAutoRefresh;
    /**
     * View type for the trailing footer row; any type other than TYPE_NORMAL gets the footer
     * holder.
     */
    private static final int TYPE_FOOTER=16;
    private static final int TYPE_NORMAL=1;
    private View mFooterView;

    public MarketValueAdapter(Context context, List<GetMarketValueTask.MarketValue.CapsBean> mListItems) {
        this.context = context;
        this.mListItems = mListItems;
    }

    /**
     * Footer rows wrap mFooterView directly, so setFooter must have been called before the footer
     * position is first laid out.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL){
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_marketvalue_ticker, parent, false);
            return new ViewHolder(view);
        }else  {
            return new FooterViewHolder(mFooterView);
        }
    }

    /**
     * Fills a normal row and leaves footer holders untouched. priceMap is compared before it is
     * overwritten on the last step, so moving that write earlier would make every comparison see
     * equal prices.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;

            // Only the first row hides the spacer view.
            if (position == 0) {
                viewHolder.space.setVisibility(View.GONE);
            } else {
                viewHolder.space.setVisibility(View.VISIBLE);
            }
            // The position tag is read back by the click listeners in ViewHolder.
            viewHolder.itemView.setTag(position);
            GetMarketValueTask.MarketValue.CapsBean item = mListItems.get(position);
            // When no config exists for the ticker id, the market-cap line is set in USD and the
            // coin and price fields are cleared.
            MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(item.getTicker().id);
            {
                //展示容错
            if (item.isException()) {
                // Flagged entries show the warning icon; their change column is also blanked
                // further down.
                viewHolder.tickerWarning.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tickerWarning.setVisibility(View.GONE);
            }
            }
            //展示容错完毕
            if (marketPairConfig != null) {
                viewHolder.coin_type.setText(marketPairConfig.getMarketCoin());
                // The CNY cap is the raw cap times the ticker's CNY rate, while the USD branch
                // prints the cap unchanged; the CNY text has a space after the symbol and the USD
                // text does not.
                if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    viewHolder.market.setText(context.getResources().getString(R.string.market_integrative_value) + " " + CurrencyType.CNY.getSymbol() + " " + FormatUtils.formatVolume(item.getCap() * RateUtil.getRate_CNY(item.getTicker().id)));
                } else {
                    viewHolder.market.setText(context.getResources().getString(R.string.market_integrative_value) + " " + CurrencyType.USD.getSymbol() + FormatUtils.formatVolume(item.getCap()));
                }

                viewHolder.coin_name.setText(marketPairConfig.getCoin() != null ? marketPairConfig.getCoin().getCoinName() : "--");
                // Location type 0 puts the converted price in second_currency and the original
                // price, prefixed with the market currency's symbol, in preferred_currency; other
                // types swap them, and the converted price then carries the CNY or USD symbol.
                if (Config.getInstance().getLocationType() == 0) {
                    if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                        // Conversion divides the last price by the market's rate and multiplies by
                        // the ticker's target rate: last 100, market rate 2 and CNY rate 7 give
                        // 350, formatted with the pair's CNY precision.
                        viewHolder.second_currency.setText(FormatUtils.formatPrice(item.getTicker().last / RateUtil.getRate(item.getMarket_id()) * RateUtil.getRate_CNY(item.getTicker().id), marketPairConfig.getCNYPrecision()));
                    } else {
                        viewHolder.second_currency.setText(FormatUtils.formatPrice(item.getTicker().last / RateUtil.getRate(item.getMarket_id()) * RateUtil.getRate_USD(item.getTicker().id), marketPairConfig.getUSDPrecision()));
                    }
                    viewHolder.preferred_currency.setText(CurrencyType.fromCurrency(marketPairConfig.getMarketCurrency()).getSymbol() + FormatUtils.formatOriginalPrice(item.getTicker().last, marketPairConfig.getOriginalPrecision()));
                } else {
                    if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                        viewHolder.preferred_currency.setText(CurrencyType.CNY.getSymbol() + FormatUtils.formatPrice(item.getTicker().last / RateUtil.getRate(item.getMarket_id()) * RateUtil.getRate_CNY(item.getTicker().id), marketPairConfig.getCNYPrecision()));
                    } else {
                        viewHolder.preferred_currency.setText(CurrencyType.USD.getSymbol() + FormatUtils.formatPrice(item.getTicker().last / RateUtil.getRate(item.getMarket_id()) * RateUtil.getRate_USD(item.getTicker().id), marketPairConfig.getUSDPrecision()));
                    }

                    viewHolder.second_currency.setText(FormatUtils.formatOriginalPrice(item.getTicker().last, marketPairConfig.getOriginalPrecision()));
                }
            } else {
                viewHolder.coin_type.setText("");
                viewHolder.coin_name.setText("--");
                viewHolder.second_currency.setText("--");
                viewHolder.preferred_currency.setText("--");
                viewHolder.market.setText(context.getResources().getString(R.string.market_integrative_value) + " " + CurrencyType.USD.getSymbol() + FormatUtils.formatVolume(item.getCap()));
            }

            String market_id = item.getMarket_id();
            // Prices are compared only when a previous value exists and auto refresh is on; the
            // first bind of a market, or any bind without auto refresh, takes the else branch at
            // the bottom.
            if (priceMap.get(market_id) != null && isAutoRefresh) {
                // Example: stored 100 and new last 101 give the rise colour and direction 1; new
                // last 99 gives the fall colour and -1.
                if (priceMap.get(market_id) < item.getTicker().last) {
                    viewHolder.second_currency.setTextColor(Config.getInstance().getRiseColor());
                    viewHolder.preferred_currency.setTextColor(Config.getInstance().getRiseColor());;
                    updownMap.put(market_id, 1);
                } else if (priceMap.get(market_id) > item.getTicker().last) {
                    viewHolder.second_currency.setTextColor(Config.getInstance().getFallColor());
                    viewHolder.preferred_currency.setTextColor(Config.getInstance().getFallColor());;
                    updownMap.put(market_id, -1);
                } else {
                    // An unchanged price reuses the remembered direction, so a row that rose keeps
                    // the rise colour when rebound until the price moves the other way or auto
                    // refresh is turned off.
                    if (updownMap.get(market_id) == null) {
                        viewHolder.second_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_normal)));
                        viewHolder.preferred_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                    } else {
                        if (updownMap.get(market_id) == 1) {
                            viewHolder.second_currency.setTextColor(Config.getInstance().getRiseColor());
                            viewHolder.preferred_currency.setTextColor(Config.getInstance().getRiseColor());;
                        } else if (updownMap.get(market_id) == -1) {
                            viewHolder.second_currency.setTextColor(Config.getInstance().getFallColor());
                            viewHolder.preferred_currency.setTextColor(Config.getInstance().getFallColor());;
                        } else {
                            viewHolder.second_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_normal)));
                            viewHolder.preferred_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                        }
                    }
                }
            } else {
                viewHolder.second_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_normal)));
                viewHolder.preferred_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                // Resetting to 0 makes a later unchanged price fall back to theme colours instead
                // of an old direction.
                updownMap.put(market_id, 0);
            }
            // The change is (last - open) / open for the opening price chosen by chgType, e.g.
            // last 110 against open 100 gives 0.1; a zero opening price is skipped to avoid
            // dividing by zero and shows "- -".
            if (item.isException()) {
                viewHolder.diff.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
                viewHolder.diff.setText("- -");
            } else {
                if (chgType == 0 && item.getTicker().open_24 != 0) {
                    double diff = (item.getTicker().last - item.getTicker().open_24) / item.getTicker().open_24;
                    setDiff(viewHolder.diff, diff);
                } else if (chgType == 1 && item.getTicker().open != 0) {
                    double diff = (item.getTicker().last - item.getTicker().open) / item.getTicker().open;
                    setDiff(viewHolder.diff, diff);
                } else if (chgType == 2 && item.getTicker().open_utc != 0) {
                    double diff = (item.getTicker().last - item.getTicker().open_utc) / item.getTicker().open_utc;
                    setDiff(viewHolder.diff, diff);
                } else {
                    viewHolder.diff.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
                    viewHolder.diff.setText("- -");
                }
            }

            // Stored only after the comparison above, so the next bind compares against this
            // bind's price.
            priceMap.put(market_id, item.getTicker().last);
        }
    }


    /**
     * Picks the badge background by sign and by Config's green-rise setting: a positive change
     * gets layout_up when green means rise and layout_down otherwise, a negative change the
     * opposite, and exactly zero the theme's neutral layout. Every path then sets the text from
     * Misc.Double2Percent.
     */
    public void setDiff(TextView diff, double diffV) {
        if (diffV > 0) {
            if (Config.getInstance().isGreenRiseColor()) {
                diff.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_up));
            } else {
                diff.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_down));
            }
        } else if (diffV < 0) {
            if (Config.getInstance().isGreenRiseColor()) {
                diff.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_down));
            } else {
                diff.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_up));
            }
        } else {
            diff.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
        }
        diff.setText(Misc.Double2Percent(diffV));
    }

    /**
     * A null list yields no rows at all, not even the footer; otherwise one extra row is counted
     * for the footer, so 20 entries give 21 rows with the footer at position 20, and an empty list
     * gives only the footer.
     */
    @Override
    public int getItemCount() {
        if (mListItems == null) return 0;
        return mListItems.size() + 1 ;//底部加载页
    }

    /**
     * Replaces the list and rereads chgType from Config before a full redraw; priceMap and
     * updownMap are kept, so colours compare against prices from the previous data.
     */
    public void updata(List<GetMarketValueTask.MarketValue.CapsBean> mListItems) {
        chgType = Config.getInstance().getChgType();
        this.mListItems = mListItems;
        notifyDataSetChanged();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<GetMarketValueTask.MarketValue.CapsBean> getmListItems() {
        return mListItems;
    }

    /**
     * Announces the footer as inserted at the last position; the view itself is only used when
     * onCreateViewHolder builds the footer holder.
     */
    public void setFooter(View view){
        mFooterView = view;
        notifyItemInserted(getItemCount()-1);
    }

    public View getFooter(){
        return mFooterView;
    }

    /**
     * The last position is the footer, so this method and getItemCount must agree on the extra
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        return (position == getItemCount()-1)?TYPE_FOOTER:TYPE_NORMAL;
    }

    public boolean isAutoRefresh() {
        return isAutoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        isAutoRefresh = autoRefresh;
    }
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Looks up the row views once per holder and installs click and long-click listeners that
     * forward the position read from the row's tag.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView    space;
        TextView coin_type;
        TextView market;
        TextView ticker_currency;
        TextView second_currency;
        TextView preferred_currency;
        TextView diff;
        TextView coin_name;
        View line;
        IconTextView tickerWarning;

        public ViewHolder(View view) {
            super(view);
            space = view.findViewById(R.id.space);
            coin_type = view.findViewById(R.id.coin_type);
            market = view.findViewById(R.id.market);
            ticker_currency = view.findViewById(R.id.ticker_currency);
            second_currency = view.findViewById(R.id.second_currency);
            preferred_currency = view.findViewById(R.id.preferred_currency);
            diff = view.findViewById(R.id.diff);
            coin_name = view.findViewById(R.id.coin_name);
            line = view.findViewById(R.id.line);
            tickerWarning = view.findViewById(R.id.ticker_warning);

            view.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    int tag = (int) v.getTag();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(tag);
                    }
                }
            });

            // Returning true consumes the long press, so it is not followed by a normal click.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int tag = (int) v.getTag();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemLongClick(v, tag);
                    }
                    return true;
                }
            });
        }
    }
}
