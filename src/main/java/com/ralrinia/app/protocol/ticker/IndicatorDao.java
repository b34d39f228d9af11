package com.ralrinia.app.protocol.ticker;

import java.util.List;

/**
 * The parameters of one chart indicator (such as "MA" or "MACD"), as the hosting page sets them.
 */
public class IndicatorDao {
    private String key;
    private List<String> params;

    public String getKey() {
        return key;
    }

    public List<String> getParams() {
        return params;
    }
}
