/*
 * Builds a GET request for the m_shift_candlestick endpoint and parses the reply into
 * CandleStickData using the configured period and id. Unlike the plain candlestick task, it reads
 * nothing from params. The type always comes from the period's data grouping and the host always
 * comes from Config. The only other query parts are the index period fragment and an optional
 * trade pair, so the setters must run before execution.
 */
package com.ralrinia.app.protocol.chart;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class GetStrategyCandleStickTask extends SimpleHttpTask<String, Void, CandleStickData> {

    /**
     * Must be set before every run, because the URL's type is read from it whether or not isIndex
     * is set.
     */
    private CandleStickPeriod candleStickPeriod;
    private String index_market_type;
    private boolean isIndex;
    private String id = "";
    private String trade_pair;

    @Override
    protected HttpUriRequest onMakeRequest(String... params) throws Exception {
        // Maps index period tags to fragments such as "&index_market_type=month"; for a non-index
        // task the fragment is empty.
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
        } else {
            index_market_type = "";
        }
        if (!Misc.isEmptyOrNull(trade_pair)) {
            // Added after the index fragment, giving for example
            // "&index_market_type=year&trade_pair=X".
            index_market_type += "&trade_pair=" + trade_pair;
        }
        return new HttpGet(Config.getInstance().getHost() + "v2/quote/chart/m_shift_candlestick?&type=" + candleStickPeriod.getDataGrouping() + index_market_type);
    }

    @Override
    protected CandleStickData onParseResponse(String response, HttpUriRequest httpUriRequest) throws Exception {
        return new CandleStickData(response, candleStickPeriod, id);
    }

    public void setDuration(CandleStickPeriod candleStickPeriod) {
        this.candleStickPeriod = candleStickPeriod;
    }

    public void setIndex(boolean i) {
        isIndex = i;
    }

    public void setId(String i) {
        this.id = i;
    }

    public void setTrade_pair(String trade_pair) {
        this.trade_pair = trade_pair;
    }
}
