/*
 * Holds a card's chart data: unit, title, rate and profit as strings, plus a list of KLineBean
 * points. Only the point list has a setter here, so it alone can be replaced after the others are
 * set.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.Kchart.bean.KLineBean;

import java.io.Serializable;
import java.util.List;

public class CardGraphDao implements Serializable {
    private String unit;
    private String title;
    private String rate;
    private String profit;
    private List<KLineBean> profit_items;

    public String getUnit() {
        return unit;
    }


    public String getTitle() {
        return title;
    }

    public String getRate() {
        return rate;
    }

    public String getProfit() {
        return profit;
    }

    public List<KLineBean> getProfitItems() {
        return profit_items;
    }

    public void setProfitItems(List<KLineBean> profit_items) {
        this.profit_items = profit_items;
    }
}
