package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

/**
 * The head of a common card: who shares it (title, image and their tags), a second line with its
 * own image and tag, a label image and the time (seconds).
 */
public class BKSiteCommonCardHeaderDataDao implements Serializable {
    private String title;
    private String title_tag;
    private String image;
    private String sub_title;
    private String sub_title_tag;
    private String sub_image;
    private String tag;
    private long time;

    public String getTitle() {
        return title;
    }

    public String getTitleTag() {
        return title_tag;
    }

    public String getImage() {
        return image;
    }

    public String getSubTitle() {
        return sub_title;
    }

    public String getSubTitleTag() {
        return sub_title_tag;
    }

    public String getSubImage() {
        return sub_image;
    }

    public String getTag() {
        return tag;
    }

    public long getTime() {
        return time;
    }
}
