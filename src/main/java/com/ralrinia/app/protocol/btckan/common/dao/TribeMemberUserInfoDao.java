/*
 * Holds a member's profile fields plus a local isSelected flag, all public and set together by one
 * constructor. The selection flag is exposed in boxed form.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class TribeMemberUserInfoDao {

    public String userid;
    public String nickname;
    public String avatar;
    /**
     * An int, matching TribeMemberUserDao.getCtime, which returns it.
     */
    public int ctime;
    public String intro;
    public String vicon;
    public String vinfo;
    public boolean isSelected;

    public TribeMemberUserInfoDao(String userid, String nickname, String avatar, int ctime, String intro, String vicon, String vinfo, boolean isSelected) {
        this.userid = userid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.ctime = ctime;
        this.intro = intro;
        this.vicon = vicon;
        this.vinfo = vinfo;
        this.isSelected = isSelected;
    }

    /**
     * Autoboxes the primitive flag, so the result is never null.
     */
    public Boolean getSelected() {
        return isSelected;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCtime() {
        return ctime;
    }

    public String getIntro() {
        return intro;
    }

    public String getVicon() {
        return vicon;
    }

    public String getVinfo() {
        return vinfo;
    }
}
