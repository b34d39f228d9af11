/*
 * Asks the server for the read status of a set of message ids in one chat session. The ids are
 * wrapped in PostDao, turned into a JSON request body with Gson and posted through
 * getMsgReadStatus. The parsed MsgsDao then reaches the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class GetMsgReadStatusTask {

    public static void execute(String session_id, Set<String> ids, OnTaskFinishedListener<MsgsDao> taskFinished, Context context) {
        PostDao temp = new PostDao(session_id, ids);
        Gson gson = new Gson();
        String postJson = gson.toJson(temp);

        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, postJson);

        Call<MsgsDao> call = BtckanClient.getInstance().getApi().getMsgReadStatus(body);
        BtckanClient.enqueue(call, taskFinished, context, new DaoConverter<MsgsDao, MsgsDao>() {
            @Override
            public MsgsDao convert(MsgsDao source) throws Exception {
                return source;
            }
        });
    }

    /**
     * Gson writes the field names as JSON keys, so session "s1" with ids a and b is sent as
     * {"ver":2,"session_id":"s1","id":["a","b"]}. Renaming a field changes the request, and the
     * order of the set's elements is not fixed.
     */
    public static class PostDao {
        int ver = 2;
        String session_id;
        Set<String> id;

        public PostDao(String sessionId, Set<String> ids) {
            this.session_id = sessionId;
            this.id = ids;
        }
    }


    /**
     * Carries the returned messages as BkChatMsgDao items.
     */
    public static class MsgsDao extends ResultDao implements Serializable {
        public List<BkChatMsgDao> items;

    }
}
