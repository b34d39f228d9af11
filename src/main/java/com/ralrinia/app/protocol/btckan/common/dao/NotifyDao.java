/*
 * Plain record of one notification: id, type string, creation time, read flag, sending user,
 * content text and action code. Each accessor keeps its field's snake_case name and reads or
 * writes the field unchanged. Nothing here interprets the type string or the numeric codes; that
 * is left to callers.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class NotifyDao {
    private int notify_id;
    private String notify_type;
    /**
     * Stored as a long with no unit conversion here; callers must know the unit the source uses.
     */
    private long notify_ctime;
    /**
     * An int, not a boolean, so callers compare it against the source's read code themselves.
     */
    private int notify_is_read;
    /**
     * Not set by this class; stays null unless setNotify_from_user is called.
     */
    private SourceUser notify_from_user;
    private String notify_content;
    private int notify_action;

    public int getNotify_id() {
        return notify_id;
    }

    public void setNotify_id(int notify_id) {
        this.notify_id = notify_id;
    }

    public String getNotify_type() {
        return notify_type;
    }

    public void setNotify_type(String notify_type) {
        this.notify_type = notify_type;
    }

    public long getNotify_ctime() {
        return notify_ctime;
    }

    public void setNotify_ctime(long notify_ctime) {
        this.notify_ctime = notify_ctime;
    }

    public int getNotify_is_read() {
        return notify_is_read;
    }

    public void setNotify_is_read(int notify_is_read) {
        this.notify_is_read = notify_is_read;
    }

    public SourceUser getNotify_from_user() {
        return notify_from_user;
    }

    public void setNotify_from_user(SourceUser notify_from_user) {
        this.notify_from_user = notify_from_user;
    }

    public String getNotify_content() {
        return notify_content;
    }

    public void setNotify_content(String notify_content) {
        this.notify_content = notify_content;
    }

    public int getNotify_action() {
        return notify_action;
    }

    public void setNotify_action(int notify_action) {
        this.notify_action = notify_action;
    }
}
