/*
 * Event object whose type names what happened, such as REFRESH_INFO. isNeedRefresh is always true,
 * because the only constructor sets it and no setter exists.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class ContractEvent {
    public static final String REFRESH_INFO = "refresh_info";

    private String eventType;
    private boolean isNeedRefresh;

    public ContractEvent(String eventType) {
        this.eventType = eventType;
        this.isNeedRefresh = true;
    }

    public String getEventType() {
        return eventType;
    }

    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }
}
