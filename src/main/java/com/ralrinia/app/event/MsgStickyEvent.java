/*
 * Event carrying one message id string, stored as given.
 */
package com.ralrinia.app.event;

public class MsgStickyEvent {
    public MsgStickyEvent(String msgId) {
        this.msgId = msgId;
    }
    public String msgId;

}
