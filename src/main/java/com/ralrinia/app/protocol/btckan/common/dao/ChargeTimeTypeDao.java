package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * A term a tribe membership can be paid for: its name, its length in days and whether it is the
 * one chosen.
 */
public class ChargeTimeTypeDao {
    private final String name;
    private final int days;
    private boolean selected;

    public ChargeTimeTypeDao(String name, int days, boolean selected) {
        this.name = name;
        this.days = days;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
