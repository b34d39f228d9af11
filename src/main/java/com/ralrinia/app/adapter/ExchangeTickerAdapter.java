/*
 * Binds a list of exchange tickers to RecyclerView rows, followed by one footer row at the last
 * position. For each ticker row, onBindViewHolder reads the market pair config by ticker id and
 * converts the last price to CNY and USD through RateUtil rates. It then computes the change
 * against the open price that chgType selects and fills in the symbol, coin name, quote currency,
 * volume and two price texts. When auto-refresh is on, each price is compared with the value
 * stored in priceMap for that id and colored as a rise or a fall. The color state kept in colorMap
 * lets an unchanged price keep its last color. Callers replace or extend the data with updata or
 * adddata, switch coloring with setAutoRefresh, and get the row position on a click through the
 * row's tag.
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
import com.ralrinia.app.protocol.btckan.GetExchangeFramentListTask;
import com.ralrinia.app.protocol.marketconfig.MarketCoinDao;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeTickerAdapter extends RecyclerView.Adapter {
    /**
     * Ticker rows in display order. getItemCount reports one more than this size for the footer,
     * and updata swaps in the caller's list reference, which adddata then appends into.
     */
    private List<GetExchangeFramentListTask.ExchangeTicker.TickersBean> mListItems = new ArrayList<>();
    private Context context;

    /**
     * Picks the volume/open pair used for volume and change: 0 uses vol_24/open_24, 1 uses
     * vol/open, 2 uses vol_utc/open_utc. Any other value leaves volume at 0 and does not touch the
     * diff view.
     */
    private int chgType;
    private OnItemClickListener onItemClickListener;
    /**
     * Read once from Config at construction. 0 puts the converted price in second_currency and the
     * original price with its symbol in preferred_currency; any other value swaps the two.
     */
    private int locationType;
    //上次显示的价格和涨跌颜色状态，按 ticker id 记录
    private Map<String, Double> priceMap;
    /**
     * Per ticker id, the last color applied: 1 rise, -1 fall, 0 neutral. It is only consulted when
     * a new price equals the stored one.
     */
    private Map<String, Integer> colorMap;
    /**
     * When false, every bind shows neutral colors and re-records the price, so no rise/fall
     * coloring appears.
     */
    private boolean isAutoRefresh;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; only
     * TYPE_NORMAL is tested, so every other code yields the footer.
     */
    private static final int TYPE_FOOTER = 0x10;
    private static final int TYPE_NORMAL = 0x01;

    // set the footer view
    private View mFooterView;

    /**
     * Sets the footer view.
     */
    public void setFooter(View mFooterView) {
        this.mFooterView = mFooterView;
        // The footer occupies the last adapter position, which getItemViewType maps to
        // TYPE_FOOTER, so the insert is announced at getItemCount() - 1.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Wraps the caller's footer view as is; onBindViewHolder binds nothing into it, because only
     * ViewHolder instances are filled.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Receives the adapter position that was stored as the row view's tag at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ExchangeTickerAdapter(Context context, int chgType) {
        this.context = context;
        this.chgType = chgType;
        // locationType is fixed here, so later changes to Config's location type only take effect
        // in a new adapter.
        locationType = Config.getInstance().getLocationType();
        priceMap = new HashMap<>();
        colorMap = new HashMap<>();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView coin_type;
        TextView space;
        TextView market;
        TextView ticker_currency;
        TextView vol;
        TextView second_currency;
        TextView preferred_currency;
        TextView vol_title;
        TextView diff;
        IconTextView tickerWarning;

        /**
         * Looks up all row views once per holder, so binding only sets text, colors and
         * visibility.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            coin_type = itemView.findViewById(R.id.coin_type);
            space = itemView.findViewById(R.id.space);
            market = itemView.findViewById(R.id.market);
            ticker_currency = itemView.findViewById(R.id.ticker_currency);
            vol = itemView.findViewById(R.id.vol);
            second_currency = itemView.findViewById(R.id.second_currency);
            preferred_currency = itemView.findViewById(R.id.preferred_currency);
            vol_title = itemView.findViewById(R.id.vol_title);
            diff = itemView.findViewById(R.id.diff);
            tickerWarning = itemView.findViewById(R.id.ticker_warning);

            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The position comes from the tag set in onBindViewHolder, so it is the
                    // position from the most recent bind of this row.
                    int position = (int) v.getTag();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Normal rows inflate the ticker layout. Any other type reuses the single mFooterView, so
        // the footer must be set before the footer position is first created.
        if (viewType == TYPE_NORMAL) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_exchange_ticker, parent, false);
            return new ViewHolder(view);
        }
        return new FooterViewHolder(mFooterView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;

            // The first row hides its top spacer, and each later row shows it, so the rows are
            // separated without a gap above the list.
            if (position == 0) {
                viewHolder.space.setVisibility(View.GONE);
            } else {
                viewHolder.space.setVisibility(View.VISIBLE);
            }

            // The click listener reads this tag to find the row's position.
            viewHolder.itemView.setTag(position);

            viewHolder.itemView.setTag(position);
            // Position is below mListItems.size() here, because the last position is the footer
            // and is not a ViewHolder.
            GetExchangeFramentListTask.ExchangeTicker.TickersBean exchangeTickerBean = mListItems.get(position);
            if (exchangeTickerBean.isException()) {
                viewHolder.tickerWarning.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tickerWarning.setVisibility(View.GONE);
            }
            // Without a config, every text falls back to "- -", the precisions to 0 and the
            // currency symbol to the empty-currency lookup.
            MarketPairConfig detailConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(exchangeTickerBean.getId());
            MarketDao market = null;
            MarketCoinDao coin = null;
            if (detailConfig != null) {
                market = detailConfig.getMarket();
                coin = detailConfig.getCoin();
            }

            // The last price is divided by the ticker's own rate and multiplied by the target
            // rate. For example, last 100 with rate 2 and CNY rate 14 gives lastCny 700. The
            // results are stored on the bean for other readers.
            exchangeTickerBean.lastCny = (exchangeTickerBean.getLast() / RateUtil.getRate(exchangeTickerBean.getId())) * RateUtil.getRate_CNY(exchangeTickerBean.getId());
            exchangeTickerBean.lastUsd = (exchangeTickerBean.getLast() / RateUtil.getRate(exchangeTickerBean.getId())) * RateUtil.getRate_USD(exchangeTickerBean.getId());
            double vol = 0;
            if (chgType == 0) {
                vol = exchangeTickerBean.getVol_24();
                // The change is (last - open) / open; last 110 and open 100 give 0.1. A zero open
                // or a ticker flagged as an exception skips the division, stores 0 and shows "- -"
                // on the neutral background.
                if (exchangeTickerBean.getOpen_24() != 0 && !exchangeTickerBean.isException()) {
                    exchangeTickerBean.diffPercent = (exchangeTickerBean.getLast() - exchangeTickerBean.getOpen_24()) / exchangeTickerBean.getOpen_24();
                    setDiff(viewHolder.diff, exchangeTickerBean.diffPercent);
                } else {
                    exchangeTickerBean.diffPercent = 0;
                    viewHolder.diff.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
                    viewHolder.diff.setText("- -");
                }
            } else if (chgType == 1) {
                vol = exchangeTickerBean.getVol();
                if (exchangeTickerBean.getOpen() != 0 && !exchangeTickerBean.isException()) {
                    exchangeTickerBean.diffPercent = (exchangeTickerBean.getLast() - exchangeTickerBean.getOpen()) / exchangeTickerBean.getOpen();
                    setDiff(viewHolder.diff, exchangeTickerBean.diffPercent);
                } else {
                    exchangeTickerBean.diffPercent = 0;
                    viewHolder.diff.setText("- -");
                    viewHolder.diff.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
                }
            } else if (chgType == 2) {
                vol = exchangeTickerBean.getVol_utc();
                if (exchangeTickerBean.getOpen_utc() != 0 && !exchangeTickerBean.isException()) {
                    exchangeTickerBean.diffPercent = (exchangeTickerBean.getLast() - exchangeTickerBean.getOpen_utc()) / exchangeTickerBean.getOpen_utc();
                    setDiff(viewHolder.diff, exchangeTickerBean.diffPercent);
                } else {
                    exchangeTickerBean.diffPercent = 0;
                    viewHolder.diff.setText("- -");
                    viewHolder.diff.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
                }
            }
            viewHolder.coin_type.setText(detailConfig == null ? "- -" : detailConfig.getSymbol());

            viewHolder.market.setText(coin == null ? "- -" : coin.getName());
            viewHolder.ticker_currency.setText(market == null ? "/ - -" : "/ " + market.getCurrency().toUpperCase());
            viewHolder.vol.setText(detailConfig == null ? "- -" : detailConfig.getName() + "  " + context.getResources().getString(R.string.market_brief_vol) + " " + FormatUtils.formatVolume(vol));

            // Decimal counts for the CNY, USD and original prices come from the market's
            // precision, or 0 when either is absent.
            int cnyFloat = market != null && market.getPrecision() != null ? market.getPrecision().getCnyFloat() : 0;
            int usdFloat = market != null && market.getPrecision() != null ? market.getPrecision().getUsdFloat() : 0;
            int pricesFloat = market != null && market.getPrecision() != null ? market.getPrecision().getOriginalFloat() : 0;
            // With CNY preferred, the CNY value and precision are used; otherwise USD is used.
            if (locationType == 0) {
                if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    viewHolder.second_currency.setText(FormatUtils.formatPrice(exchangeTickerBean.lastCny, cnyFloat));
                } else {
                    viewHolder.second_currency.setText(FormatUtils.formatPrice(exchangeTickerBean.lastUsd, usdFloat));
                }
                // The symbol comes from the market's quote currency, and the original price is
                // formatted with the market's own precision.
                viewHolder.preferred_currency.setText(CurrencyType.fromCurrency(market == null ? "" : market.getCurrency().toUpperCase()).getSymbol() + FormatUtils.formatOriginalPrice(exchangeTickerBean.last, pricesFloat));
            } else {
                if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    viewHolder.preferred_currency.setText(CurrencyType.CNY.getSymbol() + FormatUtils.formatPrice(exchangeTickerBean.lastCny, cnyFloat));
                } else {
                    viewHolder.preferred_currency.setText(CurrencyType.USD.getSymbol() + FormatUtils.formatPrice(exchangeTickerBean.lastUsd, usdFloat));
                }
                viewHolder.second_currency.setText(FormatUtils.formatOriginalPrice(exchangeTickerBean.last, pricesFloat));
            }


            // A first sighting of an id, an empty map, or auto-refresh off all give neutral
            // colors. They record the current price with color state 0 and return, so the
            // comparisons below only run for a repeat bind during auto-refresh.
            if (priceMap.size() == 0 || priceMap.get(exchangeTickerBean.id) == null || !isAutoRefresh) {
                viewHolder.second_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_normal)));
                viewHolder.preferred_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                priceMap.put(exchangeTickerBean.id, exchangeTickerBean.last);
                colorMap.put(exchangeTickerBean.id, 0);
                return;
            }
            // A higher price than the stored one colors both texts with the rise color and stores
            // the new price as the baseline for the next refresh.
            if (exchangeTickerBean.last > priceMap.get(exchangeTickerBean.id)) {
                viewHolder.second_currency.setTextColor(Config.getInstance().getRiseColor());
                viewHolder.preferred_currency.setTextColor(Config.getInstance().getRiseColor());
                colorMap.put(exchangeTickerBean.id, 1);
                priceMap.put(exchangeTickerBean.id, exchangeTickerBean.last);
            } else if (exchangeTickerBean.last < priceMap.get(exchangeTickerBean.id)) {
                viewHolder.second_currency.setTextColor(Config.getInstance().getFallColor());
                viewHolder.preferred_currency.setTextColor(Config.getInstance().getFallColor());
                priceMap.put(exchangeTickerBean.id, exchangeTickerBean.last);
                colorMap.put(exchangeTickerBean.id, -1);
            } else {
                // An unchanged price reuses the stored state. For example, after 100 rises to 101,
                // a later refresh still at 101 stays in the rise color until the price moves
                // again.
                if (colorMap.get(exchangeTickerBean.id) == null || colorMap.get(exchangeTickerBean.id) == 0) {
                    viewHolder.second_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_normal)));
                    viewHolder.preferred_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                } else if (colorMap.get(exchangeTickerBean.id) == 1) {
                    viewHolder.second_currency.setTextColor(Config.getInstance().getRiseColor());
                    viewHolder.preferred_currency.setTextColor(Config.getInstance().getRiseColor());
                } else {
                    viewHolder.second_currency.setTextColor(Config.getInstance().getFallColor());
                    viewHolder.preferred_currency.setTextColor(Config.getInstance().getFallColor());
                }
            }
        }
    }

    /**
     * Positive changes get layout_up when rise is green and layout_down otherwise; negative
     * changes get the opposite drawable. Zero gets the theme's neutral background, and the text is
     * always the percent form of diffPercent.
     */
    public void setDiff(TextView diff, double diffPercent) {
        if (diffPercent > 0) {
            if (Config.getInstance().isGreenRiseColor()) {
                diff.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_up));
            } else {
                diff.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_down));
            }
        } else if (diffPercent < 0) {
            if (Config.getInstance().isGreenRiseColor()) {
                diff.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_down));
            } else {
                diff.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_up));
            }
        } else {
            diff.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
        }
        diff.setText(Misc.Double2Percent(diffPercent));

    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, with no footer. Otherwise the count is one more than the data,
        // for the footer.
        if (mListItems == null) {
            return 0;
        } else {
            return mListItems.size() + 1;
        }
    }

    public void updata(List<GetExchangeFramentListTask.ExchangeTicker.TickersBean> mListItems) {
        // priceMap and colorMap are not cleared, so the new list's prices are compared with those
        // seen before for the same ids.
        this.mListItems = mListItems;
        notifyDataSetChanged();
    }

    public void adddata(List<GetExchangeFramentListTask.ExchangeTicker.TickersBean> mListItems) {
        // Appends into whatever list updata last stored, then redraws everything.
        this.mListItems.addAll(mListItems);
        notifyDataSetChanged();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<GetExchangeFramentListTask.ExchangeTicker.TickersBean> getmListItems() {
        // Returns the adapter's live list, not a copy.
        return mListItems;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }

        return TYPE_NORMAL;
    }
    /**
     * Call before a refresh to choose whether the next binds color price moves or reset to
     * neutral.
     */
    public void setAutoRefresh(boolean isAutoRefresh){
        this.isAutoRefresh=isAutoRefresh;
    }
}
