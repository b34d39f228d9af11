/*
 * Holds one recommendation entry: type and icon strings, a title and description each in two
 * languages, a SimpleTicker and an ActionDao. Fields are public and also have getters and setters,
 * which touch the same values.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

/**
 * 交易所推荐
 */
public class RecommendMarketDao implements Serializable {
    public String type;
    public String icon;
    public LanguageDao title;
    public LanguageDao desc;
    public SimpleTicker ticker;
    public ActionDao action;

    public String getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public LanguageDao getTitle() {
        return title;
    }

    public LanguageDao getDesc() {
        return desc;
    }

    public SimpleTicker getTicker() {
        return ticker;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(LanguageDao title) {
        this.title = title;
    }

    public void setDesc(LanguageDao desc) {
        this.desc = desc;
    }

    public void setTicker(SimpleTicker ticker) {
        this.ticker = ticker;
    }

    public void setAction(ActionDao action) {
        this.action = action;
    }

    public ActionDao getAction() {
        return action;
    }

    /**
     * Nested holder for one text in en and zh; it has no fallback, so a caller wanting the other
     * language when one is null must choose it itself.
     */
    public static class LanguageDao implements Serializable {
        public String en;
        public String zh;

        public String getEn() {
            return en;
        }

        public String getZh() {
            return zh;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public void setZh(String zh) {
            this.zh = zh;
        }
    }
}
