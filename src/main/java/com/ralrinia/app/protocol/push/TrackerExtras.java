/*
 * Parses a tracking event's JSON into page name, event type, event name and event key strings,
 * each empty when absent, and flags success when the JSON parsed.
 */
package com.ralrinia.app.protocol.push;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackerExtras {

    private boolean success = false;

    public TrackerExtras(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            // These fields are declared below the constructor; having no initializers there, they
            // keep the values assigned here, while success's initializer runs before this body.
            page_name = jsonObj.optString("page_name");
            event_type = jsonObj.optString("event_type");
            event_name = jsonObj.optString("event_name");
            event_key = jsonObj.optString("event_key");
            success = true;
        } catch (JSONException e) {
            success = false;
        }
    }

    /** 页面名称 */
    private String page_name;
    /** 事件类型 */
    private String event_type;
    /** 事件名称 */
    private String event_name;
    /** 事件参数 */
    private String event_key;

    public boolean isSuccess() {
        return success;
    }

    public String getPageName() {
        return page_name;
    }

    public String getEventType() {
        return event_type;
    }

    public String getEventName() {
        return event_name;
    }

    public String getEventKey() {
        return event_key;
    }
}
