package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

/**
 * A category a coin belongs to: its key and the title of its tab.
 */
public class CoinCategoryDao implements Serializable {
    private String key;
    public String title;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }
}
