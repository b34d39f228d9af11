/*
 * Four share strings are set one at a time through setters. Nothing checks that all four are set,
 * so any left unset stays null.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

/**
 * The invitation share that goes with a share: its link, title, text and image.
 */
public class Dt42Dao implements Serializable {
    private String share_url;
    private String share_title;
    private String share_content;
    private String share_image;

    public String getShare_url() {
        return share_url;
    }

    /**
     * Stores the link as given, with no check for null or empty text.
     */
    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }
}
