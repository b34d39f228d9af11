package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * One trading pair in a market list. last, vol and the open prices come from the ticker; the
 * current price (last in the chosen currency) and the turnover are worked out by the list.
 */
public class MarketPairDao {
    private String id;
    private String symbol;
    private double last;
    private double open;
    private double open_24;
    private double open_utc;
    private double vol;
    private double vol_24;
    private double vol_utc;
    private double currentPrice;
    private double turnover;

    public String getId() {
        return id;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public double getLast() {
        return last;
    }

    public void setLast(double last) {
        this.last = last;
    }

    public double getOpen() {
        return open;
    }

    public double getOpen_24() {
        return open_24;
    }

    public double getOpen_utc() {
        return open_utc;
    }

    public double getVol() {
        return vol;
    }

    public void setVol(double vol) {
        this.vol = vol;
    }

    public double getVol_24() {
        return vol_24;
    }

    public void setVol_24(double vol_24) {
        this.vol_24 = vol_24;
    }

    public double getVol_utc() {
        return vol_utc;
    }

    public void setVol_utc(double vol_utc) {
        this.vol_utc = vol_utc;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public double getTurnover() {
        return turnover;
    }

    public void setTurnover(double turnover) {
        this.turnover = turnover;
    }
}
