package com.ralrinia.app.protocol.notification;

import com.ralrinia.app.util.CoinType;

import java.io.Serializable;

/**
 * One custom price notification, as the editor fills and saves it. A one-market notification
 * carries secondMarketId "-1"; a two-market one watches the difference between two markets.
 */
public class Notification implements Serializable {

    public String id;
    public CoinType coinType;
    public String marketId;
    public String secondMarketId;
    public PriceSource priceSource;
    public PriceSource secondPriceSource;
    public DifferenceType differenceType;
    public Sign direction;
    public double value;
    public boolean sendEmail;

    /** ONE_MARKET when no second market is given ("-1" or empty), TWO_MARKETS otherwise. */
    public NotificationType getMode() {
        return secondMarketId == null || secondMarketId.isEmpty() || "-1".equals(secondMarketId)
                ? NotificationType.ONE_MARKET : NotificationType.TWO_MARKETS;
    }

    public Notification copy() {
        Notification other = new Notification();
        other.id = id;
        other.coinType = coinType;
        other.marketId = marketId;
        other.secondMarketId = secondMarketId;
        other.priceSource = priceSource;
        other.secondPriceSource = secondPriceSource;
        other.differenceType = differenceType;
        other.direction = direction;
        other.value = value;
        other.sendEmail = sendEmail;
        return other;
    }
}
