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
 * One open order of the order list. amount is what is still unfilled at rate; initial_amount and
 * initial_rate are what the order was placed with (they default to amount and rate when missing).
 */
public class Order implements Serializable, IOrder {

    private final String id;
    private final String pair;
    private final TradeType type;
    private final double rate;
    private final double amount;
    private final double initialRate;
    private final double initialAmount;
    private final OrderStatus status;
    private final long timeUnix;

    /**
     * id, pair, type, rate and amount are required; a missing one throws JSONException.
     */
    public Order(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        id = jsonObject.getString("id");
        pair = jsonObject.getString("pair");
        type = TradeType.fromString(jsonObject.getString("type"));
        rate = jsonObject.getDouble("rate");
        amount = jsonObject.getDouble("amount");
        initialRate = jsonObject.optDouble("initial_rate", rate);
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
        return initialRate;
    }

    @Override
    public double getAveragePrice() {
        return rate;
    }

    @Override
    public double getTotalAmount() {
        return initialAmount;
    }

    @Override
    public double getFilledAmount() {
        return initialAmount - amount;
    }

    @Override
    public double getUnfilledAmount() {
        return amount;
    }

    /**
     * The time the order was placed, or now when the answer gives none.
     */
    @Override
    public Date getDate() {
        return timeUnix > 0 ? ConvertUtils.timeStampToDate(timeUnix) : new Date();
    }

    @Override
    public OrderStatus getStatus() {
        return status;
    }
}
