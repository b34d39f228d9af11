/*
 * Fetches mark rates with an Apache HttpGet on the configured host and saves them into Config.
 * Rate.parseRate reads the response's data object, keeps its text as content, and builds a
 * two-level map from each top-level key to its ticker symbols and string values. onParseResponse
 * then passes both to Config.saveRate. The task's own result is null, so callers read the rates
 * from Config.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SimpleHttpTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class MarkRateTask extends SimpleHttpTask<Void, Void, MarkRateTask.Rate> {

    @Override
    protected HttpUriRequest onMakeRequest(Void... voids) throws Exception {
        return new HttpGet(Config.getInstance().getHost() + "v2/quote/price/m_rate");
    }

    @Override
    protected Rate onParseResponse(String s, HttpUriRequest httpUriRequest) throws Exception {
        // Example: the body {"data":{"usd":{"btc":"1.2"}}} gives content {"usd":{"btc":"1.2"}} and
        // the map usd → {btc → "1.2"}.
        Rate rate = new Rate();
        rate.parseRate(s);
        Config.getInstance().saveRate(rate.getContent(), rate.getMarkRateMap());
        return null;
    }

    public static class Rate {

        private Map<String, Map<String, String>> markRateMap;
        private String content = "";

        /**
         * For null or empty input, content stays empty and the map stays null. A JSONException,
         * such as a missing data key or a non-object value under data, is printed and swallowed.
         * Content may already be set at that point, while the map is left partly filled.
         */
        public void parseRate(String strRate) {
            if (!Misc.isEmptyOrNull(strRate)) {
                try {
                    JSONObject object = new JSONObject(strRate);
                    JSONObject data = object.getJSONObject("data");
                    content = data.toString();

                    Iterator<String> keys = data.keys();
                    markRateMap = new HashMap<>();
                    while(keys.hasNext()) {
                        String relCnySymbol = keys.next().toString();
                        JSONObject markRateJO = data.getJSONObject(relCnySymbol);
                        Iterator<String> markRateTickerSymbolKeys = markRateJO.keys();
                        Map<String, String> markRateTickerMap = new HashMap<>();
                        while(markRateTickerSymbolKeys.hasNext()) {
                            String ticker_symbol = markRateTickerSymbolKeys.next().toString();
                            // optString stores every value as text, numbers included, so each leaf
                            // of the map is a String.
                            markRateTickerMap.put(ticker_symbol, markRateJO.optString(ticker_symbol));
                        }
                        markRateMap.put(relCnySymbol, markRateTickerMap);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        public Map<String, Map<String, String>> getMarkRateMap() {
            return markRateMap;
        }

        public String getContent() {
            return content;
        }
    }
}
