/*
 * Supplies the rows of a home-screen widget list. The service gives each bound intent a factory
 * that reads the cached ticker list (JSON in the cache database) and builds one RemoteViews row
 * per ticker. The factory loads the list in onCreate and reloads it in onDataSetChanged, which the
 * widget host calls after notifyAppWidgetViewDataChanged; getCount and getViewAt then read that
 * list. Each row joins the ticker's prices with the market-pair config looked up by ticker id.
 * Prices are colored by comparing the last price with the one seen for the same id on an earlier
 * render, and two maps that live as long as the factory keep that history.
 */
package com.ralrinia.app.appWidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BKWidgetAdapterService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each call builds a new factory that captures the widget id from the intent extra, so the
        // price and color history belongs to that factory instance.
        return new GridRemoteViewFactory(this, intent);
    }

    private class GridRemoteViewFactory implements RemoteViewsFactory {
        /**
         * Starts empty, so getCount returns 0 until a cached list has been parsed; a load replaces
         * it with the parsed list as a whole.
         */
        private List<CustomTicker> tickers = new ArrayList<>();
        /**
         * Last price seen per ticker id, compared against the next render of the same id to decide
         * rise or fall.
         */
        private Map<String, Double> priceMap = new HashMap<>();//检测涨跌
        /**
         * Direction of the last price change per id: 1 rise, -1 fall, 0 no change seen yet; reused
         * while the price stays the same, so the color persists between refreshes.
         */
        private Map<String, Integer> colorMap = new HashMap<>();//标记上一次涨跌颜色
        private Context context;
        /**
         * 0 shows the preferred fiat price first and the quote-currency price second; any other
         * value swaps them. Re-read from Config on every load.
         */
        private int localtionType;
        /**
         * Chooses the opening price the change percent is measured from: 0 open_24, 1 open, 2
         * open_utc; any other value leaves the change text empty.
         */
        private int chgType;
        private int appWidgetId;


        public GridRemoteViewFactory(Context context, Intent intent) {
            this.context = context;
            this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        @Override
        public void onCreate() {
            localtionType = Config.getInstance().getLocationType();
            chgType = Config.getInstance().getChgType();
            try {
                // The list is replaced only when the "custom_ticker" entry is non-empty and parses
                // to a non-null object with a non-null list; otherwise the previous list stays.
                String customTickerJsonData = BKTribeCacheDBManager.getInstance().getData("custom_ticker");
                if (!Misc.isEmptyOrNull(customTickerJsonData)) {
                    Gson gson = new Gson();
                    GetCustomTickerTask.CustomTickerDao myInfoDao = gson.fromJson(customTickerJsonData, GetCustomTickerTask.CustomTickerDao.class);
                    if (myInfoDao != null && myInfoDao.getTickers() != null) {
                        tickers = myInfoDao.getTickers();
                    }
                }

            } catch (JsonSyntaxException e) {
                // Malformed JSON clears the cache database through clearData, so the next load
                // does not parse the same bad data again; tickers keeps its earlier content.
                e.printStackTrace();
                //防止异常数据
                BKTribeCacheDBManager.getInstance().clearData();
            }
        }


        @Override
        public int getCount() {
            return tickers.size();
        }

        @Override
        public long getItemId(int p) {
            // The position doubles as the item id, which matches hasStableIds returning true.
            return p;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public RemoteViews getViewAt(final int position) {
            // A fresh row is built on every call; if tickers is null, the bare layout is returned
            // without text.
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.item_widget);

            if (tickers != null) {
                final CustomTicker ticker = tickers.get(position);
                // Config is looked up by ticker id; a null config or market leaves "- -"
                // placeholders in the symbol, currency and market slots.
                MarketPairConfig config = BKMarketConfigDBManager.getInstance().getMarketPairConfig(ticker.getId());
                rv.setTextViewText(R.id.item_coin, (config != null && config.getMarket() != null) ? config.getSymbol() : "- -");
                rv.setTextViewText(R.id.item_currency, (config != null && config.getMarket() != null) ? " / " + config.getMarket().getCurrency().toUpperCase() : " / - -");
                rv.setTextViewText(R.id.item_market, config != null ? config.getName() : "- -");
                // The quote-currency label is blanked for coins whose hide-price flag is "1" or
                // for markets on the "bkindex" site; otherwise it shows " / " plus the upper-cased
                // currency.
                if (config != null && config.getMarket() != null && config.getCoin() != null
                        && ("1".equals(config.getCoin().getHidePrice()) || "bkindex".equals(config.getMarket().getSite())))
                    rv.setTextViewText(R.id.item_currency, "");
                else
                    rv.setTextViewText(R.id.item_currency, (config != null && config.getMarket() != null) ? " / " + config.getMarket().getCurrency().toUpperCase() : " / - -");

                // For coins that hide their price, the market slot shows the coin's name instead
                // of the pair config name.
                if (config != null && config.getCoin() != null && "1".equals(config.getCoin().getHidePrice()) && config.getMarket() != null) {
                    rv.setTextViewText(R.id.item_market, config.getCoin().getName());
                }
                String first_price = "";
                String second_price = "";
                // Hidden-price coins show no prices and keep the symbol at 14dp.
                if (config != null && config.getCoin() != null && "1".equals(config.getCoin().getHidePrice()) && config.getMarket() != null) {
                    rv.setTextViewTextSize(R.id.item_coin, TypedValue.COMPLEX_UNIT_DIP, 14);
                    first_price = "";
                    second_price = "";
                } else if (config != null && config.getMarket() != null) {
                    float size = 14;
                    // A symbol longer than 10 characters is shrunk to 12dp; for example, an
                    // 11-character symbol gets 12 and a 6-character one keeps 14.
                    rv.setTextViewTextSize(R.id.item_coin, TypedValue.COMPLEX_UNIT_DIP, config.getSymbol().length() > 10 ? 12 : size);
                    //正常交易对
                    int cnyFloat = config.getMarket().getPrecision() == null ? 0 : config.getMarket().getPrecision().getCnyFloat();
                    // Without precision data, all three prices are formatted with 0 decimal
                    // places.
                    int usdFloat = config.getMarket().getPrecision() == null ? 0 : config.getMarket().getPrecision().getUsdFloat();
                    int originalFloat = config.getMarket().getPrecision() == null ? 0 : config.getMarket().getPrecision().getOriginalFloat();
                    // With location 0, the first price is the preferred fiat price (CNY or USD)
                    // without a symbol, and the second is the quote currency's symbol plus the raw
                    // last price; otherwise the raw price comes first and the fiat price, with its
                    // symbol, second.
                    if (localtionType == 0) {
                        first_price = Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY) ?
                                FormatUtils.formatPrice(ticker.getLastCny(), cnyFloat) :
                                FormatUtils.formatPrice(ticker.getLastUsd(), usdFloat);
                        second_price = CurrencyType.fromCurrency(config.getMarket().getCurrency()).getSymbol() + FormatUtils.formatOriginalPrice(ticker.getLast(), originalFloat);
                    } else {
                        second_price = Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY) ?
                                CurrencyType.CNY.getSymbol() + FormatUtils.formatPrice(ticker.getLastCny(), cnyFloat) :
                                CurrencyType.USD.getSymbol() + FormatUtils.formatPrice(ticker.getLastUsd(), usdFloat);
                        first_price = FormatUtils.formatOriginalPrice(ticker.getLast(), originalFloat);
                    }
                } else {
                    // With no config or market, both price slots show "--".
                    second_price = "--";
                    first_price = "--";
                }
                //计算涨跌幅颜色
                int firstColor;
                int secondColor;
                // On the first sighting of an id, the row gets fixed neutral colors, and the price
                // and direction 0 are stored as the baseline.
                if (priceMap.size() == 0 || priceMap.get(ticker.getId()) == null) {
                    //首次记录价格
                    firstColor = Color.parseColor("#FFFFFF");
                    secondColor = Color.parseColor("#979DBE");
                    priceMap.put(ticker.getId(), ticker.getLast());
                    colorMap.put(ticker.getId(), 0);
                } else {
                    //经过第一次以后
                    double lastPrice = priceMap.get(ticker.getId());
                    // Example: stored 100.0 and new last 101.5 give the rise color and store 101.5
                    // with direction 1. If the next render is still 101.5, the equal branch reads
                    // direction 1 and keeps the rise color.
                    if (ticker.getLast() > lastPrice) {
                        firstColor = Config.getInstance().getRiseColor();
                        secondColor = Config.getInstance().getRiseColor();
                        colorMap.put(ticker.getId(), 1);
                        priceMap.put(ticker.getId(), ticker.getLast());
                    } else if (ticker.getLast() < lastPrice) {
                        firstColor = Config.getInstance().getFallColor();
                        secondColor = Config.getInstance().getFallColor();
                        priceMap.put(ticker.getId(), ticker.getLast());
                        colorMap.put(ticker.getId(), -1);
                    } else {
                        // When the price is unchanged, the color comes from the stored direction;
                        // a missing or 0 direction gives the neutral colors.
                        if (colorMap.get(ticker.getId()) == null || colorMap.get(ticker.getId()) == 0) {
                            firstColor = Color.parseColor("#FFFFFF");
                            secondColor = Color.parseColor("#979DBE");
                        } else if (colorMap.get(ticker.getId()) == 1) {
                            firstColor = Config.getInstance().getRiseColor();
                            secondColor = Config.getInstance().getRiseColor();
                        } else {
                            firstColor = Config.getInstance().getFallColor();
                            secondColor = Config.getInstance().getFallColor();
                        }
                    }
                }

                rv.setTextColor(R.id.item_price, firstColor);
                rv.setTextColor(R.id.item_second_price, secondColor);
                rv.setTextViewText(R.id.item_price, first_price);
                rv.setTextViewText(R.id.item_second_price, second_price);
                // The change background starts neutral. A positive change percent picks layout_up
                // when green means rise and layout_down otherwise, and a negative one picks the
                // reverse. It is reset to neutral below when the base price is 0 or the ticker is
                // flagged as an exception.
                int localtion_type = R.drawable.layout_normal_dark;
                if (ticker.getDiffPercent(chgType) > 0) {
                    localtion_type = Config.getInstance().isGreenRiseColor() ? R.drawable.layout_up : R.drawable.layout_down;
                } else if (ticker.getDiffPercent(chgType) < 0) {
                    localtion_type = Config.getInstance().isGreenRiseColor() ? R.drawable.layout_down : R.drawable.layout_up;
                }

                String diff = "- -";
                // Example: last 105 and open_24 100 give (105 - 100) / 100 = 0.05, which
                // Misc.Double2Percent formats. The zero check keeps the division from running on a
                // zero base.
                if (chgType == 0) {
                    if (ticker.getOpen_24() == 0 || ticker.isException()) {
                        localtion_type = R.drawable.layout_normal_dark;
                    } else {
                        diff = Misc.Double2Percent((ticker.getLast() - ticker.getOpen_24()) / ticker.getOpen_24());
                    }
                } else if (chgType == 1) {
                    if (ticker.getOpen() == 0 || ticker.isException()) {
                        localtion_type = R.drawable.layout_normal_dark;
                    } else {
                        diff = Misc.Double2Percent((ticker.getLast() - ticker.getOpen()) / ticker.getOpen());
                    }
                } else if (chgType == 2) {
                    if (ticker.getOpen_utc() == 0 || ticker.isException()) {
                        localtion_type = R.drawable.layout_normal_dark;
                    } else {
                        diff = Misc.Double2Percent((ticker.getLast() - ticker.getOpen_utc()) / ticker.getOpen_utc());
                    }
                } else {
                    // For any other chgType the text is empty, and the background keeps whatever
                    // getDiffPercent selected.
                    diff = "";
                }
                rv.setImageViewResource(R.id.item_diff_bg, localtion_type);
                rv.setTextViewText(R.id.item_diff, diff);
                // These extras are merged into the click template that the host holds for the
                // list, so a tap carries the ticker id as action_id with the "index_detail" action
                // type.
                final Intent intent = new Intent();
                intent.putExtra("intent_type", "notification");
                intent.putExtra("action_type", "index_detail");
                intent.putExtra("action_id", ticker.getId());
                intent.putExtra("action_param", "");
                rv.setOnClickFillInIntent(R.id.item_widget, intent);
            }
            return rv;
        }


        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host show its default loading view.
            return null;
        }


        @Override
        public void onDataSetChanged() {
            // Repeats the onCreate load so that settings changes and newly cached tickers appear
            // on each refresh.
            localtionType = Config.getInstance().getLocationType();
            chgType = Config.getInstance().getChgType();
            try {
                String customTickerJsonData = BKTribeCacheDBManager.getInstance().getData("custom_ticker");
                if (!Misc.isEmptyOrNull(customTickerJsonData)) {
                    Gson gson = new Gson();
                    GetCustomTickerTask.CustomTickerDao myInfoDao = gson.fromJson(customTickerJsonData, GetCustomTickerTask.CustomTickerDao.class);
                    if (myInfoDao != null && myInfoDao.getTickers() != null) {
                        tickers = myInfoDao.getTickers();
                    }
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                //防止异常数据
                BKTribeCacheDBManager.getInstance().clearData();
            }
        }


        @Override
        public void onDestroy() {
            // Drops the ticker list when the host destroys the factory.
            tickers.clear();
        }

    }
}
