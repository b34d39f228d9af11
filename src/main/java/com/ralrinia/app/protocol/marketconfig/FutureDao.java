package com.ralrinia.app.protocol.marketconfig;

import java.io.Serializable;

/**
 * Future record of the market config: its type (the key markets name it by, "swap" for perpetual
 * swaps) and its title.
 */
public class FutureDao implements Serializable {
    private String title;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
