/*
 * Holds one comment or reply record together with its author's profile and a list of lighter child
 * comments. All three types are Serializable, so the whole graph can go through Java
 * serialization. The outer constructor fills every scalar field and the author, but leaves
 * is_voted at 0 and child_comment at null until their setters are called. agreed() reads is_voted,
 * UserInfoBean turns its raw avatar and trade-level fields into display values, and
 * SimpleChildCommentBean repeats the reply fields with the author reduced to a nickname.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;

import java.io.Serializable;
import java.util.List;

public class ReplyDao implements Serializable{

    private String comment_id;
    private String type;
    private String row_id;
    private String userid;
    private String content;
    private String to_comment_id;
    private String to_userid;
    private long ctime;
    private int is_del;
    private int upvote_nums;
    private int downvote_nums;
    private int reply_nums;
    /**
     * Vote flag read by agreed(). Only the value 1 counts as agreed, so 0, 2 or any other number
     * all read as not agreed.
     */
    private int is_voted;
    private UserInfoBean user_info;
    /**
     * Nested replies. This stays null rather than empty when never set, because neither the
     * constructor nor a field initialiser assigns it, so code that iterates it must handle null.
     */
    private List<SimpleChildCommentBean> child_comment;

    /**
     * Takes every field except is_voted and child_comment, in field-declaration order. Several
     * adjacent parameters are Strings, such as comment_id, type and row_id, so passing them in the
     * wrong order still compiles and mislabels the record.
     */
    public ReplyDao(String comment_id, String type, String row_id, String userid, String content, String to_comment_id, String to_userid, long ctime, int is_del, int upvote_nums, int downvote_nums, int reply_nums, UserInfoBean user_info) {
        this.comment_id = comment_id;
        this.type = type;
        this.row_id = row_id;
        this.userid = userid;
        this.content = content;
        this.to_comment_id = to_comment_id;
        this.to_userid = to_userid;
        this.ctime = ctime;
        this.is_del = is_del;
        this.upvote_nums = upvote_nums;
        this.downvote_nums = downvote_nums;
        this.reply_nums = reply_nums;
        this.user_info = user_info;
    }

    /**
     * True only when is_voted is exactly 1. An object built through the constructor with no later
     * setIs_voted call returns false.
     */
    public boolean agreed() {

        return is_voted == 1;

    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRow_id() {
        return row_id;
    }

    public void setRow_id(String row_id) {
        this.row_id = row_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTo_comment_id() {
        return to_comment_id;
    }

    public void setTo_comment_id(String to_comment_id) {
        this.to_comment_id = to_comment_id;
    }

    public String getTo_userid() {
        return to_userid;
    }

    public void setTo_userid(String to_userid) {
        this.to_userid = to_userid;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public int getIs_del() {
        return is_del;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public int getUpvote_nums() {
        return upvote_nums;
    }

    public void setUpvote_nums(int upvote_nums) {
        this.upvote_nums = upvote_nums;
    }

    public int getDownvote_nums() {
        return downvote_nums;
    }

    public void setDownvote_nums(int downvote_nums) {
        this.downvote_nums = downvote_nums;
    }

    public int getReply_nums() {
        return reply_nums;
    }

    public void setReply_nums(int reply_nums) {
        this.reply_nums = reply_nums;
    }

    public int getIs_voted() {
        return is_voted;
    }

    public void setIs_voted(int is_voted) {
        this.is_voted = is_voted;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public List<SimpleChildCommentBean> getChild_comment() {
        return child_comment;
    }

    public void setChild_comment(List<SimpleChildCommentBean> child_comment) {
        this.child_comment = child_comment;
    }

    /**
     * Author profile embedded in a reply. It must itself be Serializable: serializing a ReplyDao
     * also writes user_info, and a non-serializable field type would make that fail with
     * NotSerializableException.
     */
    public static class UserInfoBean implements Serializable{

        private String userid;
        private String nickname;
        private String avatar;
        private long ctime;
        private String vinfo;
        private String vicon;

        /**
         * 交易员等级
         */
        private String trade_level;

        /**
         * 图标是否隐藏
         */
        private int hide_trade_level;

        /**
         * The parameter list ends with vicon before vinfo, the reverse of the field declarations,
         * so the icon goes fifth and the info text sixth. trade_level and hide_trade_level stay at
         * null and 0 here.
         */
        public UserInfoBean(String userid, String nickname, String avatar, long ctime, String vicon, String vinfo) {
            this.userid = userid;
            this.nickname = nickname;
            this.avatar = avatar;
            this.ctime = ctime;
            this.vicon = vicon;
            this.vinfo = vinfo;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
        /**
         * Recomputed from avatar on every call through QiNiuUtils.getCropImageURL with an empty
         * second argument, so a later setAvatar changes the next result. getAvatar returns the
         * stored value unchanged.
         */
        public String getCropAvatar() {
            return QiNiuUtils.getCropImageURL(avatar, "");
        }
        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public long getCtime() {
            return ctime;
        }

        /**
         * Takes an int although the field is a long, so the value is widened on assignment and
         * only times that fit in an int can be set here. The constructor accepts a full long.
         */
        public void setCtime(int ctime) {
            this.ctime = ctime;
        }

        public String getVicon() {
            return vicon;
        }

        public void setVicon(String vicon) {
            this.vicon = vicon;
        }

        public String getVinfo() {
            return vinfo;
        }

        public void setVinfo(String vinfo) {
            this.vinfo = vinfo;
        }

        /**
         * Converts the stored text to a number. Null or empty, as judged by Misc.isEmptyOrNull,
         * gives 0, and "3" gives 3. A non-numeric value such as "A" makes Integer.parseInt throw
         * NumberFormatException to the caller.
         */
        public int getTradeLevel(){
            return Misc.isEmptyOrNull(trade_level)?0:Integer.parseInt(trade_level);
        }

        /**
         * Returns the raw int flag without interpreting it. It stays 0 unless filled from outside,
         * since no constructor or setter of this class assigns it.
         */
        public int getHideTradeLevel(){
            return hide_trade_level;
        }

    }

    /**
     * Reduced form of a reply, used for the entries of child_comment. It carries the author only
     * as a nickname instead of a full UserInfoBean, and it is Serializable for the same reason as
     * UserInfoBean.
     */
    public static class SimpleChildCommentBean implements Serializable{

        private String comment_id;
        private String type;
        private String row_id;
        private String userid;
        private String content;
        private String to_comment_id;
        private String to_userid;
        private long ctime;
        private int is_del;
        private int upvote_nums;
        private int downvote_nums;
        private int reply_nums;
        private String nickname;

        /**
         * Assigns all thirteen fields in declaration order, with nickname last.
         */
        public SimpleChildCommentBean(String comment_id, String type, String row_id, String userid, String content, String to_comment_id, String to_userid, long ctime, int is_del, int upvote_nums, int downvote_nums, int reply_nums, String nickname) {
            this.comment_id = comment_id;
            this.type = type;
            this.row_id = row_id;
            this.userid = userid;
            this.content = content;
            this.to_comment_id = to_comment_id;
            this.to_userid = to_userid;
            this.ctime = ctime;
            this.is_del = is_del;
            this.upvote_nums = upvote_nums;
            this.downvote_nums = downvote_nums;
            this.reply_nums = reply_nums;
            this.nickname = nickname;
        }

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRow_id() {
            return row_id;
        }

        public void setRow_id(String row_id) {
            this.row_id = row_id;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTo_comment_id() {
            return to_comment_id;
        }

        public void setTo_comment_id(String to_comment_id) {
            this.to_comment_id = to_comment_id;
        }

        public String getTo_userid() {
            return to_userid;
        }

        public void setTo_userid(String to_userid) {
            this.to_userid = to_userid;
        }

        public long getCtime() {
            return ctime;
        }

        public void setCtime(long ctime) {
            this.ctime = ctime;
        }

        public int getIs_del() {
            return is_del;
        }

        public void setIs_del(int is_del) {
            this.is_del = is_del;
        }

        public int getUpvote_nums() {
            return upvote_nums;
        }

        public void setUpvote_nums(int upvote_nums) {
            this.upvote_nums = upvote_nums;
        }

        public int getReply_nums() {
            return reply_nums;
        }

        public void setReply_nums(int reply_nums) {
            this.reply_nums = reply_nums;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
