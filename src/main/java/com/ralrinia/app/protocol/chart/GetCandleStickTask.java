/*
 * Builds and parses a GET request for candlestick data from the m_candlestick quote endpoint.
 * Callers configure the task through its setters before it runs. onMakeRequest then combines that
 * state with the params array (market id at index 0, type at index 1, an optional since timestamp
 * at index 3) to assemble the query string. onParseResponse hands the raw response, the configured
 * period and the id to CandleStickData. The index period fragment and the trade pair filter are
 * rebuilt on every request.
 */
package com.ralrinia.app.protocol.chart;

import android.text.TextUtils;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SimpleHttpTask;

import java.util.Calendar;
import java.util.TimeZone;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class GetCandleStickTask extends SimpleHttpTask<String, Void, CandleStickData> {

    /**
     * Must be set whenever isIndex is true, because onMakeRequest dereferences it in that case; it
     * is also passed to CandleStickData when parsing.
     */
    private CandleStickPeriod candleStickPeriod;
    private String version;
    private String time_zone;
    /**
     * Scratch value that onMakeRequest overwrites at the start of every call, so nothing stored
     * here carries over between requests.
     */
    private String index_market_type;
    private boolean isIndex;
    private String id = "";
    private String trade_pair;
    private String priceType;

    /**
     * Sent unchanged as the line_chart query parameter; defaults to 0.
     */
    private int line_chart = 0;
    /**
     * When null or empty, the host from Config is used instead. Either host must end with a slash,
     * because the path is appended to it directly.
     */
    public String customHost = "";


    @Override
    protected HttpUriRequest onMakeRequest(String... params) throws Exception {
        String market_id = params[0];
        String type = params[1];
        // For index periods the type from params[1] is discarded and replaced by the period's data
        // grouping; for example, NINETY_DAYS_INDEX adds "&index_market_type=3month".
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
            }else if (tag==CandleStickPeriod.NINETY_DAYS_INDEX.getTag()){
                index_market_type = "&index_market_type=3month";
            } else {
                index_market_type = "";
            }
            type = candleStickPeriod.getDataGrouping();
        } else {
            index_market_type = "";
        }
        if (!Misc.isEmptyOrNull(trade_pair)) {
            // Appended after any index fragment, giving for example
            // "&index_market_type=day&trade_pair=X".
            index_market_type =index_market_type + "&trade_pair=" + trade_pair;
        }
        String host;

        if (Misc.isEmptyOrNull(customHost)) {
            host = Config.getInstance().getHost();
        } else {
            host = customHost;
        }

        // The since filter is added only when a fourth param exists and is non-null. A non-numeric
        // value makes Long.valueOf throw NumberFormatException out of onMakeRequest.
        if (params.length > 3) {
            String since = params[3];
            if (since != null) {
                long since_ts = Long.valueOf(since);
                return new HttpGet(host + "v2/quote/chart/m_candlestick?since=" + since_ts + "&market_id=" + market_id.trim() + "&type=" + type + "&version=" + version + index_market_type + "&timezone=" + time_zone + "&price_type=" + priceType + "&switch_direct=1&line_chart="+line_chart);
            }
        }
        return new HttpGet(host + "v2/quote/chart/m_candlestick?market_id=" + market_id.trim() + "&type=" + type + "&version=" + version + index_market_type + "&timezone=" + time_zone + "&price_type=" + priceType + "&switch_direct=1&line_chart="+line_chart);
    }

    @Override
    protected CandleStickData onParseResponse(String response, HttpUriRequest httpUriRequest) throws Exception {
        return new CandleStickData(response, candleStickPeriod, id);
    }

    public void setDuration(CandleStickPeriod duration) {
        this.candleStickPeriod = duration;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTimeZone(String s) {
        time_zone = s;
    }

    public void setIndex(boolean i) {
        isIndex = i;
    }

    public void setId(String i) {
        this.id = i;
    }

    public void setTrade_pair(String trade_pair){
        this.trade_pair = trade_pair;
    }

    public void setPriceType(String price_type){
        this.priceType = price_type;
    }

    public void setLineChart(int line_char){
        this.line_chart = line_char;
    }

    /**
     * 获取给定时间戳所在当天的零点（默认时区 GMT+8）
     */
    private long getStartTimeOfDay(long offset, String zone) {
        String timeZone = "GMT+8";
        if (!TextUtils.isEmpty(zone)) {
            timeZone = zone;
        }
        TimeZone tz = TimeZone.getTimeZone(timeZone);

        Calendar c = Calendar.getInstance(tz);

        c.setTimeInMillis(offset);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public void setCustomHost(String host) {
        customHost = host;
    }
}
