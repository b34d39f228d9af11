/*
 * Event carrying a session id, a message id and an int status, all stored as given.
 */
package com.ralrinia.app.event;

public class HelpfulMsgEvent {
    public HelpfulMsgEvent(String sessionId, String msgId,int status) {
        this.sessionId = sessionId;
        this.msgId = msgId;
        this.status = status;
    }

    public String sessionId;
    public String msgId;
    public int status;
}
