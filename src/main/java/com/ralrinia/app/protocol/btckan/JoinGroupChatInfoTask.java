/*
 * Requests group chat join information built from a session id, source, source id and inviter, and
 * delivers the parsed JoinGroupChatInfoDao. execute puts the four strings into a HashMap and
 * serializes it with a default Gson into an application/json RequestBody. It then hands the
 * joinGroupChatInfo call to BtckanClient.enqueue with an identity converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.JoinGroupChatInfoDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class JoinGroupChatInfoTask {

    public static void execute(String session_id,String source,String source_id,String inviter,
                               OnTaskFinishedListener<JoinGroupChatInfoDao> onTaskFinishedListener, Context context) {
        // A HashMap keeps no key order, so the order of fields in the JSON text is not fixed.
        Map map = new HashMap();
        map.put("session_id", session_id);
        map.put("source_id", source_id);
        map.put("source", source);
        map.put("inviter", inviter);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Call<JoinGroupChatInfoDao> call = BtckanClient.getInstance().getApi().joinGroupChatInfo(requestBody);
        BtckanClient.enqueue(call, onTaskFinishedListener,
                context, new DaoConverter<JoinGroupChatInfoDao, JoinGroupChatInfoDao>() {
                    @Override
                    public JoinGroupChatInfoDao convert(JoinGroupChatInfoDao daoClass) throws Exception {
                        return daoClass;
                    }
                });
    }

}
