/*
 * Asks the server to leave a group chat and delivers the response parsed as BkGroupAvatarsDao.
 * execute wraps the session id in a PostDao and serializes it with a default Gson into a JSON body
 * such as {"session_id":"abc"}. It then hands the leaveGroupChat call to BtckanClient.enqueue with
 * an identity converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class LeaveGroupChatTask {

    public static void execute(String session_id, OnTaskFinishedListener<BkGroupAvatarsDao> onTaskFinishedListener, Context context) {
        LeaveGroupChatTask.PostDao postDao = new LeaveGroupChatTask.PostDao(session_id);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(postDao);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Call<BkGroupAvatarsDao> call = BtckanClient.getInstance().getApi().leaveGroupChat(requestBody);

        BtckanClient.enqueue(call, onTaskFinishedListener,
                context, new DaoConverter<BkGroupAvatarsDao, BkGroupAvatarsDao>() {
                    @Override
                    public BkGroupAvatarsDao convert(BkGroupAvatarsDao daoClass) throws Exception {
                        return daoClass;
                    }
                });
    }

    /**
     * Gson reads fields directly, so the package-private session_id is still written. A null
     * session_id produces an empty object, {}.
     */
    public static class PostDao {
        String session_id;

        public PostDao(String session_id) {
            this.session_id = session_id;
        }
    }

}
