/*
 * Holds a price and a volume as floats behind plain getters and setters, with no checks on either
 * value.
 */
package com.ralrinia.app.Kchart.bean;

/**
 * 深度
 */
public class DepthDataBean {

    /**
     * 委托量
     */
    private float mVolume;
    /**
     * 委托价
     */
    private float mPrice;

    public float getVolume() {
        return mVolume;
    }

    public void setVolume(float volume) {
        mVolume = volume;
    }

    public float getPrice() {
        return mPrice;
    }

    public void setPrice(float price) {
        mPrice = price;
    }
}
