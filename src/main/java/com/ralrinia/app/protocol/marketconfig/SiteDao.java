/*
 * Serializable site record with a logo, url, English and Chinese names, a site key and further
 * string fields. getTitle chooses the Chinese or English name based on Misc.isChineseEnvironment.
 * MarketPairConfig builds its display names and site title from that choice.
 */
package com.ralrinia.app.protocol.marketconfig;

import com.ralrinia.app.util.Misc;

import java.io.Serializable;

public class SiteDao implements Serializable {
    private String logo;
    private String url;
    private String name_en;
    private String name_cn;
    private String site_key;
    private String down;
    private String black_logo;

    public String getNameEn() {
        return name_en;
    }

    public void setNameEn(String name_en) {
        this.name_en = name_en;
    }

    public String getNameCn() {
        return name_cn;
    }

    public void setNameCn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getDown() {
        return down;
    }

    public void setDown(String down) {
        this.down = down;
    }

    public String getSiteKey() {
        return site_key;
    }

    /**
     * Returns the name for the detected language even when it is null; it does not fall back to
     * the other language. A missing name therefore reaches MarketPairConfig's concatenations
     * unchanged.
     */
    public String getTitle() {
        if (Misc.isChineseEnvironment()) {
            return name_cn;
        } else {
            return name_en;
        }
    }

    public String getUrl() {
        return url;
    }

    public String getLogo() {
        return logo;
    }

    public void setSiteKey(String site_key) {
        this.site_key = site_key;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBlack_logo() {
        return black_logo;
    }

    public void setBlack_logo(String black_logo) {
        this.black_logo = black_logo;
    }
}
