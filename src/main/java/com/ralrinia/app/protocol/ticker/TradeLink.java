package com.ralrinia.app.protocol.ticker;

import java.io.Serializable;

/**
 * A link to trade a market elsewhere: its title and address.
 */
public class TradeLink implements Serializable {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
