/*
 * Sets the manager flag for one user in a session by sending a JSON body to setManager; the
 * ResultDao reply goes to the listener unchanged.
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
import retrofit2.Call;

public class SetChatManagerTask {

    public static void execute(String sessionId, String userId, int flag, OnTaskFinishedListener<ResultDao> listen, Context context) {

        // PostDao("s1", "u9", 1) serialises as
        // {"session_id":"s1","user_ids":["u9"],"is_manager":1}; by default Gson drops a null
        // session_id.
        PostDao postDao = new PostDao(sessionId, userId, flag);
        Gson gson = new Gson();
        String data = gson.toJson(postDao);
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, data);

        BtckanApi service = BtckanClient.getInstance().getApi();
        Call<ResultDao> call = service.setManager(body);
        BtckanClient.enqueue(call, listen, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao result) throws Exception {
                return result;
            }
        });
    }

    /**
     * user_ids is a list, but the constructor always wraps exactly one user id, so one call covers
     * one user; a null userId becomes a one-element list holding null.
     */
    public static class PostDao {
        public String session_id;
        public List<String> user_ids;
        public int is_manager;
        public PostDao(String sessionId, String userId, int flag) {
            this.session_id = sessionId;
            this.user_ids = new ArrayList<>();
            user_ids.add(userId);
            this.is_manager = flag;
        }
    }
}
