/*
 * Serializable mining record for one pool or a coin total, filled by Mining.getMonitorItem. It
 * holds current and next income in BTC, CNY and USD, the hash rate, paid and unpaid amounts, the
 * update time and the coin. Totals have id "-1".
 */
package com.ralrinia.app.protocol.mining;

import com.ralrinia.app.util.CoinType;

import java.io.Serializable;
import java.util.Date;

public class MonitorItem implements Serializable {
    public String pool_id;
    public double income_btc;
    public double next_income_btc;
    public double income_cny;
    public double next_income_cny;
    public double income_usd;
    public double next_income_usd;
    public double hash_rate;
    public double unpaid;
    public double paid;
    public Date update_time;
    public String pool_name;
    public String name;
    public String id;
    public CoinType coin;
}
