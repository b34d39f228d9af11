/*
 * Holds one user search result with id, nickname, remark, avatar and a friend flag, all read-only.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class BKSearchUserDao implements Serializable{
    private String user_id;

    private String nickname;

    private String remark;

    private String avatar;

    private int is_friend;

    public String getUserId(){
        return user_id;
    }

    public String getNickName(){
        return nickname;
    }

    public String getRemark(){
        return remark;
    }

    public String getAvatar(){
        return avatar;
    }

    /**
     * Only is_friend equal to 1 counts; 0, 2 or any other value gives false.
     */
    public boolean isFriend(){
        return is_friend==1;
    }
}
