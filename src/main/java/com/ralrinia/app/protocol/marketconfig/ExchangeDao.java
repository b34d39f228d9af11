/*
 * Serializable holder for an exchange key, the site key it belongs to and an unselected flag;
 * unselected starts at 0 until setUnselected changes it.
 */
package com.ralrinia.app.protocol.marketconfig;

import java.io.Serializable;

public class ExchangeDao implements Serializable {
    private String key;
    private String site_key;
    private int unselected = 0;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSite_key() {
        return site_key;
    }

    public void setSite_key(String site_key) {
        this.site_key = site_key;
    }

    public int getUnselected() {
        return unselected;
    }

    public void setUnselected(int unselected) {
        this.unselected = unselected;
    }
}
