/*
 * Describes a currency by code, symbol and icon, with three int support flags. Each isSupport
 * method returns true only when its flag equals exactly 1, so 0, 2 or -1 all give false, while the
 * getSupport methods return the raw int.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class CurrencySymbol implements Serializable {

    private String code;
    private String symbol;
    private String icon;
    private int support_quick;
    private int support_custom;
    private int support_fiat;

    public String getCode() {
        return this.code;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getSupportQuick() {
        return this.support_quick;
    }

    public int getSupportCustom() {
        return this.support_custom;
    }
    public int getSupportFiat() {
        return this.support_fiat;
    }

    public boolean isSupportQuick() {
        return this.support_quick == 1;
    }

    public boolean isSupportCustom() {
        return this.support_custom == 1;
    }

    public boolean isSupportFiat() {
        return this.support_fiat == 1;
    }

}
