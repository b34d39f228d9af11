/*
 * Gives a read-only view of one order: id, trade type, price and average price, total, filled and
 * unfilled amounts, date and status.
 */
package com.ralrinia.app.protocol.thirdparty;

import java.util.Date;

public interface IOrder {
    String getId();

    TradeType getTradeType();

    double getPrice();

    double getAveragePrice();

    double getTotalAmount();

    double getFilledAmount();

    double getUnfilledAmount();

    Date getDate();

    OrderStatus getStatus();
}
