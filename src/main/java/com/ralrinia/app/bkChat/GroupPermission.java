/*
 * Names the group permission keys as string constants whose values equal their own names, and
 * gathers them in GroupPermissionList. The list holds all 24 keys declared here, though in a
 * different order: the second avatar key, the forward switch and message copy come last.
 * Arrays.asList keeps the order written.
 */
package com.ralrinia.app.bkChat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class GroupPermission {

    public static final String PER_GROUP_AVATAR = "PER_GROUP_AVATAR";
    public static final String PER_GROUP_AVATAR2 = "PER_GROUP_AVATAR2"; //群组头像2
    public static final String PER_GROUP_TITLE = "PER_GROUP_TITLE";
    public static final String PER_GROUP_DESC = "PER_GROUP_DESC";
    public static final String PER_GROUP_ADMIN_COMFIRM = "PER_GROUP_ADMIN_COMFIRM";
    //加群验证相关
    public static final String PER_GROUP_JOIN_CONDITIONS = "PER_GROUP_JOIN_CONDITIONS";
    public static final String PER_GROUP_COPYTRADING = "PER_GROUP_COPYTRADING";
    public static final String PER_GROUP_PUBLIC = "PER_GROUP_PUBLIC";
    public static final String PER_GROUP_SWITCH_COPY = "PER_GROUP_SWITCH_COPY";
    public static final String PER_GROUP_SWITCH_VIEW_MEMBER = "PER_GROUP_SWITCH_VIEW_MEMBER";
    public static final String PER_GROUP_TRANSFER_ADMIN = "PER_GROUP_TRANSFER_ADMIN";
    public static final String PER_GROUP_DISBAND = "PER_GROUP_DISBAND";
    //消息相关
    public static final String PER_GROUP_MSG_SEND = "PER_GROUP_MSG_SEND";
    public static final String PER_GROUP_MSG_RECEIVE = "PER_GROUP_MSG_RECEIVE";
    public static final String PER_GROUP_MSG_RECALL = "PER_GROUP_MSG_RECALL";
    public static final String PER_GROUP_MSG_TOP = "PER_GROUP_MSG_TOP";
    public static final String PER_GROUP_MSG_FOWARD = "PER_GROUP_MSG_FOWARD";  //转发开关权限
    public static final String PER_GROUP_MSG_COPY = "PER_GROUP_MSG_COPY";  //复制开关权限
    //成员相关
    public static final String PER_GROUP_SWITCH_FOWARD = "PER_GROUP_SWITCH_FOWARD";
    public static final String PER_GROUP_MEMBER_ADD = "PER_GROUP_MEMBER_ADD";
    public static final String PER_GROUP_MEMBER_REMOVE = "PER_GROUP_MEMBER_REMOVE";
    public static final String PER_GROUP_MEMBER_SET_MANAGE = "PER_GROUP_MEMBER_SET_MANAGE";
    public static final String PER_GROUP_MEMBER_BLOCK = "PER_GROUP_MEMBER_BLOCK";

    public static final String PER_GROUP_MEMBER_BAN_SEND = "PER_GROUP_MEMBER_BAN_SEND";

    /**
     * Collections.unmodifiableList makes add, remove and set on this list throw
     * UnsupportedOperationException, so callers can only read it and must copy it to change it.
     */
    public static final List<String> GroupPermissionList = Collections.unmodifiableList(
            Arrays.asList(
                    PER_GROUP_AVATAR,
                    PER_GROUP_TITLE,
                    PER_GROUP_DESC,
                    PER_GROUP_ADMIN_COMFIRM,
                    PER_GROUP_JOIN_CONDITIONS,
                    PER_GROUP_COPYTRADING,
                    PER_GROUP_PUBLIC,
                    PER_GROUP_SWITCH_COPY,
                    PER_GROUP_SWITCH_VIEW_MEMBER, //可否查看群成员
                    PER_GROUP_TRANSFER_ADMIN, //转让管理员
                    PER_GROUP_DISBAND,
                    PER_GROUP_MSG_SEND,
                    PER_GROUP_MSG_RECEIVE,
                    PER_GROUP_MSG_RECALL,
                    PER_GROUP_MSG_TOP,
                    PER_GROUP_MSG_FOWARD,
                    PER_GROUP_MEMBER_ADD,
                    PER_GROUP_MEMBER_REMOVE,
                    PER_GROUP_MEMBER_SET_MANAGE,
                    PER_GROUP_MEMBER_BLOCK,
                    PER_GROUP_MEMBER_BAN_SEND,
                    PER_GROUP_AVATAR2,
                    PER_GROUP_SWITCH_FOWARD, //开关转发权限
                    PER_GROUP_MSG_COPY //复制开关权限
            )
    );

    /**
     * Creating an instance always throws a RuntimeException, so the class is used only through its
     * static members.
     */
    public GroupPermission() {
        throw new RuntimeException("Stub!");
    }

}
