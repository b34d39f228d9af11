package com.ralrinia.app.protocol.ticker;

import java.util.HashMap;
import java.util.Map;

/**
 * The last ticker answer of each market, as GetMarketTickerRichTask received it. It is dropped
 * when the language changes, since the answers carry texts in the language they were asked in.
 */
public class TickerCache {
    private static final Map<String, String> sTickers = new HashMap<>();

    static synchronized void put(String marketId, String response) {
        sTickers.put(marketId, response);
    }

    public static synchronized void clear() {
        sTickers.clear();
    }
}
