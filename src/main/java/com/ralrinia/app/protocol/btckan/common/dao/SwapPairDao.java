/*
 * Describes one entry of a swap pair list as a plain serializable bean. Each display property of
 * the pair's own coin (symbol, name, title, icon, black icon, decimal, coin and token) has a
 * std-prefixed twin for the standard coin it is paired with. Values go in and out through
 * accessors with no checks. Only the min and max getters change what they hand back, and SwapPairs
 * carries a list of these objects.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.util.ConvertUtils;

import java.io.Serializable;

public class SwapPairDao implements Serializable {
    /**
     * Nothing here checks that symbol and stdSymbol are set, non-null or different; an unset value
     * simply comes back as null.
     */
    private String symbol;
    private String stdSymbol;

    private String name;

    private String title;

    private String stdName;

    private String stdTitle;
    /** 最小数量 */
    private String min;
    /** 最大数量 */
    private String max;

    /**
     * decimal and stdDecimal are ints that stay 0 when never set, so a reader cannot tell an unset
     * value from an explicit 0.
     */
    private int decimal;

    private String icon;
    /**
     * icon and blackIcon are independent strings; neither getter falls back to the other when one
     * is null.
     */
    private String blackIcon;
    private int stdDecimal;

    private String stdIcon;
    private String stdBlackIcon;
    /** 币种简称 */
    private String coin;
    /** 币种名 */
    private String token;
    /** 币种简称 */
    private String stdCoin;
    /** 币种名 */
    private String stdToken;
    /** 对标准币比率 */
    private double rate;
    /** 0法币, 非0数字货币 */
    private int type;

    /**
     * An unset rate reads as 0.0, not as a missing value.
     */
    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getStdSymbol() {
        return stdSymbol;
    }

    public void setStdSymbol(String stdSymbol) {
        this.stdSymbol = stdSymbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStdName() {
        return stdName;
    }

    public void setStdName(String stdName) {
        this.stdName = stdName;
    }

    public String getStdTitle() {
        return stdTitle;
    }

    public void setStdTitle(String stdTitle) {
        this.stdTitle = stdTitle;
    }

    /**
     * Passes the stored text through ConvertUtils.subZeroAndDot on every read, so what is returned
     * may differ from what setMin stored; the setter keeps its argument unchanged.
     */
    public String getMin() {
        return ConvertUtils.subZeroAndDot(min);
    }

    public void setMin(String min) {
        this.min = min;
    }

    /**
     * Same treatment as getMin, applied to max on each read rather than once when the value is
     * set.
     */
    public String getMax() {
        return ConvertUtils.subZeroAndDot(max);
    }

    public void setMax(String max) {
        this.max = max;
    }

    public int getDecimal() {
        return decimal;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStdCoin() {
        return stdCoin;
    }

    public void setStdCoin(String stdCoin) {
        this.stdCoin = stdCoin;
    }

    public String getStdToken() {
        return stdToken;
    }

    public void setStdToken(String stdToken) {
        this.stdToken = stdToken;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBlackIcon() {
        return blackIcon;
    }

    public void setBlackIcon(String blackIcon) {
        this.blackIcon = blackIcon;
    }

    public String getStdIcon() {
        return stdIcon;
    }

    public void setStdIcon(String stdIcon) {
        this.stdIcon = stdIcon;
    }

    public String getStdBlackIcon() {
        return stdBlackIcon;
    }

    public void setStdBlackIcon(String stdBlackIcon) {
        this.stdBlackIcon = stdBlackIcon;
    }

    public int getStdDecimal() {
        return stdDecimal;
    }

    /**
     * An unset type is 0, so it lands in the same case as an explicit 0.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
