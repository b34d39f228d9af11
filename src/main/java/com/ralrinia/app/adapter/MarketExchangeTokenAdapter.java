/*
 * Binds a list of platform coin entries into rows of list_item_marketvalue_ticker, looking up each
 * entry's market and coin config by market id to fill the symbol, title, converted prices and a
 * market-cap line. Price text is colored by comparing each row's last price with the one recorded
 * at that market's previous bind in priceMap, and the last direction is kept in updownMap so a row
 * whose price hasn't moved keeps its color while auto-refresh is on. The change badge is computed
 * against one of three opening prices picked by chgType, which is read from Config at construction
 * and in updata, or set directly. Clicks and long clicks pass the position stored as the row's tag
 * to the listener when one is set.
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
import com.ralrinia.app.protocol.btckan.GetPlatformCoinTask;
import com.ralrinia.app.protocol.marketconfig.MarketCoinDao;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易所Token
 */
public class MarketExchangeTokenAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows and to resolve strings, drawables and theme attributes during binding.
     */
    private Context context;

    private List<GetPlatformCoinTask.PlatfromCoinDao.PlatformCoinBean> mListItems; // Token列表
    /**
     * Filled at the end of every bind and never cleared, so it survives updata and lets a
     * refreshed list compare each market with its earlier price.
     */
    private Map<String, Double> priceMap = new HashMap<>(); // 市场-价格
    /**
     * Holds 1 after a rise, -1 after a fall and 0 after a reset; it only matters when a bind finds
     * the price unchanged.
     */
    private Map<String, Integer> updownMap = new HashMap<>(); // 市场-涨跌标志
    /**
     * 0 compares against open_24, 1 against open and 2 against open_utc; any other value shows "-
     * -" in the badge.
     */
    private int chgType;
    private OnItemClickListener onItemClickListener;
    /**
     * While false, every bind uses theme colors and resets the market's direction to 0.
     */
    private boolean isAutoRefresh;

    private boolean isCache;

    public MarketExchangeTokenAdapter(Context context, List<GetPlatformCoinTask.PlatfromCoinDao.PlatformCoinBean> mListItems) {
        this.context = context;
        this.mListItems = mListItems;
        // Snapshot of the setting: later changes in Config are only seen after updata or
        // setChgType.
        chgType = Config.getInstance().getChgType();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_marketvalue_ticker, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {

        if (viewholder instanceof ViewHolder) {

            final ViewHolder holder = (ViewHolder) viewholder;
            // The first row hides its top spacer.
            if (position == 0) {
                holder.space.setVisibility(View.GONE);
            } else {
                holder.space.setVisibility(View.VISIBLE);
            }

            // The click listeners read this tag back as the position, so it must be set on every
            // bind because holders are recycled.
            holder.itemView.setTag(position);

            GetPlatformCoinTask.PlatfromCoinDao.PlatformCoinBean ticker = mListItems.get(position);
            // Both configs are looked up by the entry's market id; if either is missing the
            // fallback branch below is used.
            MarketDao marketDao = BKMarketConfigDBManager.getInstance().getMarketDao(ticker.getMarket_id());
            MarketCoinDao marketCoinDao = BKMarketConfigDBManager.getInstance().getMarketCoinDao(ticker.getMarket_id());
            holder.index.setText(String.valueOf(position + 1));
            // An exception flag shows the warning icon and also replaces the change badge with "-
            // -" further down.
            if (ticker.ticker.isException()) {
                holder.tickerWarning.setVisibility(View.VISIBLE);
            } else {
                holder.tickerWarning.setVisibility(View.GONE);
            }
            // Without market or coin config, the coin and price texts are cleared, and the cap is
            // always shown in USD.
            if (marketDao == null || marketCoinDao == null) {
                holder.coin_type.setText("");
                holder.coin_name.setText("");
                holder.second_currency.setText("");
                holder.preferred_currency.setText("");
                holder.market.setText(context.getResources().getString(R.string.market_integrative_value) + " " + CurrencyType.USD.getSymbol() + FormatUtils.formatVolume(ticker.cap));
            } else {
                holder.coin_type.setText(marketCoinDao.getSymbol());
                // For CNY the cap is multiplied by the market's getRate_CNY factor; otherwise it
                // is shown as stored with the USD symbol.
                if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    holder.market.setText(context.getResources().getString(R.string.market_integrative_value) + " " + CurrencyType.CNY.getSymbol() + FormatUtils.formatVolume(ticker.cap * RateUtil.getRate_CNY(ticker.getMarket_id())));
                } else {
                    holder.market.setText(context.getResources().getString(R.string.market_integrative_value) + " " + CurrencyType.USD.getSymbol() + FormatUtils.formatVolume(ticker.cap));
                }
                holder.coin_name.setText(marketCoinDao.getTitle());
                // Location type 0 puts the converted price without a symbol in second_currency and
                // the quote-currency symbol plus the raw last price in preferred_currency; other
                // types swap the two. The converted price is last / getRate * getRate_CNY (or
                // getRate_USD), so last 100, getRate 2 and getRate_CNY 7 give 350, formatted to
                // the market's CNY precision.
                if (Config.getInstance().getLocationType() == 0) { //正常 p(CNY|USD)/n
                    if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY))
                        holder.second_currency.setText(FormatUtils.formatPrice((ticker.ticker.getLast() / RateUtil.getRate(ticker.getMarket_id())) * RateUtil.getRate_CNY(ticker.getMarket_id()), marketDao.getCNYPrecision()));
                    else
                        holder.second_currency.setText(FormatUtils.formatPrice(ticker.ticker.getLast() / RateUtil.getRate(ticker.getMarket_id()) * RateUtil.getRate_USD(ticker.getMarket_id()), marketDao.getUSDPrecision()));
                    holder.preferred_currency.setText(CurrencyType.fromCurrency(marketDao.getCurrency()).getSymbol() + FormatUtils.formatOriginalPrice(ticker.ticker.getLast(), marketDao.getOriginalPrecision()));
                } else { //反直 n/p(CNY|USD)
                    if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY))
                        holder.preferred_currency.setText(CurrencyType.CNY.getSymbol() + FormatUtils.formatPrice((ticker.ticker.getLast() / RateUtil.getRate(ticker.getMarket_id())) * RateUtil.getRate_CNY(ticker.getMarket_id()), marketDao.getCNYPrecision()));
                    else
                        holder.preferred_currency.setText(CurrencyType.USD.getSymbol() + FormatUtils.formatPrice((ticker.ticker.getLast() / RateUtil.getRate(ticker.getMarket_id())) * RateUtil.getRate_USD(ticker.getMarket_id()), marketDao.getUSDPrecision()));
                    holder.second_currency.setText(FormatUtils.formatOriginalPrice(ticker.ticker.getLast(), marketDao.getOriginalPrecision()));
                }
            }
            //上下跌标志
            String market_id = ticker.getMarket_id();
            // If last time was 10.0 and now is 10.5, the rise color is used and 1 is stored; a
            // later bind still at 10.5 takes the equal branch and keeps the rise color from that
            // 1.
            if (priceMap.get(market_id) != null && isAutoRefresh) {
                if (priceMap.get(market_id) < ticker.ticker.getLast()) {
                    holder.second_currency.setTextColor(Config.getInstance().getRiseColor());
                    holder.preferred_currency.setTextColor(Config.getInstance().getRiseColor());
                    updownMap.put(market_id, 1);
                } else if (priceMap.get(market_id) > ticker.ticker.getLast()) {
                    holder.second_currency.setTextColor(Config.getInstance().getFallColor());
                    holder.preferred_currency.setTextColor(Config.getInstance().getFallColor());
                    updownMap.put(market_id, -1);
                } else {
                    // Null means nothing was recorded yet and 0 means the direction was reset;
                    // both fall back to the theme colors.
                    if (updownMap.get(market_id) == null) {
                        holder.second_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_normal)));
                        holder.preferred_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                    } else if (updownMap.get(market_id) == 1) {
                        holder.second_currency.setTextColor(Config.getInstance().getRiseColor());
                        holder.preferred_currency.setTextColor(Config.getInstance().getRiseColor());
                    } else if (updownMap.get(market_id) == -1) {
                        holder.second_currency.setTextColor(Config.getInstance().getFallColor());
                        holder.preferred_currency.setTextColor(Config.getInstance().getFallColor());
                    } else {
                        holder.second_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_normal)));
                        holder.preferred_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                    }
                }
            } else {
                // Reached when there is no earlier price for this market or auto-refresh is off.
                holder.second_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_normal)));
                holder.preferred_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                // Storing 0 keeps later unchanged binds in theme colors until the price actually
                // moves.
                updownMap.put(market_id, 0);
            }
            if (ticker.ticker.isException()) {
                holder.diff.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
                holder.diff.setText("- -");
            } else {
                // A zero reference price is skipped so the division never runs on it. The result
                // is a fraction: last 110 against open 100 gives 0.1, which setDiff shows as a
                // percent.
                if (chgType == 0 && ticker.ticker.getOpen_24() != 0) {
                    double diff = (ticker.ticker.getLast() - ticker.ticker.getOpen_24()) / ticker.ticker.getOpen_24();
                    setDiff(holder.diff, diff);
                } else if (chgType == 1 && ticker.ticker.getOpen() != 0) {
                    double diff = (ticker.ticker.getLast() - ticker.ticker.getOpen()) / ticker.ticker.getOpen();
                    setDiff(holder.diff, diff);
                } else if (chgType == 2 && ticker.ticker.getOpen_utc() != 0) {
                    double diff = (ticker.ticker.getLast() - ticker.ticker.getOpen_utc()) / ticker.ticker.getOpen_utc();
                    setDiff(holder.diff, diff);
                } else {
                    holder.diff.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
                    holder.diff.setText("- -");
                }
            }
            // The divider is hidden under the last row only.
            if (position == mListItems.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            // This must run after the color comparison; writing it earlier would compare the price
            // with itself and always take the equal branch.
            priceMap.put(market_id, ticker.ticker.getLast());
        }
    }


    /**
     * Picks the background from the sign of diff and isGreenRiseColor: a positive diff gets
     * layout_up when green means rise, otherwise layout_down, and a negative diff gets the
     * opposite; exactly 0 gets the theme's layout_normal.
     */
    public void setDiff(TextView view, double diff) {
        // Set background drawable
        if (diff > (0)) {
            if (Config.getInstance().isGreenRiseColor()) {
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_up));
            } else {
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_down));
            }
        } else if (diff < (0)) {
            if (Config.getInstance().isGreenRiseColor()) {
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_down));
            } else {
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_up));
            }
        } else {
            view.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
        }
        view.setText(Misc.Double2Percent(diff));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mListItems == null ? 0 : mListItems.size();
    }


    /**
     * Keeps the given list reference, re-reads chgType from Config and rebinds every row; the
     * price maps are kept, so rows can still be colored against earlier prices.
     */
    public void updata(List<GetPlatformCoinTask.PlatfromCoinDao.PlatformCoinBean> mListItems) {
        chgType = Config.getInstance().getChgType();
        this.mListItems = mListItems;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per holder so binding doesn't search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView index;
        TextView space;
        TextView coin_type;
        TextView market;
        TextView ticker_currency;
        TextView second_currency;
        TextView preferred_currency;
        TextView diff;
        TextView coin_name;
        IconTextView tickerWarning;
        View line;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            index = (TextView) itemView.findViewById(R.id.index);
            space = (TextView) itemView.findViewById(R.id.space);
            coin_type = (TextView) itemView.findViewById(R.id.coin_type);
            market = (TextView) itemView.findViewById(R.id.market);
            ticker_currency = (TextView) itemView.findViewById(R.id.ticker_currency);
            second_currency = (TextView) itemView.findViewById(R.id.second_currency);
            preferred_currency = (TextView) itemView.findViewById(R.id.preferred_currency);
            diff = (TextView) itemView.findViewById(R.id.diff);
            coin_name = (TextView) itemView.findViewById(R.id.coin_name);
            line = itemView.findViewById(R.id.line);
            tickerWarning = (IconTextView) itemView.findViewById(R.id.ticker_warning);

            // Position comes from the tag set in onBindViewHolder; nothing happens when no
            // listener is set.
            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    int pos = (int) v.getTag();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(pos);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = (int) v.getTag();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemLongClick(v, pos);
                    }
                    // Returning true consumes the long press even when no listener is set.
                    return true;
                }
            });
        }

    }

    /**
     * Receives the bound position of a tapped row, plus the row view itself for long presses.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);

        void onItemLongClick(View itemView, int pos);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<GetPlatformCoinTask.PlatfromCoinDao.PlatformCoinBean> getmListItems() {
        return mListItems;
    }

    public boolean isAutoRefresh() {
        return isAutoRefresh;
    }

    /**
     * Turning this on makes the next binds compare against the prices recorded earlier.
     */
    public void setAutoRefresh(boolean autoRefresh) {
        isAutoRefresh = autoRefresh;
    }

    /**
     * This value holds until the next updata reads chgType from Config again.
     */
    public void setChgType(int chgType) {
        this.chgType = chgType;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }
}
