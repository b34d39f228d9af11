/*
 * Marks chat messages as read. The id array and session_id are put in a map, serialized to JSON
 * and posted to bkChatReadMsg. The single-id overload wraps one id in a one-element array.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;
import android.text.TextUtils;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReadMsgTask {

    /**
     * When id or session_id is null or empty this does nothing at all and never calls the
     * listener. It also passes null as the Context.
     */
    public static void execute(String id, String session_id, OnTaskFinishedListener<ResultDao> listener) {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(session_id)) {
            String[] ids = new String[1];
            ids[0] = id;
            execute(ids, session_id, listener, null);
        }

    }

    /**
     * 标记已读
     * 要传数组，如果是单个那也是数组的一个值
     * @param id 消息id数组
     * @param session_id 群主回话id
     */
    public static void execute(String[] id, String session_id, OnTaskFinishedListener<ResultDao> listener, Context context) {
        Map<String, Object> postDao = new HashMap<>();
        // The String array serializes as a JSON array, so the single id "m1" is sent as
        // "id":["m1"].
        postDao.put("id", id);
        postDao.put("session_id", session_id);
        Gson gson = new Gson();
        String json = gson.toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().bkChatReadMsg(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
