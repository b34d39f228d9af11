/*
 * Plain holder for one category, filled field by field by the Categories constructor; marketCoins
 * starts as an empty list so that constructor can add market ids without a null check.
 */
package com.ralrinia.app.protocol.marketconfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Category implements Serializable {
    public String id;
    public String title;
    public List<MarketCoin> marketCoins=new ArrayList<>();
    public String type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<MarketCoin> getMarketCoins() {
        return marketCoins;
    }

    public String getType() {
        return type;
    }
}
