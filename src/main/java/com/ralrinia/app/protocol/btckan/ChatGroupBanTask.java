/*
 * Sends a group ban request for the listed members of a chat session. execute puts the session id,
 * the member ids and the int post into a PostDao, serializes it with Gson and sends it through
 * chatCroupBan. The ResultDao goes to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ChatGroupBanTask {

    public static class PostDao {
        String session_id;
        String[] member;
        /**
         * Because post is a primitive, it always appears in the JSON, 0 included. A null
         * session_id or member is omitted under Gson's defaults.
         */
        int post;

        public PostDao(String session_id, String[] member, int post) {
            this.session_id = session_id;
            this.member = member;
            this.post = post;
        }
    }

    public static void execute(
            String session_id,
            String[] member,
            int post,
            OnTaskFinishedListener<ResultDao> listener, Context context) {
        PostDao pd = new PostDao(session_id, member, post);

        final Gson gson = new Gson();
        String body = gson.toJson(pd);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().chatCroupBan(requestBody), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });

    }
}
