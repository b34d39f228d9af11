/*
 * Posts chat messages to the server through the postChatMessage endpoint in two shapes. The first
 * overload sends a full Messages record with the current user, the content and a timestamp. The
 * second wraps a structured DataDao as a JSON string inside PostData. Both pass the
 * PostResponseDao, which carries an id, to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.chat.enity.Info;
import com.ralrinia.app.protocol.chat.enity.MessageInfo;
import com.ralrinia.app.protocol.chat.enity.Messages;
import com.google.gson.Gson;

import okhttp3.MediaType;

/**
 * 发送聊天消息
 */
public class PostChatMessageTask {

    public static void execute(MessageInfo messageInfo, int role, int type, OnTaskFinishedListener<PostResponseDao> listener, Context context) {
        Messages.UserDao user = new Messages.UserDao();
        // Parses the stored user id as an int, so a null or non-numeric id throws
        // NumberFormatException before anything is sent.
        user.id = Integer.parseInt(Config.getInstance().getUserId());
        user.role = role;
        user.avatar = messageInfo.getAvatar();

        Messages.ContentDao contentDao = new Messages.ContentDao();
        contentDao.type = type;
        contentDao.data = messageInfo.getContent();

        // The timestamp is in whole seconds: 12,345 ms becomes 12 after integer division.
        Messages messages = new Messages(messageInfo.getMsgId(), user, contentDao, System.currentTimeMillis()/1000);

        String jsonDoc = new Gson().toJson(messages);
        final okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"), jsonDoc);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().postChatMessage(body), listener, context,
                new DaoConverter<PostResponseDao, PostResponseDao>() {
            @Override
            public PostResponseDao convert(PostResponseDao postResponseDao) throws Exception {
                return postResponseDao;
            }
        });
    }

    public static void execute(DataDao dao, int type, OnTaskFinishedListener<PostResponseDao> listener, Context context) {
        // DataDao is encoded first and placed in data as a string, so data holds JSON text escaped
        // inside the outer JSON rather than a nested object.
        String dataJson = new Gson().toJson(dao);
        PostData.ContentDao contentDao = new PostData.ContentDao(type, dataJson);
        // This shape sends only the content type and data, with no message id, user or timestamp.
        PostData postData = new PostData(contentDao);

        String jsonDoc = new Gson().toJson(postData);
        final okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"), jsonDoc);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().postChatMessage(body), listener, context,
                new DaoConverter<PostResponseDao, PostResponseDao>() {
            @Override
            public PostResponseDao convert(PostResponseDao postResponseDao) throws Exception {
                return postResponseDao;
            }
        });
    }


    public static class PostData {
        public PostData(ContentDao content) {
            this.content = content;
        }

        public ContentDao content;

        public static class ContentDao {
            public ContentDao(int type, String data) {
                this.type = type;
                this.data = data;
            }

            public int type;
            public String data;
        }
    }

    public static class PostResponseDao extends ResultDao {
        public String getId() {
            return id;
        }

        /**
         * Filled from the response key id.
         */
        public String id;
    }

    public static class DataDao {

        /**
         * extra is serialized as a nested object inside the DataDao's JSON text, next to the type
         * and param strings.
         */
        public DataDao(String type, String param, Info extra) {
            this.type = type;
            this.extra = extra;
            this.param = param;
        }

        public String type;
        public Info extra;
        public String param;
    }
}
