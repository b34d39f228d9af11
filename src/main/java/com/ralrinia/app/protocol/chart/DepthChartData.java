/*
 * Holds a depth-chart reply both as raw JSON and as a Gson-bound DepthChartDao. A static converter
 * rebuilds a reply in the DepthChartDao_old layout, with prices passed through ConvertUtils for a
 * given currency and rate string. The converter parses the input through this class's own
 * constructor and copies converted ticker prices into the old structure. It then converts the
 * first element of each ask and bid row in place and serializes the result with Gson.
 */
package com.ralrinia.app.protocol.chart;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.DepthChartDao;
import com.ralrinia.app.protocol.btckan.common.dao.DepthChartDao_old;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.PriceCurrency;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DepthChartData extends Result {

    private String mJson;

    /**
     * The Result superclass parses the same string first; mDao and mJson are set from it
     * afterwards.
     */
    public DepthChartData(String json) throws JSONException {
        super(json);
        mDao = new Gson().fromJson(json, DepthChartDao.class);
        mJson = json;
    }

    /**
     * Public, and assigned only in the constructor; conversionByRates reuses its depth row lists
     * by reference.
     */
    public DepthChartDao mDao;

    public String getJson() {
        return mJson;
    }

    public static String conversionByRates(PriceCurrency currency, String rates, String jsonForTarget) throws JSONException {
        boolean hasData = true;
        JSONObject object = new JSONObject(jsonForTarget);
        // A "data" member that is an empty array returns the input untouched. A non-array "data"
        // makes getJSONArray throw JSONException, and a missing one lets conversion proceed.
        if (object.has("data")) {
            if (object.getJSONArray("data").length() <= 0) {
                hasData = false;
            }
        }

        if (!hasData) {
            return jsonForTarget;
        }

        // The parsed ticker and depth are dereferenced without checks, so both must be present in
        // the input.
        DepthChartData conversionBC = new DepthChartData(jsonForTarget);
        DepthChartDao_old bcOld = new DepthChartDao_old();
        bcOld.ticker = new DepthChartDao_old.TickerDao();
        bcOld.ticker.buy = new DepthChartDao_old.TickerDao.PriceDao();
        // Each ticker price is converted twice with the same arguments, so its cny and usd fields
        // receive the same value.
        bcOld.ticker.buy.cny = ConvertUtils.conversionRate_AnalysisFragment(currency, rates, conversionBC.mDao.ticker.getBuy());
        bcOld.ticker.buy.usd = ConvertUtils.conversionRate_AnalysisFragment(currency, rates, conversionBC.mDao.ticker.getBuy());

        bcOld.ticker.sell = new DepthChartDao_old.TickerDao.PriceDao();
        bcOld.ticker.sell.cny = ConvertUtils.conversionRate_AnalysisFragment(currency, rates, conversionBC.mDao.ticker.getSell());
        bcOld.ticker.sell.usd = ConvertUtils.conversionRate_AnalysisFragment(currency, rates, conversionBC.mDao.ticker.getSell());

        bcOld.ticker.high = new DepthChartDao_old.TickerDao.PriceDao();
        bcOld.ticker.high.cny = ConvertUtils.conversionRate_AnalysisFragment(currency, rates, conversionBC.mDao.ticker.getHigh());
        bcOld.ticker.high.usd = ConvertUtils.conversionRate_AnalysisFragment(currency, rates, conversionBC.mDao.ticker.getHigh());

        bcOld.ticker.low = new DepthChartDao_old.TickerDao.PriceDao();
        bcOld.ticker.low.cny = ConvertUtils.conversionRate_AnalysisFragment(currency, rates, conversionBC.mDao.ticker.getLow());
        bcOld.ticker.low.usd = ConvertUtils.conversionRate_AnalysisFragment(currency, rates, conversionBC.mDao.ticker.getLow());

        bcOld.ticker.last = new DepthChartDao_old.TickerDao.PriceDao();
        bcOld.ticker.last.cny = ConvertUtils.conversionRate_AnalysisFragment(currency, rates, conversionBC.mDao.ticker.getLast());
        bcOld.ticker.last.usd = ConvertUtils.conversionRate_AnalysisFragment(currency, rates, conversionBC.mDao.ticker.getLast());

        bcOld.depth = new DepthChartDao_old.DepthDao();
        // The old structure takes the very same row lists, so the in-place conversion below also
        // changes conversionBC.mDao's rows.
        bcOld.depth.asks = conversionBC.mDao.depth.asks;
        bcOld.depth.bids = conversionBC.mDao.depth.bids;

        conversionDepth(currency, rates, bcOld.depth.asks);
        conversionDepth(currency, rates, bcOld.depth.bids);

        return new Gson().toJson(bcOld);
    }

    /**
     * Replaces element 0 of every row with its converted value and leaves the rest of the row
     * unchanged; a null list is skipped.
     */
    private static void conversionDepth(PriceCurrency currency, String rates, List<List<Double>> depth) {
        if (depth != null) {
            for (List<Double> data : depth)
                data.set(0, ConvertUtils.conversionRate_AnalysisFragment(currency, rates, data.get(0)));
        }
    }

}
