/*
 * Serializable order marker for a candlestick chart, bound by Gson, with equals and hashCode
 * defined over all four fields.
 */
package com.ralrinia.app.protocol.chart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CandleStickOrderDao implements Serializable {
    /**
     * Gson reads either "quantity" or "cnt" into this field and writes "quantity"; the side field
     * likewise also accepts "direction".
     */
    @SerializedName(value = "quantity", alternate = "cnt")
    private float quantity;
    private float price;
    private long time;

    @SerializedName(value = "order_side", alternate = "direction")
    private String order_side;

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getOrderSide() {
        return order_side;
    }

    public void setOrderSide(String order_side) {
        this.order_side = order_side;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CandleStickOrderDao)) return false;

        CandleStickOrderDao that = (CandleStickOrderDao) o;

        // Floats widen exactly to double, so Double.compare gives value equality in which NaN
        // equals NaN and 0.0 differs from -0.0. This matches Double.hashCode below.
        if (Double.compare(that.quantity, quantity) != 0) return false;
        if (Double.compare(that.price, price) != 0) return false;
        if (time != that.time) return false;
        // Sides match when both are null or both hold equal strings.
        return order_side == null && that.order_side == null || (order_side != null && order_side.equals(that.order_side));
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals with the usual 31 multiplier, so equal objects
        // hash equally.
        int result = Double.hashCode(quantity);
        result = 31 * result + Double.hashCode(price);
        result = 31 * result + Long.hashCode(time);
        result = 31 * result + (order_side != null ? order_side.hashCode() : 0);
        return result;
    }
}
