package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

/**
 * A common card as it is shared and kept in the card table: its id, type and url, the card's data
 * as JSON, and the time (milliseconds) that data was fetched.
 */
public class BKSiteCommonCardDao implements Serializable {
    private String id;
    private String type;
    private String url;
    private String card_data;
    private long card_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCardData() {
        return card_data;
    }

    public void setCard_data(String card_data) {
        this.card_data = card_data;
    }

    public long getCardTime() {
        return card_time;
    }

    public void setCardTime(long card_time) {
        this.card_time = card_time;
    }
}
