/*
 * Read-only record of a banned chat user: session, user id, nickname, reason, avatar, vicon, a
 * can-post flag and a creation time. It has getters only, with no setters or constructor
 * arguments.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class BKBanUserDao implements Serializable {

    private String session_id;
    private String user_id;//userid
    private String nick_name;//userNickname
    private String remark;//禁言原因
    private String avatar;//用户头像
    private String vicon;
    private int can_post;//是否可发言
    private long created;

    public String getSessionId() {
        return session_id;
    }

    public String getUserId() {
        return user_id;
    }

    public String getNickName() {
        return nick_name;
    }

    public String getRemark() {
        return remark;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getVicon() {
        return vicon;
    }

    /**
     * Returned as an int; no boolean conversion is done here.
     */
    public int getCanPost() {
        return can_post;
    }

    public long getCreated() {
        return created;
    }

}
