/*
 * Parses one order record into fields and serves them through IOrder getters. side and state are
 * mapped through TradeType and OrderStatus, and created_at is parsed by
 * ConvertUtils.yunbiStringToDate.
 */
package com.ralrinia.app.protocol.thirdparty.yunbi;

import com.ralrinia.app.protocol.thirdparty.IOrder;
import com.ralrinia.app.protocol.thirdparty.OrderStatus;
import com.ralrinia.app.protocol.thirdparty.TradeType;
import com.ralrinia.app.util.ConvertUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Order implements IOrder{

    private String id;
    private TradeType side;
    private double price;
    private double avg_price;
    private OrderStatus state;
    private String market;
    private Date created_at;
    private double volume;
    private double remaining_volume;
    private double executed_volume;
    private int trades_count;
    private String ord_type;

    /**
     * Every key except ord_type is required, and a missing one throws JSONException; trades_count
     * must also read as an int.
     */
    public Order(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        id = jsonObject.getString("id");
        side = TradeType.fromString(jsonObject.getString("side"));
        price = jsonObject.getDouble("price");
        avg_price = jsonObject.getDouble("avg_price");
        state = OrderStatus.fromString(jsonObject.getString("state"));
        market = jsonObject.getString("market");
        created_at = ConvertUtils.yunbiStringToDate(jsonObject.getString("created_at"));
        volume = jsonObject.getDouble("volume");
        remaining_volume = jsonObject.getDouble("remaining_volume");
        executed_volume = jsonObject.getDouble("executed_volume");
        trades_count = jsonObject.getInt("trades_count");
        // optString gives "" when ord_type is absent.
        ord_type = jsonObject.optString("ord_type");
    }

    @Override
    public TradeType getTradeType() {
        return side;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public double getAveragePrice() {
        return avg_price;
    }

    /**
     * Unfilled, filled and total map to remaining_volume, executed_volume and volume. They are
     * returned as parsed, with no check that remaining plus executed equals volume.
     */
    @Override
    public double getUnfilledAmount() {
        return remaining_volume;
    }

    @Override
    public double getFilledAmount() {
        return executed_volume;
    }

    @Override
    public double getTotalAmount() {
        return volume;
    }

    @Override
    public Date getDate() {
        // Returns whatever ConvertUtils.yunbiStringToDate produced from created_at in the
        // constructor.
        return created_at;
    }

    @Override
    public OrderStatus getStatus() {
        return state;
    }

}
