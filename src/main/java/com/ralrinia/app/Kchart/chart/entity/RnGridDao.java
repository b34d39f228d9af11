package com.ralrinia.app.Kchart.chart.entity;

/**
 * One grid-trading price line handed over from React Native as JSON: its price, direction (1 for
 * buy, otherwise sell) and whether it is the grid's upper or lower bound (1 when it is).
 */
public class RnGridDao {
    private float price;
    private int direction;
    private int upper;
    private int lower;

    public float getPrice() {
        return price;
    }

    public int getDirection() {
        return direction;
    }

    public int getUpper() {
        return upper;
    }

    public int getLower() {
        return lower;
    }
}
