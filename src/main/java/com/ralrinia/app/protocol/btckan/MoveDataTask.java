/*
 * Asks the server to migrate data for a user id. The id is wrapped in MoveUserDao, serialized to
 * JSON, and queued with no converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 按用户ID提交数据迁移请求
 */
public class MoveDataTask{
    public static void execute(String userId, OnTaskFinishedListener<ResultDao> listener, Context context) {
        MoveUserDao moveUserDao = new MoveUserDao();
        moveUserDao.user_id = userId;
        String postContent = new Gson().toJson(moveUserDao);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), postContent);
        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().moveData(requestBody),
                listener, context, null);
    }

    /**
     * Its only field becomes the JSON key, so user id "7" is sent as {"user_id":"7"}.
     */
    private static class MoveUserDao {
        public String user_id;
    }
}
