/*
 * Pairs an event name with a params string; both are fixed by the constructor, since there are no
 * setters.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class AppMarketConfigDao {

    private String eventName;
    private String params;

    public AppMarketConfigDao(String opEvent, String params) {
        this.eventName = opEvent;
        this.params = params;
    }

    public String getEventName() {
        return eventName;
    }

    public String getParams() {
        return params;
    }
}
