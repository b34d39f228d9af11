package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * A way to sort the lead traders: its key and the text shown for it.
 */
public class CopyTradingFilterDao {
    private String type;
    private String content;

    public CopyTradingFilterDao(String content, String type) {
        this.content = content;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
