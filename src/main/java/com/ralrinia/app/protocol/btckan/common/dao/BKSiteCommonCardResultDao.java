package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * A common card as the server returns it; the same fields as BKSiteCommonCardDao, so one can be
 * mapped onto the other by Gson.
 */
public class BKSiteCommonCardResultDao extends ResultDao {
    private String id;
    private String type;
    private String url;
    private String card_data;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getCardData() {
        return card_data;
    }
}
