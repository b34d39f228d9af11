/*
 * One share option with a title, a tag and an image given either as an int or as a URL string.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class ShareWayDao implements Serializable{
    public String title;
    public int image;

    public String imageUrl;
    public String tag;

    /**
     * The int constructor sets imageUrl to "" and the URL constructor sets image to 0, so the
     * field not supplied always holds its empty value.
     */
    public ShareWayDao(String title, int image, String tag) {
        this.title = title;
        this.image = image;
        this.tag = tag;
        this.imageUrl = "";
    }

    public ShareWayDao(String title, String imageUrl, String tag) {
        this.title = title;
        this.image = 0;
        this.imageUrl = imageUrl;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }

    public String getTag() {
        return tag;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
