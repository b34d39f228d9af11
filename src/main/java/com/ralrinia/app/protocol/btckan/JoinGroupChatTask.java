/*
 * Asks the server to join a group chat and delivers the parsed JoinGroupChatDao. execute builds
 * the same four-field JSON body as JoinGroupChatInfoTask, keyed session_id, source_id, source and
 * inviter, and sends it with joinGroupChat. The call goes to BtckanClient.enqueue together with an
 * identity converter and the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.JoinGroupChatDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class JoinGroupChatTask {

    public static final String SOURCE_MSG = "msg";
    public static final int UNBLOCK_TYPE = 0;

    /**
     *
     * @param session_id   会话 session_id
     * @param source       来源，如 "msg"
     * @param source_id    来源 ID
     * @param inviter      邀请人
     * @param onTaskFinishedListener
     * @param context
     */
    public static void execute(String session_id,String source,String source_id,String inviter,
                               OnTaskFinishedListener<JoinGroupChatDao> onTaskFinishedListener, Context context) {
        Map map = new HashMap();
        map.put("session_id", session_id);
        map.put("source_id", source_id);
        map.put("source", source);
        map.put("inviter", inviter);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(map);
        // No charset is given in the media type, so OkHttp encodes the JSON string as UTF-8 and
        // adds charset=utf-8 to the content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Call<JoinGroupChatDao> call = BtckanClient.getInstance().getApi().joinGroupChat(requestBody);
        BtckanClient.enqueue(call, onTaskFinishedListener,
                context, new DaoConverter<JoinGroupChatDao, JoinGroupChatDao>() {
                    @Override
                    public JoinGroupChatDao convert(JoinGroupChatDao daoClass) throws Exception {
                        return daoClass;
                    }
                });
    }

}
