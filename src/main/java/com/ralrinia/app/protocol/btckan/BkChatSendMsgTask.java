/*
 * Builds the JSON body for sending a chat message and posts it through the shared BtckanClient,
 * for logged-in users and for tourists. Every public overload funnels into one of two builders (or
 * the tourist builder), which picks a PostDao constructor, optionally sets a reply id, serializes
 * with Gson and enqueues the call. The enqueued converter passes the server result through
 * unchanged. The forward constructor is chosen only when forward_session is non-empty, and the
 * reply id is set only when it is non-empty. SendMsgResultDao is the parsed reply handed to the
 * listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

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

public class BkChatSendMsgTask {
    /**
     * 发送消息接口
     * @param msgId
     * @param sessionId
     * @param friendId
     * @param msgType
     * @param msgEncrypt
     * @param msgJson
     * @param listener
     * @param context
     */
    public static void execute(String msgId, String sessionId, String friendId, String msgType,
                               int msgEncrypt, String msgJson,
                               OnTaskFinishedListener<SendMsgResultDao> listener, final Context context)
    {
        // Delegates to the eleven-argument builder with empty forward fields and a null remind
        // list, so the plain PostDao constructor runs and Gson leaves remind out of the JSON.
        execute("","",msgId,sessionId,friendId,msgType,msgEncrypt,msgJson,null,listener,context);
    }

    /**
     * 转发
     * @param forward_session
     * @param forward_msg
     * @param msgId
     * @param sessionId
     * @param friendId
     * @param msgType
     * @param msgEncrypt
     * @param msgJson
     * @param listener
     * @param context
     */
    public static void execute(String forward_session, String forward_msg, String msgId, String sessionId, String friendId, String msgType,
                               int msgEncrypt, String msgJson,
                               OnTaskFinishedListener<SendMsgResultDao> listener, final Context context)
    {
        // Forwarding entry point. The builder uses forward_msg only when forward_session is
        // non-empty, so a forward with an empty session id is sent as an ordinary message.
        execute(forward_session,forward_msg,msgId,sessionId,friendId,msgType,msgEncrypt,msgJson,null,listener,context);
    }

    /**
     * 发送消息接口
     * @param msgId
     * @param reply
     * @param sessionId
     * @param friendId
     * @param msgType
     * @param msgEncrypt
     * @param msgJson
     * @param remind
     * @param listener
     * @param context
     */
    public static void execute(String msgId, String reply, String sessionId, String friendId, String msgType,
                               int msgEncrypt, String msgJson, List<String> remind,
                               OnTaskFinishedListener<SendMsgResultDao> listener, final Context context)
    {
        // Routes to the twelve-argument builder, the one logged-in path that applies a reply id;
        // the forward fields are passed empty.
        execute("","",msgId,reply,sessionId,friendId,msgType,msgEncrypt,msgJson,remind,listener,context);
    }

    /**
     * 发送消息接口
     * @param msgId
     * @param sessionId
     * @param friendId
     * @param msgType
     * @param msgEncrypt
     * @param msgJson
     * @param remind
     * @param listener
     * @param context
     */
    public static void execute(String msgId, String sessionId, String friendId, String msgType,
                               int msgEncrypt, String msgJson, List<String> remind,
                               OnTaskFinishedListener<SendMsgResultDao> listener, final Context context)
    {
        // Like the eight-argument overload but keeps the mention list, which Gson writes as a JSON
        // array when it is non-null.
        execute("","",msgId,sessionId,friendId,msgType,msgEncrypt,msgJson,remind,listener,context);
    }

    /**
     *
     * @param forward_session
     * @param forward_msg
     * @param msgId
     * @param reply
     * @param sessionId
     * @param friendId
     * @param msgType
     * @param msgEncrypt
     * @param msgJson
     * @param remind
     * @param listener
     * @param context
     */
    public static void execute(String forward_session, String forward_msg, String msgId, String reply, String sessionId, String friendId, String msgType,
                               int msgEncrypt, String msgJson, List<String> remind,
                               OnTaskFinishedListener<SendMsgResultDao> listener, final Context context)
    {
        PostDao postData;
        // An empty or null forward_session selects the plain constructor and discards forward_msg;
        // otherwise both forward fields are stored.
        if (Misc.isEmptyOrNull(forward_session)){
            postData = new PostDao(sessionId, friendId, msgType, msgEncrypt, msgJson, msgId, remind);
        }else{
            postData = new PostDao(forward_session,forward_msg,sessionId, friendId, msgType, msgEncrypt, msgJson, msgId, remind);
        }
        // reply stays null unless a non-empty id is given, and Gson skips null fields by default,
        // so the key is absent rather than empty.
        if (!Misc.isEmptyOrNull(reply)){
            postData.setReply(reply);
        }
        // Gson names the JSON keys after PostDao's fields. The primitives msg_created and
        // msg_encrypt are always written, while null friend_id, tourist_id, remind and forward
        // fields are omitted.
        String data = new Gson().toJson(postData);
        // The media type has no charset, so OkHttp encodes the string as UTF-8 and appends that
        // charset to the content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);
        // The converter is an identity mapping, so the listener receives the SendMsgResultDao
        // exactly as BtckanClient produced it.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().bkChatSendMsg(body), listener, context, new DaoConverter<SendMsgResultDao, SendMsgResultDao>() {
            @Override
            public SendMsgResultDao convert(SendMsgResultDao remoteDao) throws Exception {
                return remoteDao;
            }
        });
    }

    /**
     *
     * @param forward_session
     * @param forward_msg
     * @param msgId
     * @param sessionId
     * @param friendId
     * @param msgType
     * @param msgEncrypt
     * @param msgJson
     * @param remind
     * @param listener
     * @param context
     */
    public static void execute(String forward_session, String forward_msg, String msgId, String sessionId, String friendId, String msgType,
                               int msgEncrypt, String msgJson, List<String> remind,
                               OnTaskFinishedListener<SendMsgResultDao> listener, final Context context)
    {
        PostDao postData;
        // Same construction as the twelve-argument builder, except that no reply id is ever set.
        if (Misc.isEmptyOrNull(forward_session)){
            postData = new PostDao(sessionId, friendId, msgType, msgEncrypt, msgJson, msgId, remind);
        }else{
            postData = new PostDao(forward_session,forward_msg,sessionId, friendId, msgType, msgEncrypt, msgJson, msgId, remind);
        }
        String data = new Gson().toJson(postData);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().bkChatSendMsg(body), listener, context, new DaoConverter<SendMsgResultDao, SendMsgResultDao>() {
            @Override
            public SendMsgResultDao convert(SendMsgResultDao remoteDao) throws Exception {
                return remoteDao;
            }
        });
    }
    public static void executeTouristSend(String msgId, String touristId, String sessionId, String msgType, String msgJson,
                                          OnTaskFinishedListener<SendMsgResultDao> listener, final Context context){
        // Passes an empty reply, which the next overload treats as no reply.
        executeTouristSend(msgId, touristId, sessionId, "", msgType, msgJson, listener, context);
    }
                                          
    public static void executeTouristSend(String msgId, String touristId, String sessionId, String reply, String msgType, String msgJson,
                               OnTaskFinishedListener<SendMsgResultDao> listener, final Context context)
    {
        // The tourist constructor sets tourist_id instead of friend_id and never sets msg_encrypt.
        // The body therefore carries msg_encrypt 0 and no remind or forward keys.
        PostDao postData = new PostDao(msgId, sessionId, touristId, msgType, msgJson);
        if (!Misc.isEmptyOrNull(reply)){
            postData.setReply(reply);
        }
        String data = new Gson().toJson(postData);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);
        // Posts to the tourist send endpoint instead of bkChatSendMsg, with the same identity
        // converter.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().bkTouristChatSendMsg(body), listener, context, new DaoConverter<SendMsgResultDao, SendMsgResultDao>() {
            @Override
            public SendMsgResultDao convert(SendMsgResultDao remoteDao) throws Exception {
                return remoteDao;
            }
        });
    }

    /**
     * Request body shared by all send paths. Each of the three constructors stamps msg_created,
     * and the set of fields a constructor fills decides which keys Gson emits.
     */
    public static class PostDao{
        /**
         * msg_id：消息Id, uuid, 5-20位
         * msg_created：1356952200, 消息创建时间戳
         * session_id：xxxx, 会话ID
         * friend_id: 1234, 发给对象的 用户id
         * msg_type: :text, json类型, text:文本, pic:图片, voice:语音
         * msg_encrypt：: 0, 0: 不加密, 1: 加密
         * msg_json：{"text":"test"，}
         * msg_json：{"pic" : {"url" : """, "width":1, "height":1} }
         * msg_json：{"voice" : {"url" : """, "length":10}
         */
        String msg_id;
        /**
         * Holds seconds, from integer division of the millisecond clock: 12345678 ms gives 12345.
         */
        long msg_created;
        String session_id;
        String friend_id;
        /**
         * Set only by the tourist constructor; it stays null, and is therefore omitted, on
         * logged-in sends.
         */
        String tourist_id;
        String msg_type;
        int msg_encrypt;
        String msg_json;
        String reply;
        /**
         * Mention list. Only the logged-in constructors assign it, and a null list produces no
         * remind key.
         */
        List<String> remind;
        String forward_session;//转发源session
        String forward_msg;//转发源msg_id

        public PostDao(String msgId, String sessionId, String touristId, String msgType, String msgJson){
            msg_id = msgId;
            msg_created = System.currentTimeMillis()/1000;
            session_id = sessionId;
            tourist_id = touristId;
            msg_type = msgType;
            msg_json = msgJson;
        }

        /**
         * The argument order differs from the field order: msgId comes sixth, after msgJson, so
         * callers must match positions exactly.
         */
        public PostDao(String sessionId, String frientId, String msgType, int msgEncrypt, String msgJson, String msgId, List<String> remind) {
            msg_created = System.currentTimeMillis()/1000;
            session_id = sessionId;
            friend_id = frientId;
            msg_id = msgId;
            msg_type = msgType;
            msg_encrypt = msgEncrypt;
            msg_json = msgJson;
            this.remind = remind;
        }

        /**
         * 转发
         * @param forward_session
         * @param forward_msg
         * @param sessionId
         * @param frientId
         * @param msgType
         * @param msgEncrypt
         * @param msgJson
         * @param msgId
         * @param remind
         */
        public PostDao(String forward_session, String forward_msg, String sessionId, String frientId, String msgType, int msgEncrypt, String msgJson, String msgId, List<String> remind) {
            // Makes the same assignments as the plain constructor, plus the two forward fields.
            msg_created = System.currentTimeMillis()/1000;
            session_id = sessionId;
            friend_id = frientId;
            msg_id = msgId;
            msg_type = msgType;
            msg_encrypt = msgEncrypt;
            msg_json = msgJson;
            this.remind = remind;
            this.forward_session = forward_session;
            this.forward_msg = forward_msg;
        }

        /**
         * Called after construction by the send builders, and only when the reply id is non-empty.
         */
        public void setReply(String reply) {
            this.reply = reply;
        }
    }

    /**
     * {
     "session_id": "dsdsds",
     "msg": {
     "send_time": 1356952360,
     "send_uid": 32312,
     "msg_id": "msdmsdmslkdks"
     },
     "error": 0
     }
     */
    public static class SendMsgResultDao extends ResultDao implements Serializable {
        /**
         * Filled by Gson from the response's msg object; it stays null when the response lacks
         * that object.
         */
        public BkChatMsgDao msg;
    }
}
