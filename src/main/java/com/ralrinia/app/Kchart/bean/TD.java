package com.ralrinia.app.Kchart.bean;

/**
 * TD sequential setting: whether the buy and sell counts are drawn on the candles. Stored as JSON
 * by Config.
 */
public class TD {
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
