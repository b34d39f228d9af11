/*
 * Fetches one tribe comment by its id and hands it to the listener as TribeCommentDao through
 * BtckanClient.enqueue, using an identity converter. The result holds the comment text, its vote
 * and reply counts, the author as a ReplyDao.UserInfoBean and the source as a
 * TribeMessageDao.SourceInfoBean. CommentReplyListTask declares a different nested class with the
 * same simple name TribeCommentDao, so imports must name the right outer class.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ReplyDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeMessageDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class CommentContentDetailTask {
    public static void execute(String comment_id, OnTaskFinishedListener<TribeCommentDao> listener, Context context) {
        // comment_id is passed through unchecked; the listener gets whatever the server returns
        // for it.
        Call<TribeCommentDao> call = BtckanClient.getInstance().getApi().getTribeCommentDetail(comment_id);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<TribeCommentDao, TribeCommentDao>() {
            @Override
            public TribeCommentDao convert(TribeCommentDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * Single comment record that extends ResultDao. It shares its simple name with the paged list
     * type in CommentReplyListTask, and the two cannot be swapped for each other.
     */
    public static class TribeCommentDao extends ResultDao {

        /**
         * The ids are Strings, while the counts and flags below are primitives.
         */
        private String comment_id;
        private String type;
        private String row_id;
        private String userid;
        private String content;
        private String to_comment_id;
        private String to_userid;
        /**
         * Primitive long, so a value that is never set stays 0 rather than null.
         */
        private long ctime;
        /**
         * Primitive int flag; an absent value reads as 0, so callers cannot tell a missing flag
         * from an explicit 0.
         */
        private int is_del;
        /**
         * Vote counts default to 0 when never set, the same as a real count of zero.
         */
        private int upvote_nums;
        private int downvote_nums;
        /**
         * Vote state of the current user kept as an int code; nothing here gives meaning to its
         * values.
         */
        private int is_voted;
        /**
         * Reply count; it defaults to 0 and is not checked against the reply list that
         * CommentReplyListTask loads.
         */
        private int reply_nums;
        /**
         * Author details reuse ReplyDao's nested bean, so changes to that bean also change how
         * this field reads.
         */
        private ReplyDao.UserInfoBean user_info;
        /**
         * Source item details reuse TribeMessageDao's nested bean.
         */
        private TribeMessageDao.SourceInfoBean source_info;
        /**
         * A separate success indicator from whatever fields ResultDao holds; it defaults to 0 when
         * absent.
         */
        private int success;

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

        public ReplyDao.UserInfoBean getUser_info() {
            return user_info;
        }

        public void setUser_info(ReplyDao.UserInfoBean user_info) {
            this.user_info = user_info;
        }

        public TribeMessageDao.SourceInfoBean getSource_info() {
            return source_info;
        }

        public void setSource_info(TribeMessageDao.SourceInfoBean source_info) {
            this.source_info = source_info;
        }

        public int getSuccess() {
            return success;
        }

        public void setSuccess(int success) {
            this.success = success;
        }
    }
}
