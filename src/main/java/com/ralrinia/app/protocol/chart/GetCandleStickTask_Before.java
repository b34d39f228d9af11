/*
 * Builds a GET request for candlestick data older than a given timestamp, using the same
 * m_candlestick endpoint, and parses the reply into CandleStickData. Callers set the period, index
 * flag, time zone, price type, line chart value and optional host before running. The params carry
 * the market id, the type and the before timestamp. Unlike the since request, it sends no version
 * or trade pair and parses with an empty id.
 */
package com.ralrinia.app.protocol.chart;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class GetCandleStickTask_Before extends SimpleHttpTask<String, Void, CandleStickData> {

    private CandleStickPeriod candleStickPeriod;
    private String time_zone;
    private String index_market_type;
    private boolean isIndex;
    private String priceType;
    private int line_chart = 0;
    public String customHost = "";


    @Override
    protected HttpUriRequest onMakeRequest(String... params) throws Exception {
        String market_id = params[0];
        String type = params[1];
        // params[2] is parsed unconditionally, so every call must pass at least three params with
        // a numeric third one; otherwise an exception leaves onMakeRequest.
        long before_ts = Long.valueOf(params[2]);

        // Periods without a mapping here fall into the empty branch.
        if (isIndex) {
            int tag = candleStickPeriod.getTag();
            if (tag == CandleStickPeriod.DAY_INDEX.getTag()) {
                index_market_type = "&index_market_type=day";
            } else if (tag == CandleStickPeriod.WEEK_INDEX.getTag()) {
                index_market_type = "&index_market_type=week";
            } else if (tag == CandleStickPeriod.MONTH_INDEX.getTag()) {
                index_market_type = "&index_market_type=month";
            } else if (tag == CandleStickPeriod.YEAR_INDEX.getTag()) {
                index_market_type = "&index_market_type=year";
            } else if (tag == CandleStickPeriod.ALL_INDEX.getTag()) {
                index_market_type = "&index_market_type=all";
            } else if (tag == CandleStickPeriod.NINETY_DAYS_INDEX.getTag()) {
                index_market_type = "&index_market_type=3month";
            } else {
                index_market_type = "";
            }

            // Index periods replace the caller's type with the period's data grouping, so
            // candleStickPeriod must be set whenever isIndex is true.
            type = candleStickPeriod.getDataGrouping();
        } else {
            index_market_type = "";
        }

        String host;
        // A null or empty customHost falls back to the configured host. Either value needs a
        // trailing slash, because the path is appended directly.
        if (Misc.isEmptyOrNull(customHost)) {
            host = Config.getInstance().getHost();
        } else {
            host = customHost;
        }
        return new HttpGet(host + "v2/quote/chart/m_candlestick?before=" + before_ts + "&market_id=" + market_id.trim() + "&type=" + type + index_market_type + "&timezone=" + time_zone + "&price_type=" + priceType + "&switch_direct=1&line_chart="+line_chart);
    }

    @Override
    protected CandleStickData onParseResponse(String response, HttpUriRequest httpUriRequest) throws Exception {
        // The id argument here is always the empty string.
        return new CandleStickData(response, candleStickPeriod, "");
    }

    public void setDuration(CandleStickPeriod duration) {
        this.candleStickPeriod = duration;
    }

    public void setIndex(boolean i) {
        isIndex = i;
    }
    public void setTimeZone(String s) {
        time_zone = s;
    }
    public void setPriceType(String price_type){
        this.priceType = price_type;
    }
    public void setLineChart(int line_char){
        this.line_chart = line_char;
    }

    public void setCustomHost(String host) {
        customHost = host;
    }
}
