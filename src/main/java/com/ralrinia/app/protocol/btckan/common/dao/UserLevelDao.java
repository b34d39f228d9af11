/*
 * Serializable description of a user's level for display, built through a chain of constructors
 * that all delegate to the eight-argument one. Each shorter constructor fills the strings it lacks
 * with "" and the hidden flag with 0, so unset text fields are empty rather than null unless the
 * caller passes null. Every field is public and also readable through a getter.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class UserLevelDao implements Serializable {
    public int type;
    public String levelString; // 等级描述
    public int level;
    public int isHideTradeLevel;
    public String userId;    // 用户id
    public String nickName;  // 用户昵称
    public String eventValue;
    public String desc;      // 说明

    /**
     * The two-argument form goes through the three-argument one, so levelString and every other
     * string end up as "", and isHideTradeLevel ends up as 0.
     */
    public UserLevelDao(int type, int level) {
        this(type, level, "");
    }

    public UserLevelDao(int type,int level, String levelString) {
        this(type, level, levelString,0,"","","","");
    }

    public UserLevelDao(int type,int level, String levelString, String desc) {
        this(type, level, levelString,0,"", "", "", desc);
    }

    /**
     * These forms pass "" for levelString, so getLevelString returns an empty string rather than
     * null.
     */
    public UserLevelDao(int type, int level, int isHideTradeLevel, String userId) {
        this(type, level, "", isHideTradeLevel, userId, "", "", "");
    }

    public UserLevelDao(int type, int level, int isHideTradeLevel, String userId, String nickName, String eventValue) {
        this(type, level, "", isHideTradeLevel, userId, nickName, eventValue, "");
    }

    public UserLevelDao(int type, int level, int isHideTradeLevel, String userId, String nickName, String eventValue, String desc) {
        this(type, level, "", isHideTradeLevel, userId, nickName, eventValue, desc);
    }

    public UserLevelDao(int type, int level,String levelString, int isHideTradeLevel, String userId, String nickName, String eventValue, String desc) {
        this.type = type;
        this.level = level;
        this.levelString = levelString;
        this.isHideTradeLevel = isHideTradeLevel;
        this.userId = userId;
        this.nickName = nickName;
        this.eventValue = eventValue;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public String getLevelString() {
        return levelString;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Turns the int into a boolean; only 1 means hidden, and the 0 set by the shorter constructors
     * reads as false.
     */
    public boolean getIsHideTradeLevel() {
        return isHideTradeLevel == 1;
    }

    public String getUserId() {
        return userId;
    }

    public String getEventValue() {
        return eventValue;
    }

    public String getNickName() {
        return nickName;
    }

    public String getDesc() {
        return desc;
    }
}
