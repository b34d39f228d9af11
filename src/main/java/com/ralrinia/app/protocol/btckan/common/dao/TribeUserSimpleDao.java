/*
 * Compact user entry, the type listed in TribeSearchUserDao.items, mapped by Gson. SerializedName
 * annotations bind underscore or lowercase payload keys to camel-case fields. Besides plain
 * accessors, getCropAvatar turns the stored avatar into a cropped image URL through QiNiuUtils.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.util.QiNiuUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TribeUserSimpleDao implements Serializable {

    /**
     * SerializedName fixes the JSON key, so renaming the Java field keeps the mapping, while
     * changing the annotation value changes which key is read and written.
     */
    @SerializedName("userid")
    private String userId;
    @SerializedName("nickname")
    private String nickName;
    /**
     * No annotation here or on intro, so Gson uses the field name itself as the key.
     */
    private String avatar;
    @SerializedName("ctime")
    private int cTime;
    @SerializedName("vicon")
    private String vIcon;
    @SerializedName("vinfo")
    private String vInfo;
    private String intro;
    @SerializedName("hot_val")
    private int hotVal;
    @SerializedName("follow_status")
    private int followStatus;
    @SerializedName("follow_time")
    private int followTime;

    /**
     * Passes the raw avatar and an empty second argument to QiNiuUtils.getCropImageURL; getAvatar
     * returns the uncropped value.
     */
    public String getCropAvatar() {
        return QiNiuUtils.getCropImageURL(avatar, "");
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCTime() {
        return cTime;
    }

    public void setCTime(int cTime) {
        this.cTime = cTime;
    }

    public String getVIcon() {
        return vIcon;
    }

    public void setVIcon(String vIcon) {
        this.vIcon = vIcon;
    }

    public String getVInfo() {
        return vInfo;
    }

    public void setVInfo(String vInfo) {
        this.vInfo = vInfo;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getHotVal() {
        return hotVal;
    }

    public void setHotVal(int hotVal) {
        this.hotVal = hotVal;
    }

    public int getFollowTime() {
        return followTime;
    }

    public void setFollowTime(int followTime) {
        this.followTime = followTime;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }
}
