/*
 * Joins a tribe with an invite code. The code is wrapped in PostDao, serialized to JSON such as
 * {"inviteCode":"abc"} and posted through inviteJoinTribe. The converter passed to
 * BtckanClient.enqueue is null, and the listener is typed on PostDao, the same class used for the
 * request body.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TribeInviteJoinGroupTask {
    /**
     * 通过邀请码加入部落
     */
    public static void execute(final String inviteCode, final OnTaskFinishedListener<PostDao> listener, Context context) {
        PostDao body = new PostDao(inviteCode);
        Gson gson = new Gson();
        String json = gson.toJson(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().inviteJoinTribe(requestBody), listener, context, null);
    }

    public static class PostDao {
        private String inviteCode;

        public PostDao(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }
    }
}
