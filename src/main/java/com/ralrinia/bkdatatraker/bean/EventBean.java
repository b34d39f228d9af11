package com.ralrinia.bkdatatraker.bean;

/**
 * The event key of a tracking record, sent as JSON in Config.event_key.
 */
public class EventBean {

    public String event_id;

    public String event_type;

    public long duration;

    public EventBean(String eventId, String eventType, long duration) {
        this.event_id = eventId;
        this.event_type = eventType;
        this.duration = duration;
    }
}
