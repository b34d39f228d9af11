/*
 * Event holding an id, a parameter JSON string, a type, a poster id and an int code, all set once
 * by the constructor and read through getters. The constructor takes code last, even though code
 * is the first field declared.
 */
package com.ralrinia.app.event;

public class WebJsEvent {
    private int code;
    private String id;
    private String parmaJson;
    private String type;
    private int posterId;

    public WebJsEvent(String id, String parmaJson, String type, int posterId, int code) {
        this.id = id;
        this.parmaJson = parmaJson;
        this.type = type;
        this.posterId = posterId;
        this.code = code;
    }
    public String getParmaJson() {
        return parmaJson;
    }

    public String getType() {
        return type;
    }

    public int getPosterId() {
        return posterId;
    }

    public int getCode() {
        return code;
    }

    public String getId() {
        return id;
    }
}
