/*
 * Event holding a message's type, text, reply JSON and session id, taken by the constructor in
 * that order. The fields are public and are also exposed through getters, where getReplyJson reads
 * reply_json.
 */
package com.ralrinia.app.event;

public class SendMsgEvent {

    public SendMsgEvent(String type, String text, String reply_json, String session_id) {
        this.type = type;
        this.text = text;
        this.reply_json = reply_json;
        this.session_id = session_id;
    }
    public String type;
    public String text;
    public String reply_json;
    public String session_id;

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getReplyJson() {
        return reply_json;
    }
}
