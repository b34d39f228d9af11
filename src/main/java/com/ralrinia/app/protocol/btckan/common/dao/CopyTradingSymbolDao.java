package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * A symbol that copy trading can follow; active is 1 when it is chosen.
 */
public class CopyTradingSymbolDao {
    private String id;
    private String name;
    private String icon;
    private String black_icon;
    public int active;

    public CopyTradingSymbolDao(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getBlackIcon() {
        return black_icon;
    }

    public void setActive(int active) {
        this.active = active;
    }
}
