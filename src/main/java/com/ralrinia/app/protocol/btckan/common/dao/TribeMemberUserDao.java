/*
 * Represents one tribe member, combining membership fields such as level, status and counters with
 * a nested TribeMemberUserInfoDao profile. The profile getters read from user_info. When user_info
 * is null they return an empty string or 0 instead of throwing a NullPointerException.
 * getCropAvatar builds on getAvatar, so it gets the same fallback.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.util.QiNiuUtils;

public class TribeMemberUserDao {

    public String gid;

    public String getGid() { return gid; }

    public String userid;
    public String getUserid() { return userid; }

    public String getNickname() {
        if (user_info == null) {
            return "";
        }

        return user_info.nickname;
    }

    public String info;

    public String getInfo() {
        return info;
    }

    /**
     * Passes getAvatar's result, which is "" when user_info is null, with an empty suffix to
     * QiNiuUtils.getCropImageURL.
     */
    public String getCropAvatar() {
        return QiNiuUtils.getCropImageURL(getAvatar(), "");
    }

    public String getAvatar() {
        if (user_info == null) {
            return "";
        }

        return user_info.avatar;
    }


    public int level;

    public int getLevel() {
        return level;
    }

    /**
     * Returns user_info.vicon, the same value as getVicon.
     */
    public String getVip() {
        if (user_info == null) {
            return "";
        }

        return user_info.vicon;
    }

    public TribeMemberUserInfoDao user_info;

    public TribeMemberUserInfoDao getUserInfo() {
        return user_info;
    }

    /**
     * Reads the profile's ctime, not this object's own public ctime field; with no profile it
     * returns 0.
     */
    public int getCtime() {
        if (user_info == null) {
            return 0;
        }

        return user_info.ctime;
    }

    public String getVicon() {
        if (user_info == null) {
            return "";
        }

        return user_info.vicon;
    }

    public String getVinfo() {
        if (user_info == null) {
            return "";
        }

        return user_info.vinfo;
    }

    public String getIntro() {
        if (user_info == null) {
            return "";
        }

        return user_info.intro;
    }

    public String id;
    public int status;

    public int getStatus() { return status; }
    public int ask_nums;
    public int blog_nums;
    public int exp_time;
    public int feed_nums;
    public int get_content;
    public int last_time;
    /**
     * Member-level ctime, separate from user_info.ctime and not returned by getCtime.
     */
    public int ctime;
}
