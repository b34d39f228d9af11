/*
 * Response that adds to the ResultDao fields a list of ScatteredDao symbols, one separate
 * tokenInfo entry, a system user id and a limit string.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

public class ScatteredListDao extends ResultDao implements Serializable {

    /**
     * Has a getter but no setter, so it is null unless filled from outside. It stays text, and any
     * numeric parsing is left to callers.
     */
    private String limit;

    private List<ScatteredDao> symbols;

    private String systemUserId;

    private ScatteredDao tokenInfo;

    public ScatteredDao getTokenInfo() {
        return tokenInfo;
    }

    public void setTokenInfo(ScatteredDao tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    public String getSystemUserId() {
        return systemUserId;
    }

    public void setSystemUserId(String systemUserId) {
        this.systemUserId = systemUserId;
    }

    public List<ScatteredDao> getSymbols() {
        return symbols;
    }

    public void setSymbols(List<ScatteredDao> symbols) {
        this.symbols = symbols;
    }

    public String getLimit() {
        return limit;
    }

}
