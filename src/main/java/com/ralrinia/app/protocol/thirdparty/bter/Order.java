/*
 * Wraps one order object of a JSON reply, read once in the constructor, and answers the IOrder
 * queries from those fields. The remaining and original amounts together give the filled part, and
 * optional keys fall back to defaults so a partial object still parses.
 */
package com.ralrinia.app.protocol.thirdparty.bter;

import com.ralrinia.app.protocol.thirdparty.IOrder;
import com.ralrinia.app.protocol.thirdparty.OrderStatus;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.ConvertUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One open order of the order list: "amount" is what is left, "initial_amount" what was ordered.
 */
public class Order implements Serializable, IOrder {

    private String id;
    private String pair;
    private TradeType type;
    private double rate;
    private double amount;
    private double initialAmount;
    private OrderStatus status;
    private long timeUnix;

    /**
     * Throws JSONException when id, pair, type, rate or amount is missing or not convertible; the
     * last three keys are optional.
     */
    public Order(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        id = jsonObject.getString("id");
        pair = jsonObject.getString("pair");
        type = TradeType.fromString(jsonObject.getString("type"));
        rate = jsonObject.getDouble("rate");
        amount = jsonObject.getDouble("amount");
        // With no "initial_amount" the order counts as untouched: the initial amount equals the
        // remaining one, so getFilledAmount gives 0.
        initialAmount = jsonObject.optDouble("initial_amount", amount);
        status = OrderStatus.fromString(jsonObject.optString("status", "open"));
        timeUnix = jsonObject.optLong("time_unix", 0);
    }

    public String getPair() {
        return pair;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public TradeType getTradeType() {
        return type;
    }

    @Override
    public double getPrice() {
        return rate;
    }

    @Override
    public double getAveragePrice() {
        // Only one price is given per order, so the average is the order's rate.
        return rate;
    }

    @Override
    public double getTotalAmount() {
        return initialAmount;
    }

    @Override
    public double getFilledAmount() {
        // Example: initial_amount 2 and amount 0.5 give 1.5 filled.
        return initialAmount - amount;
    }

    @Override
    public double getUnfilledAmount() {
        return amount;
    }

    @Override
    public Date getDate() {
        // A time_unix of 0 or absent yields the current time, as a fresh Date at each call.
        return timeUnix > 0 ? ConvertUtils.timeStampToDate(timeUnix) : new Date();
    }

    @Override
    public OrderStatus getStatus() {
        return status;
    }
}
