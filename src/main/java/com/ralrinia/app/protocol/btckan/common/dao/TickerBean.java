/*
 * Holds a market ticker snapshot in public fields: pair id, sell, buy, open, last, high, low and
 * vol prices plus a long time. It also has separate _utc and _24 variants of open, high, low and
 * vol, each kept independently.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class TickerBean implements Serializable {
    /**
     * id : BTCC/ETH
     * sell : 51940.0
     * buy : 51920
     * open : 50528.67
     * last : 51938.1
     * time : 1534683691791
     * low : 48500
     * vol : 5513668.0
     * high : 52018.0
     */

    public String id;
    public double sell;
    public double buy;
    public double open;
    public double last;
    public long time;
    public double low;
    public double vol;
    public double high;

    public double vol_utc;
    public double vol_24;
    public double open_utc;
    public double open_24;
    public double high_utc;
    public double high_24;
    public double low_utc;
    public double low_24;
}
