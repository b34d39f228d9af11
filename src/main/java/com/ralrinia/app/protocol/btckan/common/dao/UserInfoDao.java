/*
 * Serializable user profile layered on ResultDao: identity, display data, counts, trade data,
 * permission flags and two nested info objects. Many flags are stored as ints and exposed as
 * booleans that are true only when the int equals 1, while others such as is_new and
 * hide_trade_level are returned raw. trade_level is kept as a string, and getTradeLevel parses it
 * to an int, treating empty or null as 0. can_send, is_friend, can_transfer and remark are public,
 * so they can be set directly as well as through accessors.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import androidx.annotation.Nullable;

import com.ralrinia.app.util.Misc;

import java.io.Serializable;

public class UserInfoDao extends ResultDao implements Serializable {

    private String userid;
    private String gid;
    private String vicon;      // 大V图标
    private String vinfo;      // 大V说明
    private String nickname;   // 会员的名字
    private String avatar;     // 头像的url
    private int followers_count; // 被多少人关注
    private int followings_count; // 关注多少人
    /**
     * A long here, unlike the int time fields of TribeUserDao.
     */
    private long ctime;
    private String lang;
    /**
     * Kept as text and handed back unchanged by getHotVal.
     */
    private String hot_val;      // 会员的大V热度值（红火程度）
    private String trade_level;
    private String trade_level_desc;
    /**
     * Starts at 1 rather than 0, so a freshly built object reports level 1 until setLevel or a
     * mapper assigns another value.
     */
    private int level = 1;
    private int post_count;
    private int blog_count;
    private int feed_count;
    private int collection_count;
    private int follow_status;
    private int is_new;
    private String intro;
    private String location;
    private String country_code;
    public int can_send;   // 是否能赠送
    public int is_friend;
    public int can_transfer;
    private int is_cs_manager;
    private String portfolio;
    private String vip_desc; // 会员服务描述
    public String remark;
    private int leader_trader; // 是否为跟单交易员
    private int active_public_trade_months;
    private int public_trade_months;
    private int public_trade;
    private int hide_trade_level;

    private CsInfo cs_info;
    private ExtInfo ext_info;

    private int is_del; // 是否被删除
    private int can_post;  // 是否能发帖
    private int can_create_group; // 是否能创建群

    public String getPortfolio() {
        return portfolio;
    }

    /**
     * True only for leader_trader == 1; 0, 2 or any other value returns false.
     */
    public boolean isLeaderTrader() {
        return leader_trader == 1;
    }
    public String getVipDesc() {
        return vip_desc;
    }

    public String getTradeLevelDesc() {
        return trade_level_desc;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Like the other is and can flags in this class, any value but 1 reads as false.
     */
    public boolean isFriend(){
        return is_friend == 1;
    }

    public boolean canTransfer() {
        return can_transfer == 1;
    }

    public boolean canSend() {
        return can_send == 1;
    }

    public boolean isCsManager() {
        return is_cs_manager == 1;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVicon(String vicon) {
        this.vicon = vicon;
    }

    public void setVinfo(String vinfo) {
        this.vinfo = vinfo;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * setAvatarUrl and getAvatar_url both use the avatar field, so the accessor names do not match
     * the field name or each other.
     */
    public void setAvatarUrl(String avatar) {
        this.avatar = avatar;
    }

    public void setHotVal(String hot_val) {
        this.hot_val = hot_val;
    }

    public void setIsDel(int is_del) {
        this.is_del = is_del;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setCanPost(int can_post) {
        this.can_post = can_post;
    }

    public void setCanCreateGroup(int can_create_group) {
        this.can_create_group = can_create_group;
    }

    public String getGid() {
        return gid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserid() {
        return userid;
    }

    public String getVicon() {
        return vicon;
    }

    public String getVinfo() {
        return vinfo;
    }

    public String getLang() {
        return lang;
    }

    public String getAvatar_url() {
        return avatar;
    }

    public String getHotVal() {
        return hot_val;
    }

    public int getFollowers_count() {
        return followers_count;
    }

    public int getFollowings_count() {
        return followings_count;
    }

    public boolean isDel() {
        return is_del == 1;
    }

    public long getCtime() {
        return ctime;
    }

    public boolean isCanPost() {
        return can_post == 1;
    }

    public boolean isCanCreateGroup() {
        return can_create_group == 1;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public String getIntro() {
        return intro;
    }

    public String getLocation() {
        return location;
    }

    public String getCountryCode() {
        return country_code;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Returns the raw int is_new rather than a boolean, so callers make the comparison themselves.
     */
    public int isNew() {
        return is_new;
    }

    public int getPostCount() {
        return post_count;
    }

    public void setPostCount(int post_count) {
        this.post_count = post_count;
    }

    public int getBlogCount() {
        return blog_count;
    }

    public void setBlogCount(int blog_count) {
        this.blog_count = blog_count;
    }

    public int getFeedCount() {
        return feed_count;
    }

    public void setFeedCount(int feed_count) {
        this.feed_count = feed_count;
    }

    public int getCollectionCount() {
        return collection_count;
    }

    public void setCollectionCount(int collection_count) {
        this.collection_count = collection_count;
    }

    /**
     * Returns null whenever ext_info was never set, and the Nullable mark tells callers and lint
     * checks to handle that.
     */
    @Nullable
    public ExtInfo getExt_info() {
        return ext_info;
    }

    /**
     * Has no Nullable mark, but returns null in the same way when cs_info was never set.
     */
    public CsInfo getCsInfo() {
        return cs_info;
    }

    /**
     * Empty or null yields 0; otherwise the string is parsed, so "3" gives 3, and a non-numeric
     * value such as "3a" makes Integer.parseInt throw NumberFormatException.
     */
    public int getTradeLevel() {
        if (Misc.isEmptyOrNull(trade_level)) {
            return 0;
        }
        return Integer.parseInt(trade_level);
    }

    /**
     * Returned as the raw int, while UserLevelDao turns its own copy into a boolean by comparing
     * with 1.
     */
    public int getHideTradeLevel() {
        return hide_trade_level;
    }

    public int getPublic_trade() {
        return public_trade;
    }

    public void setPublic_trade(int public_trade) {
        this.public_trade = public_trade;
    }

    public int getPublicTradeMonths() {
        return public_trade_months;
    }

    public int getActivePublicTradeMonths() {
        return active_public_trade_months;
    }

    /**
     * A type and a text string with getters only; Serializable so it travels with the outer
     * object.
     */
    public static class CsInfo implements Serializable {
        private String type;
        private String text;

        public String getType() {
            return type;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Holds avatar_large, kept apart from the outer avatar field, with both a getter and a setter.
     */
    public static class ExtInfo implements Serializable {
        private String avatar_large;

        public String getAvatar_large() {
            return avatar_large;
        }

        public void setAvatar_large(String avatar_large) {
            this.avatar_large = avatar_large;
        }
    }
}
