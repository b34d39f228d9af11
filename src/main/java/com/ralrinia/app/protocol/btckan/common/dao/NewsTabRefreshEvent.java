/*
 * Event object carrying a tag that starts as "refresh" and can be replaced through setEventTag.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class NewsTabRefreshEvent {
    private String eventTag = "refresh";

    public String getEventTag() {
        return eventTag;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }
}
