/*
 * A plain message record: an id, the sender as a UserDao, a content payload as a ContentDao with a
 * data string and an int type, a send state and a time. ContentData pairs a type and a param_id
 * with a parsed Info. The user accessors and toString read through the user field, so it must be
 * set before they are called.
 */
package com.ralrinia.app.protocol.chat.enity;

/**
 * 自定义消息/消息列表
 */
public class Messages {
    /**
     * 消息id
     */
    public String id;
    /**
     * 消息内容
     */
    public ContentDao content;
    /**
     * 用户类信息
     */
    public UserDao user;
    /**
     * 发送状态
     */
    public int sendState;
    /**
     * 时间戳
     */
    public long time;
    public int messageType;

    public static class UserDao {
        public String name;
        public String avatar;
        public int id;
        public int role;
        public int verified;
    }

    public static class ContentData {
        public String type;
        public String param_id;
        public Info extra;

        public ContentData(String type, String param_id, Info extra) {
            this.type = type;
            this.param_id = param_id;
            this.extra = extra;
        }
    }

    public static class ContentDao {
        public String data;
        public int type;
    }

    public Messages() {

    }

    /**
     * sendState and messageType stay at their default of 0 here.
     */
    public Messages(String id, UserDao user, ContentDao content, long time) {
        this.id = id;
        this.user = user;
        this.content = content;
        this.time = time;
    }

    public ContentDao getContent() {
        return content;
    }

    public int getUserId() {
        // Throws NullPointerException when user was never set, for example after the no-argument
        // constructor.
        return user.id;
    }

    public String getUserName() {
        return user.name;
    }

    public String getUserAvatar() {
        return user.avatar;
    }

    public long getMessageTime() {
        return this.time;
    }

    /**
     * 设置消息时间
     */
    public void setMessageTime(long time) {
        this.time = time;
    }

    public String getMsgId() {
        return id;
    }

    public void setMsgId(String id) {
        this.id = id;
    }

    public void setUserId(int id) {
        // This writes into the UserDao object itself, so every message sharing that instance sees
        // the new id.
        user.id = id;
    }

    @Override
    public String toString() {
        // Reads content.type and user.avatar, so it throws when either content or user is null.
        // The content part uses ContentDao's default toString.
        return "MessageInfo{" +
                "type=" + content.type +
                ", content='" + content + '\'' +
                ", sendState=" + sendState +
                ", time='" + time + '\'' +
                ", header='" + user.avatar + '\'' +
                ", voiceTime=" + time +
                ", msgId='" + id + '\'' +
                '}';
    }
}
