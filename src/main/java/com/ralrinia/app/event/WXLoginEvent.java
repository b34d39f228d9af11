package com.ralrinia.app.event;

/**
 * The authorisation code that the WeChat login returned.
 */
public class WXLoginEvent {
    private final String code;

    public WXLoginEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
