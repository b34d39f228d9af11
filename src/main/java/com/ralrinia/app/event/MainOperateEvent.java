/*
 * Event pairing a type string with a show flag; TYPE_LEADING_TRADER is the only type value defined
 * here.
 */
package com.ralrinia.app.event;

public class MainOperateEvent {

    public static String TYPE_LEADING_TRADER = "isLeadingTrader";

    public MainOperateEvent(String type, boolean show) {
        this.type = type;
        this.show = show;
    }

    String type;
    boolean show;

    public String getType() {
        return type;
    }

    public boolean isShow() {
        return show;
    }
}
