/*
 * Opens an OTC chat with another user by posting their id as toUserId. The result is passed to the
 * listener with no converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;

public class PostOTCChatTask {

    public static void execute(Context context, String toUserId, OnTaskFinishedListener<ResultDao> listener) {
        PostData postData = new PostData(toUserId);
        String jsonDoc = new Gson().toJson(postData);
        // MediaType.get throws on a malformed type where parse would return null. With this fixed
        // type both give the same result.
        final okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.get("application/json"), jsonDoc);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().postOTCChat(body), listener, context, null);
    }

    public static class PostData {
        public PostData(String toUserId) {
            this.toUserId = toUserId;
        }

        public String toUserId;
    }
}
