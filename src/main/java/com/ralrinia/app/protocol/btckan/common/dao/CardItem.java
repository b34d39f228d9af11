/*
 * Value for one labelled money entry with a currency and a visibility flag. The class has no
 * setters, so changing any of these means building a new CardItem.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class CardItem {
    private String name;
    private String currency;
    private double money;
    private boolean visible;//false:默认不可见

    public CardItem(String name, String currency, double money, boolean visible) {
        this.name = name;
        this.currency = currency;
        this.money = money;
        this.visible = visible;
    }

    public String getName() {
        return name;
    }

    public String getCurrency() {
        return currency;
    }

    public double getMoney() {
        return money;
    }

    public boolean isVisible() {
        return visible;
    }

}
