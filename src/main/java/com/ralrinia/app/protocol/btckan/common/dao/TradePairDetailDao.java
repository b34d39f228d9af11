package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

/**
 * A trading pair's details: its logos, its tags and its ticker (as JSON text).
 */
public class TradePairDetailDao implements Serializable {
    private LogosDao logos;
    private List<TagsDao> tags;
    private String ticker;

    public LogosDao getLogos() {
        return logos;
    }

    public List<TagsDao> getTagsDao() {
        return tags;
    }

    public String getTicker() {
        return ticker;
    }

    public static class LogosDao implements Serializable {
        private String icon;
        private String black_icon;

        public String getIcon() {
            return icon;
        }

        public String getBlack_icon() {
            return black_icon;
        }
    }

    /**
     * A tag of the pair ("innovate" for pairs in the innovation zone) with its title in Chinese
     * and English.
     */
    public static class TagsDao implements Serializable {
        private String type;
        private TitleDao title;

        public String getType() {
            return type;
        }

        public TitleDao getTitle() {
            return title;
        }
    }

    public static class TitleDao implements Serializable {
        private String zh;
        private String en;

        public String getZh() {
            return zh;
        }

        public String getEn() {
            return en;
        }
    }
}
