/*
 * Read-only coin name and logo; nothing in the class assigns them, so values come only through
 * deserialization or reflection.
 */
package com.ralrinia.app.protocol.customticker;

import java.io.Serializable;

public class CoinInfoEntity implements Serializable {

    private String logo;
    private String coin;

    public String getLogo() {
        return logo;
    }

    public String getCoin() {
        return coin;
    }
}
