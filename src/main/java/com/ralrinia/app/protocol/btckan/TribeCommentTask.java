/*
 * Posts a comment and returns the stored comment. execute first records a UI press event through
 * GoogleAnalystics. It then writes the type, row id, content and target comment id to JSON via
 * PostDao and posts them through sendComment. The reply is parsed into CommentDao and handed to
 * the listener as is by BtckanClient.enqueue. Every CommentDao field keeps the snake_case name
 * used in the reply and, except for success, has a getter and a setter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ReplyDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.GoogleAnalystics;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class TribeCommentTask {

    public static void execute( String type,
                                    String rowId,
                                    String content,
                                    String toCommentId,
                                    OnTaskFinishedListener<CommentDao> listener,
                                    Context context) {
        // The event is sent before the request is built, so it is recorded even when the request
        // later fails.
        GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI,
                GoogleAnalystics.ACTION_PRESS,
                GoogleAnalystics.K_SITE_COMMENT);

        // When toCommentId is null, a default Gson omits to_comment_id from the body. When it is
        // set, the new comment is sent as an answer to that comment id.
        PostDao commentDao = new PostDao(type, rowId, content, toCommentId);

        String jsonAppKill = new Gson().toJson(commentDao);
        RequestBody requestAppKill = RequestBody.create(MediaType.parse("application/json"), jsonAppKill);
        // The declared return type of sendComment fixes the reply type to CommentDao, which must
        // match the listener's type parameter.
        Call<CommentDao> getSiteSel = BtckanClient.getInstance().getApi().sendComment(requestAppKill);
        // The identity converter means any shaping of the reply happens in the listener, not here.
        BtckanClient.enqueue(getSiteSel, listener, context, new DaoConverter<CommentDao, CommentDao>() {
            @Override
            public CommentDao convert(CommentDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * Field names are the JSON keys of the request, which is why row_id and to_comment_id are not
     * camelCase. Renaming a field changes the key sent.
     */
    public static class PostDao {
        String type;
        String row_id;
        String content;
        String to_comment_id;

        public PostDao(String type, String row_id, String content, String to_comment_id) {
            this.type = type;
            this.row_id = row_id;
            this.content = content;
            this.to_comment_id = to_comment_id;
        }
    }


    /**
     * Reply describing the saved comment. Its fields sit beside whatever ResultDao already
     * carries.
     */
    public static class CommentDao extends ResultDao {
        private String userid;
        private String type;
        private String row_id;
        private String comment_id;
        private String content;
        private String to_comment_id;
        private String to_userid;
        /**
         * ctime is held as a long. Like the int counters below, it stays 0 when never set.
         */
        private long ctime;
        /**
         * is_del and the three counters are primitive ints, so they read as 0 rather than null
         * when a value is missing.
         */
        private int is_del;
        private int upvote_nums;
        private int downvote_nums;
        private int reply_nums;
        /**
         * success has no getter or setter in this class, unlike info and error, so it cannot be
         * read through this class.
         */
        private int success;
        private String info;
        private String error;
        /**
         * The author details reuse the nested type ReplyDao.UserInfoBean. Code that reads replies
         * and new comments can therefore handle both with one type.
         */
        private ReplyDao.UserInfoBean user_info;
        private String nickname;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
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

        public ReplyDao.UserInfoBean getUser_info() {
            return user_info;
        }

        public void setUser_info(ReplyDao.UserInfoBean user_info) {
            this.user_info = user_info;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
