/*
 * Requests a page of staff users by posting a timestamp and a page number as JSON, then hands the
 * answer unchanged to the listener. Gson uses PostDao's field names as keys, so timestamp 1000 and
 * page 2 are sent as {"timestamp":1000,"page":2}. Each entry in the answer is a ChatUserBean,
 * whose avatar is turned into a cropped image URL whenever it is read.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.QiNiuUtils;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Loads a page of the app's service staff that users can chat with, as of timestamp (seconds).
 */
public class OfficialWaiterTask {

    public static void execute(long timestamp, int page, OnTaskFinishedListener<OfficialWaiterDao> listener, Context context) {
        String json = new Gson().toJson(new PostDao(timestamp, page));
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().officialWaiterList(body), listener, context, new DaoConverter<OfficialWaiterDao, OfficialWaiterDao>() {
            @Override
            public OfficialWaiterDao convert(OfficialWaiterDao dao) throws Exception {
                return dao;
            }
        });
    }

    static class PostDao {
        /**
         * Both fields are primitives, so Gson writes them every time, even when their value is 0.
         */
        long timestamp;
        int page;

        PostDao(long timestamp, int page) {
            this.timestamp = timestamp;
            this.page = page;
        }
    }

    public static class OfficialWaiterDao extends ResultDao {
        /**
         * getItems returns this list itself rather than a copy, so any change a caller makes to it
         * also shows in this object.
         */
        private List<ChatUserBean> items;

        public List<ChatUserBean> getItems() {
            return items;
        }
    }

    /**
     * A member of staff; type 2 marks a special one.
     */
    public static class ChatUserBean {
        private String user_id;
        private String nick_name;
        private String avatar;
        private int type;

        public String getUser_id() {
            return user_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        /**
         * A new cropped URL is built on every call by QiNiuUtils, with an empty second argument;
         * the raw avatar field has no getter of its own.
         */
        public String getCropAvatar() {
            return QiNiuUtils.getCropImageURL(avatar, "");
        }

        public int getType() {
            return type;
        }
    }
}
