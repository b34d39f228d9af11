package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * A hot flash news item recommended under a topic: its title, how hot it is and where a tap
 * leads.
 */
public class TopicRecommenderWeiboDao {
    private String id;
    private String title;
    private String hot_volume;
    private ActionDao action;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHotVolume() {
        return hot_volume;
    }

    public ActionDao getAction() {
        return action;
    }
}
