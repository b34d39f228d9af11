/*
 * Binds a list of CustomTicker quotes into home-screen rows, looking up each row's
 * MarketPairConfig by ticker id to get its symbol, coin names and decimal precision. update()
 * supplies the tickers, a symbol-to-logo map and the pre-listed TradePairs, then redraws every
 * row. onBindViewHolder picks one of two layouts per row: a countdown for a pre-listed coin on the
 * "ticker1" page, or a price plus a change badge otherwise. priceMap and colorMap persist across
 * binds, so that while auto refresh is on, a price that moved since the last bind is coloured by
 * direction; setAutoRefresh and setChgType only store values that the next bind reads.
 */
package com.ralrinia.app.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKCountDownTimerView;
import com.ralrinia.app.customview.ListAutoScaleTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity context;

    private List<CustomTicker> tickers;
    private Map<String, Double> priceMap; // 用于存储指数的旧值，进行颜色变化
    private Map<String, Integer> colorMap; // 用于存储价格涨跌的颜色状态
    /**
     * Page key compared against "ticker1", "ticker3" and "ticker4" in onBindViewHolder; any other
     * value gets the base-currency suffix layout and the percentage badge.
     */
    private String mPageType;
    private HashMap<String, String> mTickerLogoMap = new HashMap<>();// 币种logo的map key为symbol 如btc,eth
    /**
     * Pre-listed pairs searched by market id in getTargetTradePair; when null or empty, no row
     * takes the countdown layout.
     */
    private List<TradePair> mPreShiftSymbols;
    /**
     * When false, every bind resets a row's price colour to normal and records the current price
     * as the new baseline.
     */
    private boolean isAutoRefresh;
    /**
     * 0 selects prices in the preferred CNY or USD currency; any other value shows the pair's
     * original quote price. Read again on each update().
     */
    private int locationType;
    /**
     * Selects the change base: 0 uses open_24, 1 uses open, 2 uses open_utc; also passed to
     * getDiffPercent to pick the badge background.
     */
    private int chgType;

    private OnItemClickListener onItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_home_ticker, parent, false);
        return new ItemViewHolder(view);
    }


    public HomeTickerAdapter(Activity context, String mPageType) {
        this.context = context;
        // Only a snapshot; update() reads it again, so a changed location shows after the next
        // data push.
        this.locationType = Config.getInstance().getLocationType();
        this.mPageType = mPageType;
        priceMap = new HashMap<>();
        colorMap = new HashMap<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // The click listener in ItemViewHolder reads this tag back as the row position, so it
            // has to be set on every bind.
            itemHolder.itemView.setTag(position);
            CustomTicker ticker = tickers.get(position);
            // The config can be missing for an id, so each use below checks it and its market for
            // null and falls back to "- -".
            MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance().getMarketPairConfig(ticker.getId());
            if (marketPairConfig != null && marketPairConfig.getMarket() != null) {
                itemHolder.coin_type.setText(marketPairConfig.getSymbol());
            } else {
                itemHolder.coin_type.setText("- -");
            }


            TradePair targetTradePair = null;
            // The pre-listed lookup runs only on the "ticker1" page; on other pages
            // targetTradePair stays null and the row takes the normal branch.
            if ("ticker1".equals(mPageType)) {
                targetTradePair = getTargetTradePair(ticker.getId()); // 判断是否是预发币种
            }

            // A row gets the countdown layout only when the pair is in the pre-listed list, has a
            // non-empty publish time and is flagged as new; in every other case it is shown as a
            // normal coin.
            if ("ticker1".equals(mPageType)
                    && targetTradePair != null
                    && !Misc.isEmptyOrNull(targetTradePair.getPublishTime())
                    && targetTradePair.isNewCoin()) {// 预发币种
                itemHolder.preferred_currency.setVisibility(View.GONE);
                itemHolder.index_price.setVisibility(View.GONE);
                itemHolder.diff.setBackground(context.getResources().getDrawable(R.drawable.layout_new_coin));
                itemHolder.diff.setText(context.getResources().getString(R.string.spot_pre_order));
                itemHolder.bk_count_down_timer.setVisibility(View.VISIBLE);
                // The publish time is in seconds; for example "1500" becomes 1,500,000 ms so it
                // can be compared with System.currentTimeMillis().
                long endTime = Long.parseLong(targetTradePair.getPublishTime()) * 1000;// 发布时间(毫秒)
                // When the publish time has already been reached, the timer is hidden while the
                // badge still shows the pre-order label.
                if (endTime - System.currentTimeMillis() <= 0) {
                    itemHolder.bk_count_down_timer.setVisibility(View.GONE);
                } else {
                    itemHolder.bk_count_down_timer.setEndTime(endTime);
                    itemHolder.bk_count_down_timer.setOnCountDownTimerFinishListener(new BKCountDownTimerView.OnCountDownTimerFinishListener() {
                        @Override
                        public void onCountDownTimerFinish() {
                        }
                    });
                }

                // The logo is loaded only when the context is usable, the pair has a market and
                // the map holds a non-empty URL for its symbol; otherwise no load is started.
                itemHolder.coin_image.setVisibility(View.VISIBLE);
                if (Misc.isValidContextForUse(context) && mTickerLogoMap != null) {
                    if ((marketPairConfig != null && marketPairConfig.getMarket() != null) && !Misc.isEmptyOrNull(mTickerLogoMap.get(marketPairConfig.getSymbol()))) {
                        BKGlideHelper.loadImage(context, mTickerLogoMap.get(marketPairConfig.getSymbol()), itemHolder.coin_image);
                    }
                }
            } else {// 普通币种
                // The countdown is hidden here as well, because a view holder may be reused from a
                // pre-listed row.
                itemHolder.bk_count_down_timer.setVisibility(View.GONE);
                // These three pages show the logo and the coin's other name; every other page
                // hides the logo and shows "/ CURRENCY" after the symbol instead.
                if ("ticker1".equals(mPageType)
                        || "ticker3".equals(mPageType)
                        || "ticker4".equals(mPageType)) {
                    itemHolder.coin_image.setVisibility(View.VISIBLE);
                    if (Misc.isValidContextForUse(context) && mTickerLogoMap != null) {
                        if ((marketPairConfig != null && marketPairConfig.getMarket() != null) && !Misc.isEmptyOrNull(mTickerLogoMap.get(marketPairConfig.getSymbol()))) {
                            BKGlideHelper.loadImage(context, mTickerLogoMap.get(marketPairConfig.getSymbol()), itemHolder.coin_image);
                        }
                    }
                    itemHolder.ticker_currency1.setVisibility(View.VISIBLE);// "coinNameOther"
                    itemHolder.ticker_currency.setVisibility(View.GONE);// / 本位币
                    itemHolder.ticker_currency1.setText((marketPairConfig != null && marketPairConfig.getCoin() != null) ? marketPairConfig.getCoin().getCoinNameOther().toUpperCase() : "- -");

                    // INVISIBLE rather than GONE keeps the label's layout space for coins that
                    // hide their price or belong to the "bkindex" site.
                    if ((marketPairConfig != null && marketPairConfig.getMarket() != null)
                            && (marketPairConfig != null && marketPairConfig.getCoin() != null)) {
                        // 隐藏价格的币种和bk指数不显示
                        if ("1".equals(marketPairConfig.getCoin().getHidePrice()) || "bkindex".equals(marketPairConfig.getMarket().getSite())) {
                            itemHolder.ticker_currency1.setVisibility(View.INVISIBLE);
                        } else {
                            itemHolder.ticker_currency1.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    itemHolder.coin_image.setVisibility(View.GONE);
                    itemHolder.ticker_currency.setVisibility(View.VISIBLE);// / 本位币
                    itemHolder.ticker_currency1.setVisibility(View.GONE);// "coinNameOther"
                    // For example, a market currency of "usdt" is shown as "/ USDT".
                    itemHolder.ticker_currency.setText((marketPairConfig != null && marketPairConfig.getMarket() != null) ? "/ " + marketPairConfig.getMarket().getCurrency().toUpperCase() : "/ - -");

                    if ((marketPairConfig != null && marketPairConfig.getMarket() != null)
                            && (marketPairConfig != null && marketPairConfig.getCoin() != null)) {
                        // 隐藏价格的币种和bk指数不显示
                        if ("1".equals(marketPairConfig.getCoin().getHidePrice()) || "bkindex".equals(marketPairConfig.getMarket().getSite())) {
                            itemHolder.ticker_currency.setVisibility(View.INVISIBLE);
                        } else {
                            itemHolder.ticker_currency.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Coins with hidePrice "1" show the raw last price in index_price with the
                // original precision and hide preferred_currency; all other coins with a market
                // show preferred_currency instead.
                if (marketPairConfig != null && marketPairConfig.getMarket() != null && marketPairConfig.getCoin() != null && "1".equals(marketPairConfig.getCoin().getHidePrice())) {// 隐藏价格的币种, 特殊处理
                    String formatPrice = FormatUtils.formatOriginalPrice(ticker.getLast(), (marketPairConfig.getMarket().getPrecision() == null) ? 0 : marketPairConfig.getMarket().getPrecision().getOriginalFloat());
                    itemHolder.index_price.setText(formatPrice);
                    itemHolder.preferred_currency.setVisibility(View.INVISIBLE);
                    itemHolder.index_price.setVisibility(View.VISIBLE);
                    itemHolder.coin_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                } else {
                    if (marketPairConfig != null && marketPairConfig.getMarket() != null) {
                        itemHolder.coin_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                        itemHolder.preferred_currency.setVisibility(View.VISIBLE);
                        itemHolder.index_price.setVisibility(View.GONE);
                        // Each precision falls back to 0 decimals when the market has no precision
                        // object.
                        int cnyPrecision = (marketPairConfig.getMarket().getPrecision() == null) ? 0 : marketPairConfig.getMarket().getPrecision().getCnyFloat();
                        int usdPrecision = (marketPairConfig.getMarket().getPrecision() == null) ? 0 : marketPairConfig.getMarket().getPrecision().getUsdFloat();
                        int originalPrecision = (marketPairConfig.getMarket().getPrecision() == null) ? 0 : marketPairConfig.getMarket().getPrecision().getOriginalFloat();
                        // With locationType 0 the price follows the preferred currency, CNY or
                        // otherwise USD; other location types show the last price in the pair's
                        // own quote unit.
                        if (locationType == 0) {
                            if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY))
                                itemHolder.preferred_currency.setText(FormatUtils.formatPrice(ticker.getLastCny(), cnyPrecision));
                            else
                                itemHolder.preferred_currency.setText(FormatUtils.formatPrice(ticker.getLastUsd(), usdPrecision));
                        } else {
                            itemHolder.preferred_currency.setText(FormatUtils.formatOriginalPrice(ticker.getLast(), originalPrecision));
                        }

                    } else {
                        itemHolder.preferred_currency.setText("- -");
                    }
                }
                // Colouring by direction needs auto refresh and a stored previous price for this
                // id; otherwise the else branch stores the baseline.
                if (priceMap.size() != 0
                        && priceMap.get(ticker.getId()) != null
                        && isAutoRefresh) {
                    // Example: stored 100.0 and a new last of 101.5 give the rise colour and
                    // colorMap +1; a later bind still at 101.5 hits the equal case and keeps the
                    // rise colour from colorMap, while a drop to 99 switches to fall and -1.
                    double older = priceMap.get(ticker.getId());
                    if (ticker.getLast() > older) {
                        itemHolder.index_price.setTextColor(Config.getInstance().getRiseColor());
                        colorMap.put(ticker.getId(), +1);
                        priceMap.put(ticker.getId(), ticker.getLast());
                    } else if (ticker.getLast() < older) {
                        itemHolder.index_price.setTextColor(Config.getInstance().getFallColor());
                        priceMap.put(ticker.getId(), ticker.getLast());
                        colorMap.put(ticker.getId(), -1);
                    } else if (colorMap.get(ticker.getId()) == null || colorMap.get(ticker.getId()) == 0) {
                        itemHolder.index_price.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_normal)));
                    } else if (colorMap.get(ticker.getId()) == 1) {
                        itemHolder.index_price.setTextColor(Config.getInstance().getRiseColor());
                    } else {
                        itemHolder.index_price.setTextColor(Config.getInstance().getFallColor());
                    }
                } else {
                    // Without auto refresh, or the first time an id is seen, the colour is reset
                    // to normal and the current price becomes the baseline for the next
                    // comparison.
                    itemHolder.index_price.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_normal)));
                    priceMap.put(ticker.getId(), ticker.getLast());
                    colorMap.put(ticker.getId(), 0);
                }

                // 24小时成交额
                if ("ticker4".equals(mPageType)) {
                    itemHolder.diff.setBackground(null);
                    itemHolder.diff.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    itemHolder.diff.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
                    itemHolder.diff.setText(FormatUtils.formatVolume(ticker.getVol_24() * ticker.getLast()));
                    itemHolder.diff.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                } else {
                    // Every other page shows a white percentage on a coloured badge.
                    itemHolder.diff.setTextColor(context.getResources().getColor(R.color.white));
                    itemHolder.diff.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    itemHolder.diff.setGravity(Gravity.CENTER);
                    // The badge background follows the sign of getDiffPercent(chgType); the up and
                    // down drawables swap when isGreenRiseColor() is false, and zero gets the
                    // theme's neutral background.
                    if (ticker.getDiffPercent(chgType) > 0.0) {
                        if (Config.getInstance().isGreenRiseColor()){
                            itemHolder.diff.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_up));
                        } else {
                            itemHolder.diff.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_down));
                        }
                    } else if (ticker.getDiffPercent(chgType) < 0.0) {
                        if (Config.getInstance().isGreenRiseColor()){
                            itemHolder.diff.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_down));
                        } else {
                            itemHolder.diff.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_up));
                        }
                    } else {
                        itemHolder.diff.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
                    }
                    // The text uses the base chosen by chgType: a last of 110 against a base of
                    // 100 gives (110 - 100) / 100 = 0.1 for Double2Percent. A zero base or an
                    // exception ticker shows "- -" and replaces the background with the neutral
                    // one; chgType values outside 0 to 2 set no text here.
                    if (chgType == 0) {
                        if (ticker.getOpen_24() == 0 || ticker.isException()) {
                            itemHolder.diff.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
                            itemHolder.diff.setText("- -");
                        } else
                            itemHolder.diff.setText(Misc.Double2Percent((ticker.getLast() - ticker.getOpen_24()) / ticker.getOpen_24()));
                    } else if (chgType == 1) {
                        if (ticker.getOpen() == 0 || ticker.isException()) {
                            itemHolder.diff.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
                            itemHolder.diff.setText("- -");
                        } else
                            itemHolder.diff.setText(Misc.Double2Percent((ticker.getLast() - ticker.getOpen()) / ticker.getOpen()));
                    } else if (chgType == 2) {
                        if (ticker.getOpen_utc() == 0 || ticker.isException()) {
                            itemHolder.diff.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
                            itemHolder.diff.setText("- -");
                        } else
                            itemHolder.diff.setText(Misc.Double2Percent((ticker.getLast() - ticker.getOpen_utc()) / ticker.getOpen_utc()));
                    }
                }
            }
        }
    }

    /**
     * Replaces all three data sources together, reads the location type again and redraws every
     * row; the lists and the map are kept as passed in.
     */
    public void update(List<CustomTicker> tickers, HashMap<String, String> tickerLogoHashMap, List<TradePair> preShiftSymbols) {
        this.locationType = Config.getInstance().getLocationType();
        this.tickers = tickers;
        this.mTickerLogoMap = tickerLogoHashMap;
        this.mPreShiftSymbols = preShiftSymbols;
        notifyDataSetChanged();
    }

    /**
     * A linear scan that returns the first pair whose market id equals the given id, or null when
     * the list is null, empty or has no match.
     */
    public TradePair getTargetTradePair(String marketId) {
        if (mPreShiftSymbols == null || mPreShiftSymbols.isEmpty()) {
            return null;
        } else {
            for (TradePair tradePair : mPreShiftSymbols) {
                if (tradePair.getMarketId().equals(marketId)) {
                    return tradePair;
                }
            }
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<CustomTicker> getListItems() {
        return tickers;
    }

    @Override
    public int getItemCount() {
        // Returns zero until the first update() sets the list.
        if (tickers == null) {
            return 0;
        } else {
            return tickers.size();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView coin_image;
        TextView coin_type;
        TextView ticker_currency;
        // "coinNameOther"
        TextView ticker_currency1;
        TextView preferred_currency;
        ListAutoScaleTextView diff;
        TextView index_price;
        BKCountDownTimerView bk_count_down_timer;

        public ItemViewHolder(View view) {
            super(view);
            coin_image = view.findViewById(R.id.coin_image);
            coin_type = view.findViewById(R.id.coin_type);
            ticker_currency = view.findViewById(R.id.ticker_currency);
            ticker_currency1 = view.findViewById(R.id.ticker_currency1);
            preferred_currency = view.findViewById(R.id.preferred_currency);
            diff = view.findViewById(R.id.diff);
            index_price = view.findViewById(R.id.index_price);
            bk_count_down_timer = view.findViewById(R.id.bk_count_down_timer);
            // Reads the row position from the tag set in onBindViewHolder and forwards it only
            // when a listener has been registered.
            view.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    int position = (int) v.getTag();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }


    /**
     * Only stored; rows pick up the new value on their next bind, for example after the next
     * update().
     */
    public void setAutoRefresh(boolean flage) {
        isAutoRefresh = flage;
    }


    /**
     * Does not redraw; the new base applies when rows are next bound.
     */
    public void setChgType(int type) {
        this.chgType = type;
    }
}
