/*
 * Parses a candlestick reply once Result judges it successful. It reads the row list, the version
 * and two optional counters from "data", rewrites each row's first column as a long, and keeps a
 * rebuilt JSON string in mData for charting. On failure only duration and id are set, and the
 * other fields keep their defaults.
 */
package com.ralrinia.app.protocol.chart;

import com.ralrinia.app.protocol.Result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CandleStickData extends Result {

    private String mData;
    private CandleStickPeriod duration;

    private String id;
    private String version;
    private int index_kline_count;
    private int fixed_timezone;
    private String direct_id;

    public CandleStickData(String json, CandleStickPeriod duration, String id) throws JSONException {
        super(json);

        this.duration = duration;
        this.id = id;

        if (!isSuccess())
            return;

        JSONObject object = new JSONObject(json);

        // "list" and "version" are required here and throw JSONException if absent, whereas the
        // counters default to 0 and direct_id defaults to "".
        JSONArray data = object.getJSONObject("data").getJSONArray("list");

        version = object.getJSONObject("data").getString("version");

        index_kline_count = object.getJSONObject("data").optInt("index_kline_count");
        fixed_timezone = object.getJSONObject("data").optInt("fixed_timezone");
        direct_id = object.getJSONObject("data").optString("direct_id", "");

        for (int i = 0; i < data.length(); i++) {
            JSONArray subData = data.getJSONArray(i);
            // getLong also accepts numeric strings, so for example the string "1700000000000" is
            // written back as the number 1700000000000.
            subData.put(0, subData.getLong(0));
        }

        // The rebuilt string wraps only the rows and the two counters in an old-style success
        // envelope; version and direct_id are kept outside it.
        mData = "{\"result\":\"success\", \"data\": " + data.toString() + ",\"index_kline_count\":" + index_kline_count + ",\"fixed_timezone\":" + fixed_timezone + "}";
    }

    public final String getChartData() {
        return mData;
    }

    public String getVersion() {
        return version;
    }

    public String getmData() {
        return mData;
    }

    public CandleStickPeriod getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getDirectId() {
        return direct_id;
    }
}
