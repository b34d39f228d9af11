/*
 * Describes a chat card with its type, session, user, avatar, title and member count, set through
 * the constructor and otherwise read only.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class ChatCardDao implements Serializable {
    private String type;
    private String session_id;
    private String user_id;
    private String avatar;
    private String title;
    private int member;
    private String source_id;

    public String getType() {
        return type;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public int getMember() {
        return member;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    /**
     * Sets every field except source_id, which stays null until setSource_id is called; it is the
     * only field that can change after construction.
     */
    public ChatCardDao(String type, String session_id, String user_id, String avatar, String title, int member) {
        this.type = type;
        this.session_id = session_id;
        this.user_id = user_id;
        this.avatar = avatar;
        this.title = title;
        this.member = member;
    }
}
