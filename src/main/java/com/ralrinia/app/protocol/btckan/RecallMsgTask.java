/*
 * Recalls a sent chat message. The BkChatMsgDao overload reads the session and message ids from
 * the message and supplies a listener that toasts the server's message. The other overload posts
 * session_id and id as a JSON map to recallMsg and passes the ResultDao through.
 */
package com.ralrinia.app.protocol.btckan;

import android.app.Activity;
import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RecallMsgTask {
    /**
     * dao must not be null. The toast shows msg for success and failure alike. It is skipped once
     * the activity is finishing, because the reply arrives asynchronously and may come after the
     * screen has closed.
     */
    public static void execute(BkChatMsgDao dao, Activity activity) {
        execute(dao.session_id, dao.id, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String msg, ResultDao dao) {
                if (activity.isFinishing()) {
                    return;
                }
                Misc.showToast(activity, msg);

            }
        }, activity);
    }

    /**
     * 私信撤回
     *
     * @param session_id 群主会话ID
     * @param id         消息ID
     */
    public static void execute(String session_id, String id, OnTaskFinishedListener<ResultDao> listener, Context context) {
        Map<String, Object> postDao = new HashMap<>();
        postDao.put("session_id", session_id);
        postDao.put("id", id);
        Gson gson = new Gson();
        String json = gson.toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().recallMsg(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
