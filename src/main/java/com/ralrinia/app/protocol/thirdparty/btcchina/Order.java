/*
 * One account order from the BTCChina getOrders reply, exposed through IOrder. Orders fills the
 * public fields straight from JSON. amount holds the part still open, amount_original holds the
 * full size, and the filled amount is derived from both.
 */
package com.ralrinia.app.protocol.thirdparty.btcchina;

import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.thirdparty.IOrder;
import com.ralrinia.app.protocol.thirdparty.OrderStatus;
import com.ralrinia.app.protocol.thirdparty.TradeType;

import java.io.Serializable;
import java.util.Date;

public class Order implements Serializable, IOrder {

    public long id;
    public TradeType type;
    public double price;
    public CurrencyType currency;
    /**
     * Amount still unfilled; getUnfilledAmount returns it unchanged.
     */
    public double amount;
    public double amount_original;

    public Date date;
    public OrderDetail detail;
    public OrderStatus status;

    @Override
    public TradeType getTradeType() {
        return type;
    }

    @Override
    public String getId() {
        return String.valueOf(id);
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public double getAveragePrice() {
        // Reads detail, so detail must be set. Orders always assigns one, with an average of 0
        // when the reply has no details.
        return detail.getAveragePrice();
    }

    @Override
    public double getUnfilledAmount() {
        return amount;
    }

    @Override
    public double getFilledAmount() {
        // Example: amount_original 2.0 and amount 0.5 give a filled amount of 1.5.
        return amount_original - amount;
    }

    @Override
    public double getTotalAmount() {
        return amount_original;
    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public OrderStatus getStatus() {
        return status;
    }
}
