/*
 * Loads chat history for a session, either as a tourist or as a registered user, and writes the
 * returned messages into the local chat database before the result reaches the listener. The
 * seven-argument execute picks the tourist endpoint when tourist_id is present and otherwise
 * delegates to the five-argument one. Both paths build a PostDao, send it as JSON, and run a
 * converter that batch-inserts any non-empty items for the session. The insert is told whether
 * real_num reached MAX_LOAD_MSG_NUM.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKChatMsgDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetBKChatHistoryTask {
    /**
     * Compared with real_num in both converters: a real_num of 500 or more passes true to
     * batchInsertMessage, and 499 passes false.
     */
    public static final int MAX_LOAD_MSG_NUM = 500;

    /**
     * 游客聊天
     */
    public static void execute(String tourist_id, String user_id, final String session_id, String longId, String shortId, int msg_num, OnTaskFinishedListener<BkChatHistoryPageDao> listener, Context context){

        // The tourist endpoint is used only when Misc.isEmptyOrNull rejects tourist_id as empty;
        // otherwise the call falls through to the user version.
        if(!Misc.isEmptyOrNull(tourist_id)){
            // longId is sent as begin_id and shortId as end_id, for both endpoints.
            PostDao postDao = new PostDao(tourist_id, user_id,session_id, longId, shortId, msg_num);
            final String json = new Gson().toJson(postDao);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

            BtckanClient.enqueue(BtckanClient.getInstance().getApi().bkTouristChatGetHistory(body),listener, context, new DaoConverter<BkChatHistoryPageDao, BkChatHistoryPageDao>(){

                @Override
                public BkChatHistoryPageDao convert(BkChatHistoryPageDao result) throws Exception {
                    if(result != null){
                        if(result.items != null && !result.items.isEmpty()) {
                            // session_id is final so this converter can capture it as the database
                            // key. A null result or an empty item list skips the write but is
                            // still returned to the listener.
                            BKChatMsgDBManager.getInstance().batchInsertMessage(session_id, result.items, result.real_num >= MAX_LOAD_MSG_NUM);
                        }
                    }
                    return result;
                }
            });

        }else{
            // tourist_id is dropped here, so the request goes to the user endpoint with user_id
            // alone.
            execute(user_id, session_id, longId, shortId, msg_num, listener, context);
        }
    }

    public static void execute(String user_id, final String session_id, String longId, String shortId, int msg_num, OnTaskFinishedListener<BkChatHistoryPageDao> listener, Context context){
        // This constructor leaves tourist_id null, and Gson omits null fields, so the user request
        // carries no tourist_id key.
        PostDao postDao = new PostDao(user_id,session_id, longId, shortId, msg_num);
        final String json = new Gson().toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().bkChatGetHistory(body),listener, context, new DaoConverter<BkChatHistoryPageDao, BkChatHistoryPageDao>(){

            @Override
            public BkChatHistoryPageDao convert(BkChatHistoryPageDao result) throws Exception {
                if(result != null){
                    if(result.items != null && !result.items.isEmpty()) {
                        BKChatMsgDBManager.getInstance().batchInsertMessage(session_id,result.items,result.real_num >= MAX_LOAD_MSG_NUM);
                    }
                }
                return result;
            }
        });
    }

    public static class PostDao{
        String session_id;
        String begin_id; //开始的msg_id
        String end_id; //结束的消息msg_id
        String user_id;
        int msg_num;
        String tourist_id; //游客id

        public PostDao(String user_id, String session_id, String begin_id, String end_id, int msg_num) {
            this.session_id = session_id;
            this.begin_id = begin_id;
            this.end_id = end_id;
            this.user_id = user_id;
            this.msg_num = msg_num;
        }

        public PostDao(String tourist_id, String user_id, String session_id, String begin_id, String end_id, int msg_num) {
            this.tourist_id = tourist_id;
            this.session_id = session_id;
            this.begin_id = begin_id;
            this.end_id = end_id;
            this.user_id = user_id;
            this.msg_num = msg_num;
        }
    }

    /**
     * Serializable, and ExtraInfoDao implements it too because an instance is held in
     * session_info.
     */
    public static class BkChatHistoryPageDao extends ResultDao implements Serializable {
        public List<BkChatMsgDao> items;
        public int real_num;
        public List<String> recall_items;

        private ExtraInfoDao session_info;

        /**
         * Returns the session_info object under a different name; it is null when the response
         * carries no session_info.
         */
        public ExtraInfoDao getExtra() {
            return session_info;
        }
    }

    public static class ExtraInfoDao implements Serializable {
        private int type;

        /**
         * True only when type is 3; an absent type stays 0 and gives false.
         */
        public boolean isMoneyAudit() {
            return type == 3;
        }
    }
}
