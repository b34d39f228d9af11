/*
 * Builds the call for one notification type and cursor and hands it to BtckanClient.enqueue with
 * the caller's Context and a converter that returns the answer unchanged. NotifyMessagesResultDao
 * carries the page's items together with a last_id string. Each NotifyMessages keeps the raw
 * avatar private and exposes only a cropped URL built by QiNiuUtils. Its two setters change an
 * item in place after it has loaded.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.QiNiuUtils;

import java.util.List;

/**
 * Loads a page of one type of tribe notification, starting after lastId (null for the newest).
 */
public class GetNotifyMessageListTask {

    public static void execute(int type, String lastId, OnTaskFinishedListener<NotifyMessagesResultDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getNotifyMessageList(type, lastId), listener, context, new DaoConverter<NotifyMessagesResultDao, NotifyMessagesResultDao>() {
            @Override
            public NotifyMessagesResultDao convert(NotifyMessagesResultDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * Both getters return the raw fields, so either one is null when the answer omits it.
     */
    public static class NotifyMessagesResultDao extends ResultDao {
        private String last_id;
        private List<NotifyMessages> items;

        public String getLast_id() {
            return last_id;
        }

        public List<NotifyMessages> getItems() {
            return items;
        }
    }

    /**
     * One notification: who did it (and whether the user follows them), to which content, comment
     * or reply, its text, and when (ctime, seconds). is_read is 1 once seen.
     */
    public static class NotifyMessages {
        private String userid;
        private String nickname;
        private String avatar;
        private String vicon;
        /**
         * follow_status is a primitive int, so it reads 0 when the answer omits it.
         */
        private int follow_status;
        private long content_id;
        private String content_type;
        /**
         * comment_id and sub_comment_id are primitive longs, so a notification without a comment
         * or reply reads 0 here, never null.
         */
        private long comment_id;
        private long sub_comment_id;
        private String content;
        private String subtitle;
        private String image;
        private long ctime;
        /**
         * is_read is a primitive int and reads 0, that is unseen, when the answer leaves it out.
         */
        private int is_read;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * Passes the raw avatar with an empty second argument to QiNiuUtils.getCropImageURL;
         * avatar has no plain getter, so callers only ever see the URL that helper builds.
         */
        public String getCropAvatar() {
            return QiNiuUtils.getCropImageURL(avatar, "");
        }

        public String getVicon() {
            return vicon;
        }

        public int getFollow_status() {
            return follow_status;
        }

        /**
         * setFollow_status and setIs_read are the only setters, so follow state and read state are
         * the only values a caller can change on a loaded item without fetching it again.
         */
        public void setFollow_status(int follow_status) {
            this.follow_status = follow_status;
        }

        public long getContent_id() {
            return content_id;
        }

        public String getContent_type() {
            return content_type;
        }

        public long getComment_id() {
            return comment_id;
        }

        public long getSub_comment_id() {
            return sub_comment_id;
        }

        public String getContent() {
            return content;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getImage() {
            return image;
        }

        public long getCtime() {
            return ctime;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }
    }
}
