/*
 * Combines the market config and the ticker quotes from one response and turns them into lists of
 * string maps for display. getMarketData and getStockData both walk the same unmodified config
 * map, so index i of the market list matches index i of the outer stock list. Each stock entry is
 * joined to its quote by stock id.
 */
package com.ralrinia.app.protocol.stock;

import com.ralrinia.app.R;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  证券配置信息和ticker信息
 */
public class Stocks {
    private StockConfigs mStockConfigs;
    private StockTickers mStockTickers;

    public Stocks(String jsonData) throws JSONException {
        JSONObject stocks = new JSONObject(jsonData);
        // The response must hold both "config" and "stocks"; each is read as text and handed to
        // its own parser.
        mStockConfigs = new StockConfigs(stocks.getString("config"));
        mStockTickers = new StockTickers(stocks.getString("stocks"));
    }

    /**
     * Builds one map per market, holding only "market_name".
     */
    public List<Map<String, String>> getMarketData() {

        List<Map<String, String>> marketData = new ArrayList<>();
        for (Iterator itm = mStockConfigs.iterator(); itm.hasNext(); ) {

            StockConfig stockConfig = (StockConfig) itm.next();
            Map<String, String> cDataMap = new HashMap<>();

            cDataMap.put("market_name", stockConfig.name);
            marketData.add(cDataMap);
        }

        return marketData;

    }

    /**
     * Builds an outer list per market and an inner list per stock; each stock map holds config
     * fields, scaled prices, rounded volume, update time and a localized detail line.
     */
    public List<List<Map<String, String>>> getStockData() {

        List<List<Map<String, String>>> stockData = new ArrayList<>();
        for (Iterator itm = mStockConfigs.iterator(); itm.hasNext(); ) {
            StockConfig stockConfig = (StockConfig) itm.next();
            List<Map<String, String>> stockMarketData = new ArrayList<>();
            for (Iterator its = stockConfig.iterator(); its.hasNext(); ) {
                StockConfig.Stock stock = (StockConfig.Stock) its.next();
                Map<String, String> sDataMap = new HashMap<>();

                sDataMap.put("stock_name", stock.name);
                sDataMap.put("stock_fetch_name", stock.fetch_name);
                sDataMap.put("stock_url", stock.url);
                sDataMap.put("stock_market_id", stock.market_id);

                // Every stock id in the config must have a ticker entry, because the ticker's
                // fields are read directly below.
                StockTicker stockTicker =  getTickerByStockId(stock.id);
                // Each price is multiplied by 1000 before formatting, so a buy price of 0.0123 is
                // passed as 12.3.
                String priceBuy = FormatUtils.formatStockPrice(stockTicker.buy*1000.0);             // 1股=1000毫股
                String priceSell = FormatUtils.formatStockPrice(stockTicker.sell*1000.0);           // 1股=1000毫股
                String priceHigh = FormatUtils.formatStockPrice(stockTicker.high*1000.0);           // 1股=1000毫股
                String priceLow= FormatUtils.formatStockPrice(stockTicker.low*1000.0);              // 1股=1000毫股

                // Only the last price gets the "m" suffix in its own field; buy, sell, high and
                // low are stored without it and carry it only inside stock_detail.
                sDataMap.put("stock_last", (FormatUtils.formatStockPrice(stockTicker.last*1000.0) + "m"));
                sDataMap.put("stock_buy",priceBuy);
                sDataMap.put("stock_sell", priceSell);
                sDataMap.put("stock_high", priceHigh);
                sDataMap.put("stock_low", priceLow);

                // Math.round returns a long, which matches %d, so a volume of 1234.5 becomes
                // "1235".
                sDataMap.put("stock_vol",String.format("%d", Math.round(stockTicker.vol)));
                sDataMap.put("stock_update_time", stockTicker.update_time);

                // 1股=1000毫股
                StringBuilder stockDetail = new StringBuilder();
                // Labels come from string resources, and items are joined by four spaces, with no
                // separator after the last one.
                stockDetail.append(Misc.getStringAnyWhere(R.string.spot_buy)).append(" ").append(priceBuy).append("m"+"    ");
                stockDetail.append(Misc.getStringAnyWhere(R.string.spot_sell)).append(" ").append(priceSell).append("m"+"    ");
                stockDetail.append(Misc.getStringAnyWhere(R.string.market_high)).append(" ").append(priceHigh).append("m"+"    ");
                stockDetail.append(Misc.getStringAnyWhere(R.string.market_low)).append(" ").append(priceLow).append("m");

                sDataMap.put("stock_detail",stockDetail.toString());
                stockMarketData.add(sDataMap);
            }

            stockData.add(stockMarketData);
        }

        return stockData;

    }

    /**
     * Returns null when the tickers part has no entry for the id.
     */
    private StockTicker getTickerByStockId(String stockId) {

        return mStockTickers.getTickerById(stockId);
    }

}
