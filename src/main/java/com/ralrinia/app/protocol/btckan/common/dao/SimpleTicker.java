/*
 * One pair's ticker is stored as primitive numbers, set field by field. Setters assign without
 * checks, so a high below the low or a negative volume is kept as given. Any field left unset
 * reads 0 rather than null.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * A pair's ticker: prices and volumes, with the 24-hour and UTC-day variants of open, high, low
 * and vol, and the time (milliseconds) they were taken.
 */
public class SimpleTicker {
    private String id;
    /**
     * If a reader divides by an unset open value, double arithmetic yields Infinity or NaN, not an
     * exception.
     */
    private double last;
    private double buy;
    private double sell;
    private double open;
    private double high;
    private double low;
    private double vol;
    /**
     * Each period group is set on its own; nothing keeps open_24 or open_utc consistent with open.
     */
    private double open_24;
    private double high_24;
    private double low_24;
    private double vol_24;
    private double open_utc;
    private double high_utc;
    private double low_utc;
    private double vol_utc;
    /**
     * A long, because a millisecond count quickly passes the int range.
     */
    private long time;

    public String getId() {
        return id;
    }

    /**
     * Replaces the id with no check, so a set id can be overwritten later, including with null.
     */
    public void setId(String id) {
        this.id = id;
    }

    public double getLast() {
        return last;
    }

    public void setLast(double last) {
        this.last = last;
    }

    public void setBuy(double buy) {
        this.buy = buy;
    }

    public void setSell(double sell) {
        this.sell = sell;
    }

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public void setVol(double vol) {
        this.vol = vol;
    }

    public double getOpen_24() {
        return open_24;
    }

    public void setOpen_24(double open_24) {
        this.open_24 = open_24;
    }

    public void setHigh_24(double high_24) {
        this.high_24 = high_24;
    }

    public void setLow_24(double low_24) {
        this.low_24 = low_24;
    }

    public void setVol_24(double vol_24) {
        this.vol_24 = vol_24;
    }

    public double getOpen_utc() {
        return open_utc;
    }

    public void setOpen_utc(double open_utc) {
        this.open_utc = open_utc;
    }

    public void setHigh_utc(double high_utc) {
        this.high_utc = high_utc;
    }

    public void setLow_utc(double low_utc) {
        this.low_utc = low_utc;
    }

    public void setVol_utc(double vol_utc) {
        this.vol_utc = vol_utc;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
