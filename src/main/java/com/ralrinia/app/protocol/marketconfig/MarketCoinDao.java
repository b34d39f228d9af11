/*
 * Holds one coin row of the all-market-config reply, which doSQLManage passes to insertCoins, and
 * picks a display name by locale.
 */
package com.ralrinia.app.protocol.marketconfig;

import com.ralrinia.app.util.Misc;

import java.io.Serializable;

public class MarketCoinDao implements Serializable {
    private String name_cn;
    private String name_en;
    private String symbol;
    private String coin_key;
    private String hide_price;

    public String getNameCn() {
        return name_cn;
    }

    public void setNameCn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getNameEn() {
        return name_en;
    }

    public void setNameEn(String name_en) {
        this.name_en = name_en;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getCoinKey() {
        return coin_key;
    }

    public String getHidePrice() {
        return hide_price;
    }

    public void setHidePrice(String hide_price) {
        this.hide_price = hide_price;
    }

    /**
     * Only the exact string "1" hides the price; null, "0" or any other text gives false.
     */
    public boolean isHidePrice(){
        return "1".equals(hide_price);
    }

    public void setCoinKey(String coin_key) {
        this.coin_key = coin_key;
    }

    public String getCoinNameOther() {
        // Same result as getTitle and getCoinName: name_cn when Misc reports a Chinese
        // environment, otherwise name_en, either of which may be null.
        return getTitle();
    }

    public String getTitle(){
        return Misc.isChineseEnvironment() ? name_cn : name_en;
    }

    public String getName(){
        return coin_key;
    }

    public String getCoinName(){
        return Misc.isChineseEnvironment() ? getNameCn() : getNameEn();
    }
}
