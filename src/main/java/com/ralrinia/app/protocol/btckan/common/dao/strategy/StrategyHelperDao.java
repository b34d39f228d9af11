package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

/**
 * Where the help on a strategy is: its type (a page, an article …) and the value that finds it.
 */
public class StrategyHelperDao extends ResultDao {
    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
