/*
 * Models a user's identity and role flags, with the user id as the sole basis of equality and
 * hashing, so a set or map holds one entry per id. Constructors fill different subsets of fields
 * and leave the rest at zero or null. Role flags are plain ints.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import android.text.TextUtils;

import com.ralrinia.app.util.QiNiuUtils;

import java.io.Serializable;

public class BaseUserInfo implements Serializable {
    public String user_id;
    public String nick_name;
    public String vicon;
    public String avatar;
    public long time;
    public int is_manager;
    public int is_leader_trade;//是否跟单员
    public int is_follower_trade;//是否被跟单
    public int is_admin;

    public int trade_level;
    public int hide_trade_level;//是否隐藏用户等级 1为隐藏

    public int can_post; //能够发帖

    public int copytrading; // 是否开启跟单

    public BaseUserInfo() {
    }

    public BaseUserInfo(String user_id, String nick_name, String vicon, String avatar, long time) {
        this.user_id = user_id;
        this.nick_name = nick_name;
        this.vicon = vicon;
        this.avatar = avatar;
        this.time = time;
    }

    /**
     * Like the five-argument form, but it also sets trade_level and hide_trade_level; the other
     * flags stay 0.
     */
    public BaseUserInfo(String user_id, String nick_name, int trade_level, int hide_trade_level, String vicon, String avatar, long time) {
        this.user_id = user_id;
        this.nick_name = nick_name;
        this.trade_level = trade_level;
        this.hide_trade_level = hide_trade_level;
        this.vicon = vicon;
        this.avatar = avatar;
        this.time = time;
    }

    public BaseUserInfo(String user_id) {
        this.user_id = user_id;
    }

    public String getId() {
        return user_id;
    }

    public void setId(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return nick_name;
    }

    public void setName(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getVicon() {
        return vicon;
    }

    /**
     * Treats vicon as a number. Null or empty gives false, "1" or "2" gives true and "0" gives
     * false. A non-numeric value such as "v" makes Integer.parseInt throw NumberFormatException.
     */
    public boolean getViconBoolean() {
        if (TextUtils.isEmpty(vicon)) {
            return false;
        }
        return Integer.parseInt(vicon) >= 1;
    }

    public void setVicon(String vicon) {
        this.vicon = vicon;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Passes the stored avatar to QiNiuUtils.getCropImageURL on every call; the result is not kept
     * in the instance.
     */
    public String getCropAvatar() {
        return QiNiuUtils.getCropImageURL(avatar, "");
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * PM 或者 用户信息所更新的时间
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof BaseUserInfo) {
            BaseUserInfo tempObj = (BaseUserInfo) obj;
            // TextUtils.isEmpty treats null and empty alike, so a user with a null id equals one
            // with an empty id, and all users without an id equal one another.
            if (TextUtils.isEmpty(this.user_id) && TextUtils.isEmpty(tempObj.user_id)) {
                return true;
            } else {
                // At this point at most one id is empty. If it is this one, the other has an id
                // and the result is false; otherwise the two strings are compared.
                if (!TextUtils.isEmpty(this.user_id)) {
                    return this.user_id.equals(tempObj.user_id);
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Mirrors equals: every user without an id hashes to 0, and equal ids give equal String
        // hashes, which keeps hashed collections consistent.
        return TextUtils.isEmpty(user_id) ? 0 : user_id.hashCode();
    }

    public void setIsAdmin(int is_admin) {
        this.is_admin = is_admin;
    }

    public int getIsAdmin() {
        return is_admin;
    }

    public int getIsManager() {
        return is_manager;
    }

    public void setIsManager(int is_manager) {
        this.is_manager = is_manager;
    }

    public int getIsLeaderTrade() {
        return is_leader_trade;
    }

    public void setIsLeaderTrade(int is_trade) {
        this.is_leader_trade = is_trade;
    }

    public int getIsFollowerTrade() {
        return is_follower_trade;
    }

    public void setIsFollowerTrade(int follower_trade) {
        this.is_follower_trade = follower_trade;
    }

    public int getCopytrading() {
        return copytrading;
    }

    public void setCopytrading(int copytrading) {
        this.copytrading = copytrading;
    }

    public int getCanPost() {
        return can_post;
    }

    public void setCanPost(int can_post) {
        this.can_post = can_post;
    }
}
