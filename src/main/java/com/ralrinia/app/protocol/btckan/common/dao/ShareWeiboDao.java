package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

/**
 * A flash news item shared into a post: its id and title.
 */
public class ShareWeiboDao implements Serializable {
    private String id;
    private String title;

    public ShareWeiboDao(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
