/*
 * Describes a single chat message: its session, sender, creation time, id, type, JSON body and
 * encryption flag, plus the session's group settings and the sender's profile. Every field is
 * private with a plain getter and setter, so nothing is derived or checked. Flags such as
 * is_group, is_silent and is_friend stay ints and msg_encrypt stays a String, leaving their
 * meaning to callers.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class BKChatOneMsgDao implements Serializable {

    /**
     * Numeric id kept apart from msg_id, which is the message's string id.
     */
    private int id;
    private String session_id;
    private String user_id;
    private long created;
    private String msg_id;//消息id
    private String msg_type;//消息类型
    private String msg_json;//消息内容
    private String msg_encrypt;//是否加密

    private String remind;//有值说明有人@

    //群
    private int is_group;//是群聊就是1 否则0
    /**
     * Join type is a String, while the other group flags are ints.
     */
    private String group_join_type;//加群方式
    private int is_silent;//是否免打扰
    /**
     * Holds a tab id, not a position, and defaults to 0 when unset.
     */
    private int chat_tab;//群标签id
    private int is_friend;//0:否 1:是

    //用户信息
    private String nick_name;
    private String avatar;

    private int special;

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    /**
     * Message type is a free String; no set of accepted types is enforced here.
     */
    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getMsg_json() {
        return msg_json;
    }

    public void setMsg_json(String msg_json) {
        this.msg_json = msg_json;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getMsg_encrypt() {
        return msg_encrypt;
    }

    public void setMsg_encrypt(String msg_encrypt) {
        this.msg_encrypt = msg_encrypt;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getCreated() {
        return created;
    }

    /**
     * Created is a long; no unit conversion is applied on set or get.
     */
    public void setCreated(long created) {
        this.created = created;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIs_group() {
        return is_group;
    }

    /**
     * The setter takes any int; nothing restricts is_group to 0 or 1.
     */
    public void setIs_group(int is_group) {
        this.is_group = is_group;
    }

    public String getGroup_join_type() {
        return group_join_type;
    }

    public void setGroup_join_type(String group_join_type) {
        this.group_join_type = group_join_type;
    }

    public int getIs_silent() {
        return is_silent;
    }

    public void setIs_silent(int is_silent) {
        this.is_silent = is_silent;
    }

    public int getChat_tab() {
        return chat_tab;
    }

    public void setChat_tab(int chat_tab) {
        this.chat_tab = chat_tab;
    }

    public int getSpecial() {
        return special;
    }

    public void setSpecial(int special) {
        this.special = special;
    }
}
