/*
 * Fetches the share QR code details for a group chat and returns them as GetGroupChatQrCodeDao
 * through the listener. The nested DAO holds the session id, invite, url, timestamps and valid
 * days of the share. Its fields are private and read through getters.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * Desc   : 群聊 分享功能, 获取分享二维码的url
 */
public class GetGroupChatQrCodeTask {


    /**
     * Only the group id is sent; the converter passes the result through without changes.
     */
    public static void execute(String groupId,OnTaskFinishedListener<GetGroupChatQrCodeDao> listener, Context context) {

        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getGroupChatQrCodeUrl(groupId),
                listener, context,
                new DaoConverter<GetGroupChatQrCodeDao, GetGroupChatQrCodeDao>() {
                    @Override
                    public GetGroupChatQrCodeDao convert(GetGroupChatQrCodeDao result) throws Exception {
                        return result;
                    }
                });
    }

    /**
     * url is the only field with a setter, so callers can replace it after the response arrives;
     * every other field is read-only once filled.
     */
    public static class GetGroupChatQrCodeDao extends ResultDao {

        private String session_id;
        private String invite;
        private String url;
        /**
         * time and expire_time are kept as long and valid_days as int; the primitives read 0 when
         * never set.
         */
        private long time;
        private long expire_time;
        private int valid_days;

        public String getSession_id() {
            return session_id;
        }

        public String getInvite() {
            return invite;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public long getTime() {
            return time;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public int getValid_days() {
            return valid_days;
        }
    }
}
