/*
 * Changes one group chat option by posting a session id plus an edit list to the setBkGroupChat
 * endpoint, and passes the server's ResultDao to the listener unchanged. The option names are the
 * string constants in this class, and values are 0 or 1. PostDao builds the edit list, adding a
 * can_copy edit whenever can_forward is changed.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 设置  群聊选项
 */
public class BkGroupChatSettingsTasK {
    /**
     * 广播消息开关
     */
    public static final String BAN_POST = "ban_post";
    /**
     * 开放开关, 1: 公开, 0：非公开
     */
    public static final String IS_PUBLIC = "is_public";
    /**
     * 显示成员开关
     */
    public static final String SHOW_MEMBER = "show_member";
    /**
     * 群跟单开关
     */
    public static final String COPY_TRADING = "copytrading";
    /**
     * 是否可转发 如果允许转发，自动允许复制
     */
    public static final String CAN_FORWARD = "can_forward";
    /**
     * 是否可复制
     */
    public static final String CAN_COPY = "can_copy";

    /**
     * session_id	xxx
     *
     * edit	 [{"field": "ban_post", "new_value": 0}]
     *
     * @param sessionId
     * @param field
     * @param newValue  0/1
     * @param listener
     * @param context
     */
    public static void execute(String sessionId, String field, int newValue,
                               OnTaskFinishedListener<ResultDao> listener, final Context context)
    {
        PostDao post = new PostDao((sessionId), field, newValue);
        String json = new Gson().toJson(post);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().setBkGroupChat(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao remoteDao) throws Exception {
                return remoteDao;
            }
        });
    }

    public static class PostDao{
        private String session_id;

        /**
         * Serialized under the key edit as a JSON array of objects, each with field and new_value.
         */
        private List<EditDao> edit;

        public PostDao(String session_id, String field, int newValue) {
            List<EditDao> list = new ArrayList<>();
            list.add((new EditDao(field,newValue)));
            // Changing can_forward also writes can_copy with the same value, in both directions.
            // can_forward 1 gives the edits can_forward 1 and can_copy 1, and can_forward 0 gives
            // can_forward 0 and can_copy 0.
            if (CAN_FORWARD.equals(field)){
                list.add((new EditDao(CAN_COPY,newValue)));
            }
            edit = list;
            this.session_id = session_id;
        }

        public static class EditDao{
            /**
             * These private field names are the JSON keys Gson writes for each edit entry.
             */
            private String field;
            private int new_value;

            public EditDao(String field, int new_value) {
                this.field = field;
                this.new_value = new_value;
            }
        }
    }
}
