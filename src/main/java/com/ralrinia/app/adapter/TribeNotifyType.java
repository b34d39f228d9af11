/*
 * Declares notification type strings as constants and groups them into three source-only
 * annotation sets that share no values. A String annotated with one set is checked by lint against
 * that set's values, and nothing is enforced at run time.
 */
package com.ralrinia.app.adapter;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Fields declared in an interface are implicitly public static final. Each value here is therefore
 * a compile-time constant that can be used inside the annotations and as a switch case.
 */
public interface TribeNotifyType {

    /**
     * SOURCE retention means the compiler drops this annotation and only tools check it. Adding a
     * type string needs both the constant and its entry in this list.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            //用户被禁言（就是被@不通知，禁止发表文章）
            KICKOUT,
            //删除内容通知
            CREATER_DEL_CONTENT,
            //被管理员删除内容
            ADMIN_DEL_CONTENT, FOLLOWED, PRAISE, PRAISE_SHARE,
            //内容新评论
            COMMENT,
            //评论被删除（要判断是否是自己的评论，否则是其他人评论下会出现两条通知），
            // 第一种为其他人评论自己，这种类型暂时没有，但是有第二种，第二种为自己的评论下被其他人删除，
            // 这样的话这条通知会出现，文案： 被删除的评论【第一种】
            COMMENT_DELETE,
            //新回复
            REPLY,
            //回复被删除（其他人回复（回复的上级）），
            // 第一种为自己的回复被其他人删除，第二种为自己的上级被人删除，文案：回复被删除【第一种】
            REPLY_DELETE,
            //@
            ATME, CHAT_ATME,

            DO_UP_VOTE, DO_DOWN_VOTE, SET_DIST, UN_SET_DIST, PAY_TO_READ,
            //获得红包
            GET_RED_PACKET,
            //粉丝付费
            JOIN_PAY_GROUP,
            //注册用户红包
            CUSTOM,
            //用户付费加入
            JOIN_FREE_GROUP,
            //管理员邀请加入付费社群
            JOIN_INVITE_GROUP,
            //审核加入付费社群
            JOIN_PENDING_GROUP,
            //拒绝加入付费社群
            JOIN_GROUP_REJECT,
            //成功加入
            JOIN_GROUP_SUCCESS,
            //回答被opinion 围观
            ASK_STUDYED,
            //回答被创建者回答
            ASK_ANSWED
    })
    @interface RangeSimpleTribeNotifyType {

    }

    /**
     * Java compares strings by exact, case-sensitive content, so each value must match the type
     * text it is checked against character for character.
     */
    String KICKOUT = "kickout";
    String CREATER_DEL_CONTENT = "creater_del_content";
    String ADMIN_DEL_CONTENT = "admin_del_content";
    String FOLLOWED = "followed";
    String PRAISE = "praise";
    String PRAISE_SHARE = "praise_share";
    String COMMENT = "comment";
    String COMMENT_DELETE = "comment_delete";
    String REPLY = "reply";
    String REPLY_DELETE = "reply_delete";
    String ATME = "atme";
    String CHAT_ATME = "chat_atme";
    //投票
    String DO_UP_VOTE = "do_upvote";
    //踩
    String DO_DOWN_VOTE = "do_downvote";
    //内容被沉
    String SET_DIST = "set_dist";
    //加精
    String UN_SET_DIST = "unset_dist";
    String PAY_TO_READ = "pay_to_read";
    //获得红包
    String GET_RED_PACKET = "get_red_packet";
    //粉丝付费
    String JOIN_PAY_GROUP = "join_pay_group";
    //注册用户红包
    String CUSTOM = "custom";
    //用户付费加入
    String JOIN_FREE_GROUP = "join_free_group";
    //管理员邀请加入付费社群
    String JOIN_INVITE_GROUP = "join_invite_group";
    //审核加入付费社群
    String JOIN_PENDING_GROUP = "join_pending_group";
    //拒绝加入付费社群
    String JOIN_GROUP_REJECT = "join_group_reject";
    //成功加入
    String JOIN_GROUP_SUCCESS = "join_group_success";
    //回答被opinion 围观
    String ASK_STUDYED = "ask_studyed";
    //回答被创建者回答
    String ASK_ANSWED = "ask_answed";


    /**
     * Covers the four user types declared just below. The annotation can come before the constants
     * because they are fields of the same interface.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({USER_ADDV, ADOPT_USER_V, USER_REJECTV, CANCEL_USER_V})
    @interface RangeNomalTribeNotifyType {

    }

    //用户加v
    String USER_ADDV = "user_addv";
    //用户加v通过
    String ADOPT_USER_V = "adopt_user_v";
    //用户加v拒绝
    String USER_REJECTV = "user_rejectv";
    //用户加v被取消
    String CANCEL_USER_V = "cancel_user_v";

    /**
     * Lists ten group types. GROUP_REFUSE_RENAME's value "group_refuseRename" has a capital R,
     * unlike the other lowercase values, and only that exact case matches.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            //申请加v
            GROUP_ADDV,
            //加v通过
            GROUP_ADOPT_V,
            //加v被拒绝
            GROUP_REJECTV,
            //取消认证
            GROUP_CANCEL_V,
            //拒绝改名申请
            GROUP_REFUSE_RENAME,
            //改名
            GROUP_RENAME,
            //通过改名申请
            GROUP_RECOVERY,
            //群禁用
            GROUP_DISABLE,
            //加群申请被拒绝
            GROUP_APPLY_DENY,
            //加群申请被通过
            GROUP_APPLY_AGREE
    })
    @interface RangeTribeNotifyType {

    }


    //申请加v
    String GROUP_ADDV = "group_addv";
    //加v通过
    String GROUP_ADOPT_V = "group_adopt_v";
    //加v被拒绝
    String GROUP_REJECTV = "group_rejectv";
    //取消认证
    String GROUP_CANCEL_V = "group_cancel_v";
    //拒绝改名申请
    String GROUP_REFUSE_RENAME = "group_refuseRename";
    //改名
    String GROUP_RENAME = "group_rename";
    //通过改名申请
    String GROUP_RECOVERY = "group_recovery";
    //群禁用
    String GROUP_DISABLE = "group_disable";
    //加群申请被拒绝
    String GROUP_APPLY_DENY = "group_apply_deny";
    //加群申请被通过
    String GROUP_APPLY_AGREE = "group_apply_agree";

}
