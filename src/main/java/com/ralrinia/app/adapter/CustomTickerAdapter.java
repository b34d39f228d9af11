/*
 * Shows a list of custom tickers in a RecyclerView, with one row per ticker and one footer row at
 * the end that opens the search screen. Each bind looks up the pair's market config by ticker id
 * and picks one of several layouts: placeholders, a pre-launch countdown, an index or hidden-price
 * row, a dex row, or a regular two-price row. It then colors the prices by comparing them with the
 * last price remembered for that id. Callers supply data through updata and set setAutoRefresh and
 * setChgType before a rebind. priceMap and colorMap persist across binds, so direction colors
 * carry over from one refresh to the next.
 */
package com.ralrinia.app.adapter;

import android.app.Activity;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKCountDownTimerView;
import com.ralrinia.app.customview.BKShapeUtils;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.main.trade.AllSearchActivity;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RecyclerViewOnClickUtil;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Positions 0 to tickers.size() - 1 are ticker rows and position tickers.size() is the footer, so
 * the adapter reports one more item than there are tickers.
 */
public class CustomTickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for ticker rows, returned by getItemViewType and checked in onCreateViewHolder.
     */
    static final int TYPE_ITEM = 0;

    /**
     * View type for the single trailing footer, which is always the last adapter position.
     */
    static final int TYPE_FOOTER = 1;

    private Activity context;

    private List<CustomTicker> tickers;

    private OnItemClickListener onItemClickListener;

    /**
     * Package-private long-click callback, invoked by ItemViewHolder before the device vibrates.
     */
    RecyclerViewOnClickUtil.OnItemLongClickListener onItemLongClickListener;

    /**
     * When false, every bind resets prices to theme colors and overwrites the stored baseline, so
     * no rise or fall color appears.
     */
    private boolean isAutoRefresh;

    /**
     * Trade pairs searched by market id in getTargetTradePair. A match that is unpublished or
     * scheduled later switches the row to countdown mode.
     */
    private List<TradePair> mPreShiftSymbols;

    // last shown price per ticker id
    private Map<String, Double> priceMap;

    // last price direction per ticker id: -1 fall, 0 unchanged, 1 rise
    private Map<String, Integer> colorMap;

    /**
     * Read from Config. Value 0 puts the converted CNY/USD price in second_currency and the
     * market-currency price in preferred_currency; any other value swaps them.
     */
    private int locationType = 0;

    /**
     * Passed to getVolByChgType, getDiffPercent and getDiffException to choose which volume and
     * change figures the row shows.
     */
    private int chgType = 0;

    /**
     * Reads the location type once here; updata reads it again so later config changes still reach
     * the rows.
     */
    public CustomTickerAdapter(Activity c) {
        this.context = c;
        this.locationType = Config.getInstance().getLocationType();
        priceMap = new HashMap<>();
        colorMap = new HashMap<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {

        // The footer gets its own layout and holder; onBindViewHolder skips it through the
        // instanceof check.
        if (type == TYPE_FOOTER) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.news_list_add_custom_footer, viewGroup, false);
            return new FootViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_custom_ticker, viewGroup, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * Fills one ticker row from its CustomTicker and the cached MarketPairConfig. Footer holders
     * fall through without any work.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder tickerViewHolder = (ItemViewHolder) viewHolder;

            // The spacer is hidden only on the first row, so the list starts flush and later rows
            // are separated.
            if (i == 0) {
                tickerViewHolder.space.setVisibility(View.GONE);
            } else {
                tickerViewHolder.space.setVisibility(View.VISIBLE);
            }

            // The position is stored in the tag on every bind because the click and long-click
            // handlers read it back, and a recycled view must report its current position.
            tickerViewHolder.itemView.setTag(i);
            CustomTicker ticker = tickers.get(i);
            // If the config or its market is missing, the text fields get "- -" and the method
            // returns before the countdown, colors and change badge are touched.
            MarketPairConfig marketpair = BKMarketConfigDBManager.getInstance().getMarketPairConfig(ticker.getId());
            TradePair mPreShiftTickerSymbol = getTargetTradePair(ticker.getId());
            if (marketpair == null || marketpair.getMarket() == null) {
                tickerViewHolder.coin_type.setText("- -");
                tickerViewHolder.ticker_currency.setText("/ - -");
                tickerViewHolder.vol.setText("- -");
                tickerViewHolder.second_currency.setText("- -");
                tickerViewHolder.preferred_currency.setText("- -");
                tickerViewHolder.mTickerIsFuture.setVisibility(View.GONE);
                tickerViewHolder.mTickerIsFuture.setText("- -");
                return;
            }
            // Flags come from plain string matches on site and type. isFakePrice is true only when
            // a coin exists and its hidePrice is "1".
            boolean isBkIndexSite = "bkindex".equals(marketpair.getMarket().getSite());
            boolean isIndexType = "index".equals(marketpair.getMarket().getType());
            boolean isFutureType = "future".equals(marketpair.getMarket().getType());
            boolean isDextType = "dex".equals(marketpair.getMarket().getSite());
            boolean isFakePrice = marketpair.getCoin() == null ? false : ("1").equals(marketpair.getCoin().getHidePrice());
            // Futures join symbol and uppercased currency in coin_type. The separate currency
            // label is made INVISIBLE, not GONE, so the row keeps its spacing.
            if (isFutureType) {
                tickerViewHolder.coin_type.setText(marketpair.getSymbol() +
                        (marketpair.getMarket().getCurrency() == null ? "- -" : marketpair.getMarket().getCurrency().toUpperCase()));
                tickerViewHolder.ticker_currency.setText("");
                tickerViewHolder.ticker_currency.setVisibility(View.INVISIBLE);
            } else {
                if (isDextType) {
                    tickerViewHolder.coin_type.setText(marketpair.getSymbol());
                    tickerViewHolder.ticker_currency.setText("");
                    tickerViewHolder.ticker_currency.setVisibility(View.INVISIBLE);
                } else {
                    tickerViewHolder.coin_type.setText(marketpair.getSymbol());
                    tickerViewHolder.ticker_currency.setText("/ " + (marketpair.getMarket().getCurrency() == null ? "- -" : marketpair.getMarket().getCurrency().toUpperCase()));
                    tickerViewHolder.ticker_currency.setVisibility((isBkIndexSite || isIndexType ||
                            isFakePrice) ? View.INVISIBLE : View.VISIBLE);
                }
            }
            // The future tag shows only for swap futures, and its text is set whatever its
            // visibility.
            tickerViewHolder.mTickerIsFuture.setVisibility(marketpair.isSwapFuture() ? View.VISIBLE : View.GONE);
            tickerViewHolder.mTickerIsFuture.setText((marketpair.getFutureTitle()));

            // pair not yet published: show countdown instead of prices
            if (mPreShiftTickerSymbol != null && ("0".equals(mPreShiftTickerSymbol.getPublishStatus())
                    || Long.parseLong(mPreShiftTickerSymbol.getPublishTime()) * 1000 > System.currentTimeMillis())) {
                // This branch runs when the status is "0" or when the publish time, read as
                // seconds and scaled by 1000 to compare with currentTimeMillis, is still ahead.
                // For example, "5" becomes 5000 ms. If the status is "0", short-circuiting means
                // the publish time is not parsed. The row then shows the pair name, hides every
                // price view and labels the badge as pre-order.
                tickerViewHolder.vol.setText(marketpair.getName());
                tickerViewHolder.second_currency.setVisibility(View.GONE);
                tickerViewHolder.tickerWarning.setVisibility(View.GONE);
                tickerViewHolder.preferred_currency.setVisibility(View.GONE);
                tickerViewHolder.index_price.setVisibility(View.GONE);
                tickerViewHolder.indexTickerWarning.setVisibility(View.GONE);
                tickerViewHolder.mBKCountDownTimerView.setVisibility(View.VISIBLE);
                // The end time is given in milliseconds. On finish the timer becomes INVISIBLE, so
                // the layout does not shift until the next bind redraws the row.
                tickerViewHolder.mBKCountDownTimerView.setEndTime(Long.parseLong(mPreShiftTickerSymbol.getPublishTime()) * 1000);
                tickerViewHolder.mBKCountDownTimerView.setOnCountDownTimerFinishListener(() -> tickerViewHolder.mBKCountDownTimerView.setVisibility(View.INVISIBLE));
                tickerViewHolder.diff.setBackground(context.getResources().getDrawable(R.drawable.layout_new_coin));
                tickerViewHolder.diff.setText(context.getResources().getString(R.string.spot_pre_order));
            } else {
                // The countdown is hidden explicitly because a recycled holder may still show it
                // from a pre-launch pair.
                tickerViewHolder.mBKCountDownTimerView.setVisibility(View.GONE);
                // Index and hidden-price pairs use the single index_price view with the original
                // precision, put the coin name in the volume line and fix the symbol size at 17sp.
                if (isIndexType || isFakePrice) {
                    tickerViewHolder.vol.setText(marketpair.getCoin() == null ? "- -" : marketpair.getCoin().getCoinName());
                    tickerViewHolder.index_price.setText(FormatUtils.formatOriginalPrice(ticker.getLast(),
                            marketpair.getOriginalPrecision()));
                    tickerViewHolder.second_currency.setVisibility(View.INVISIBLE);
                    tickerViewHolder.preferred_currency.setVisibility(View.INVISIBLE);
                    tickerViewHolder.index_price.setVisibility(View.VISIBLE);
                    tickerViewHolder.coin_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    tickerViewHolder.tickerWarning.setVisibility(View.GONE);
                    tickerViewHolder.indexTickerWarning.setVisibility(ticker.isException() ? View.VISIBLE : View.GONE);
                } else {
                    // Dex rows add the volume after the coin name. When coin is null, the whole
                    // string becomes "- -" because the concatenation sits inside the ternary's
                    // else branch.
                    if (isDextType) {
                        tickerViewHolder.vol.setText(marketpair.getCoin() == null ? "- -" : marketpair.getCoin().getCoinName() + "  " +
                                context.getResources().getString(R.string.market_brief_vol) + " " + FormatUtils.formatVolume(ticker.getVolByChgType(chgType)));
                        tickerViewHolder.index_price.setText(FormatUtils.formatOriginalPrice(ticker.getLast(),
                                marketpair.getOriginalPrecision()));
                        tickerViewHolder.second_currency.setVisibility(View.INVISIBLE);
                        tickerViewHolder.preferred_currency.setVisibility(View.INVISIBLE);
                        tickerViewHolder.index_price.setVisibility(View.VISIBLE);
                        tickerViewHolder.coin_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                        tickerViewHolder.tickerWarning.setVisibility(View.GONE);
                        tickerViewHolder.indexTickerWarning.setVisibility(ticker.isException() ? View.VISIBLE : View.GONE);
                    } else {
                        // Regular rows show the pair name with the volume picked by chgType, hide
                        // index_price and show both price fields.
                        tickerViewHolder.vol.setText(marketpair.getName() + "  " + context.getResources().getString(R.string.market_brief_vol) + " " + FormatUtils.formatVolume(ticker.getVolByChgType(chgType)));

                        tickerViewHolder.indexTickerWarning.setVisibility(View.GONE);
                        tickerViewHolder.tickerWarning.setVisibility(ticker.isException() ? View.VISIBLE : View.GONE);
                        // Long symbols shrink the text. An 11-character symbol gets 12sp, while a
                        // 10-character one stays at 17sp.
                        tickerViewHolder.coin_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, marketpair.getSymbol().length() > 10 ? 12 : 17);
                        tickerViewHolder.second_currency.setVisibility(View.VISIBLE);
                        tickerViewHolder.preferred_currency.setVisibility(View.VISIBLE);
                        tickerViewHolder.index_price.setVisibility(View.GONE);
                        // Each currency has its own precision: CNY and USD for converted prices,
                        // and the original one for the market's own quote.
                        int cnyPrecision = marketpair.getCNYPrecision();
                        int usdPrecision = marketpair.getUSDPrecision();
                        int orginPrecision = marketpair.getOriginalPrecision();
                        // With location type 0, the converted price in the preferred currency is
                        // secondary, and the main price is the market quote prefixed with the
                        // symbol that CurrencyType maps from the market currency.
                        if (locationType == 0) {
                            if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                                tickerViewHolder.second_currency.setText(FormatUtils.formatPrice(ticker.getLastCny(),cnyPrecision));
                            } else {
                                tickerViewHolder.second_currency.setText(FormatUtils.formatPrice(ticker.getLastUsd(),usdPrecision));
                            }
                            tickerViewHolder.preferred_currency.setText(CurrencyType.fromCurrency(marketpair.getMarket().getCurrency()).getSymbol() + FormatUtils.formatOriginalPrice(ticker.getLast(),orginPrecision));
                        } else {
                            if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                                tickerViewHolder.preferred_currency.setText(CurrencyType.CNY.getSymbol() + FormatUtils.formatPrice(ticker.getLastCny(),cnyPrecision));
                            } else {
                                tickerViewHolder.preferred_currency.setText(CurrencyType.USD.getSymbol() + FormatUtils.formatPrice(ticker.getLastUsd(),usdPrecision));
                            }
                            tickerViewHolder.second_currency.setText(FormatUtils.formatOriginalPrice(ticker.getLast(),orginPrecision));
                        }
                    }
                }

                // A ticker's first sighting, or any bind while auto refresh is off, records the
                // current price as the baseline and resets the direction to 0 with neutral theme
                // colors. For example, a baseline of 10.0 set here makes a later auto-refresh bind
                // at 10.5 turn rise-colored.
                if (priceMap.size() == 0 || priceMap.get(ticker.getId()) == null || !isAutoRefresh) {
                    tickerViewHolder.second_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_normal)));
                    tickerViewHolder.preferred_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                    tickerViewHolder.index_price.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_normal)));
                    priceMap.put(ticker.getId(), ticker.getLast());
                    colorMap.put(ticker.getId(), 0);
                } else {
                    // Unboxing here depends on the null check above, which ensures an entry exists
                    // for this id.
                    double befPrice = priceMap.get(ticker.getId());
                    // A higher price stores direction 1 and the new baseline. Continuing the
                    // example, 10.5 becomes the baseline and the prices turn rise-colored.
                    if (ticker.getLast() > befPrice) {
                        tickerViewHolder.second_currency.setTextColor(Config.getInstance().getRiseColor());
                        tickerViewHolder.preferred_currency.setTextColor(Config.getInstance().getRiseColor());
                        tickerViewHolder.index_price.setTextColor(Config.getInstance().getRiseColor());
                        colorMap.put(ticker.getId(), 1);
                        priceMap.put(ticker.getId(), ticker.getLast());
                    } else if (ticker.getLast() < befPrice) {
                        tickerViewHolder.second_currency.setTextColor(Config.getInstance().getFallColor());
                        tickerViewHolder.preferred_currency.setTextColor(Config.getInstance().getFallColor());
                        tickerViewHolder.index_price.setTextColor(Config.getInstance().getFallColor());
                        priceMap.put(ticker.getId(), ticker.getLast());
                        colorMap.put(ticker.getId(), -1);
                    } else {
                        // An unchanged price keeps the last stored direction color instead of
                        // turning neutral, so 10.5 followed by 10.5 stays rise-colored.
                        if (colorMap.get(ticker.getId()) != null && colorMap.get(ticker.getId()) != 0) {
                            if (colorMap.get(ticker.getId()) == 1) {
                                tickerViewHolder.second_currency.setTextColor(Config.getInstance().getRiseColor());
                                tickerViewHolder.preferred_currency.setTextColor(Config.getInstance().getRiseColor());
                                tickerViewHolder.index_price.setTextColor(Config.getInstance().getRiseColor());
                            } else {
                                tickerViewHolder.second_currency.setTextColor(Config.getInstance().getFallColor());
                                tickerViewHolder.preferred_currency.setTextColor(Config.getInstance().getFallColor());
                                tickerViewHolder.index_price.setTextColor(Config.getInstance().getFallColor());
                            }
                        } else {
                            tickerViewHolder.second_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_normal)));
                            tickerViewHolder.index_price.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_normal)));
                            tickerViewHolder.preferred_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_secondary)));
                        }
                    }
                }


                // The badge color follows the sign of the change, using a rounded shape of radius
                // 4. The exception checks below run afterwards and replace this background, so the
                // order of these steps matters.
                if (ticker.getDiffPercent(chgType) > 0) {
                    tickerViewHolder.diff.setBackground(BKShapeUtils.getShapeBackground(context, Config.getInstance().getRiseColor(), 4.0F));
                } else if (ticker.getDiffPercent(chgType) < 0) {
                    tickerViewHolder.diff.setBackground(BKShapeUtils.getShapeBackground(context, Config.getInstance().getFallColor(), 4.0F));
                } else {
                    tickerViewHolder.diff.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
                }
                // A ticker exception overrides everything with a neutral background and "- -". A
                // change exception alone shows a 0 percent value on neutral instead of the real
                // figure.
                if (ticker.isException()) {
                    tickerViewHolder.diff.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
                    tickerViewHolder.diff.setText("- -");
                } else {
                    if (ticker.getDiffException(chgType)) {
                        tickerViewHolder.diff.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
                        tickerViewHolder.diff.setText(Misc.Double2Percent(0.0));
                    } else {
                        tickerViewHolder.diff.setText(Misc.Double2Percent(ticker.getDiffPercent(chgType)));
                    }
                }
            }
        }
    }

    /**
     * Scans the pre-launch list in order and returns the first pair whose market id equals the
     * given id. It returns null when the list is null, empty or has no match.
     */
    public TradePair getTargetTradePair(String id) {
        if (mPreShiftSymbols != null && !mPreShiftSymbols.isEmpty()) {
            for (TradePair symbol : mPreShiftSymbols) {
                if (symbol.getMarketId().equals(id)) {
                    return symbol;
                }
            }
        }
        return null;
    }

    /**
     * Keeps the passed lists themselves rather than copies, reloads the location type and rebinds
     * every row. Price colors are then computed against priceMap entries from earlier binds.
     */
    public void updata(List<CustomTicker> mdata, List<TradePair> symbols) {
        this.locationType = Config.getInstance().getLocationType();
        this.tickers = mdata;
        this.mPreShiftSymbols = symbols;

        notifyDataSetChanged();
    }

    public void setOnItemLongClickListener(RecyclerViewOnClickUtil.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Returns the single item-click callback that ticker rows call with their tagged position.
     */
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Returns the same list reference held by the adapter, which onBindViewHolder indexes by
     * position.
     */
    public List<CustomTicker> getmListItems() {
        return tickers;
    }

    /**
     * The position check uses getItemCount, so when tickers is null the count is 0 and no position
     * reaches this method.
     */
    @Override
    public int getItemViewType(int position) {
        //判断是否是脚布局，如果是返回表示类型为foot，其他一律Item布局类型0
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * A null list gives 0 rows, with no footer, while an empty list gives 1, the footer alone.
     */
    @Override
    public int getItemCount() {
        return tickers == null ? 0 : tickers.size() + 1;//列表条目+脚布局
    }

    /**
     * Looks up each row view once. The click listeners read the adapter's current callbacks when
     * fired, so setting them after binding still takes effect.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView coin_type;
        TextView ticker_currency;
        TextView mTickerIsFuture;
        TextView vol;
        TextView second_currency;
        TextView preferred_currency;
        TextView diff;
        TextView space;
        BKCountDownTimerView mBKCountDownTimerView;
        IconTextView tickerWarning;
        IconTextView indexTickerWarning;
        TextView index_price;

        public ItemViewHolder(View view) {
            super(view);
            coin_type = (TextView) view.findViewById(R.id.coin_type);
            space = (TextView) view.findViewById(R.id.space);
            ticker_currency = (TextView) view.findViewById(R.id.ticker_currency);
            mTickerIsFuture = (TextView) view.findViewById(R.id.ticker_is_future);
            vol = (TextView) view.findViewById(R.id.vol);
            second_currency = (TextView) view.findViewById(R.id.second_currency);
            preferred_currency = (TextView) view.findViewById(R.id.preferred_currency);
            diff = (TextView) view.findViewById(R.id.diff);
            index_price = (TextView) view.findViewById(R.id.index_price);
            tickerWarning = (IconTextView) view.findViewById(R.id.ticker_warning);
            indexTickerWarning = (IconTextView) view.findViewById(R.id.index_ticker_warning);
            mBKCountDownTimerView = (BKCountDownTimerView) view.findViewById(R.id.count_down_view);

            view.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The position comes from the tag set during bind, not from the holder.
                    int pos = (int) v.getTag();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(pos);
                    }
                }
            });

            // Long press calls the callback if there is one, then vibrates for 200 ms either way.
            // Returning true consumes the event, so the normal click does not also fire.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = (int) v.getTag();
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(pos, v);
                    }
                    Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
                    vibrator.vibrate(200);
                    return true;
                }
            });
        }
    }

    /**
     * The footer has no bind step; its only behavior is opening AllSearchActivity with argument 0.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    AllSearchActivity.startActivity(context, 0);
                }
            });
        }
    }

    /**
     * Only stored here. The effect appears on the next bind, such as the one started by updata.
     */
    public void setAutoRefresh(boolean autoRefresh) {
        isAutoRefresh = autoRefresh;
    }

    /**
     * Also only stored, with no notify call, so callers must trigger a rebind for the new change
     * type to show.
     */
    public void setChgType(int chgType){
        this.chgType = chgType;
    }
}
