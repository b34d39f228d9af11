/*
 * Removes one member by posting the group's session_id together with a member list holding a
 * single entry. Gson writes session "s1" and user "u9" as
 * {"session_id":"s1","member":[{"user_id":"u9"}]}. The answer reaches the listener unchanged, as a
 * BkGroupAvatarsDao.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Removes one member from a group chat. The reply carries the group's new avatars.
 */
public class TribeMembersKickOutTask {

    public static void execute(String session_id, String user_id, OnTaskFinishedListener<BkGroupAvatarsDao> listener, Context context) {
        String json = new Gson().toJson(new PostDao(session_id, user_id));
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().tribeMembersKickOut(body), listener, context, new DaoConverter<BkGroupAvatarsDao, BkGroupAvatarsDao>() {
            @Override
            public BkGroupAvatarsDao convert(BkGroupAvatarsDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * The same shape as adding members: session_id and a member list of user ids.
     */
    static class PostDao {
        String session_id;
        List<UserIdDao> member;

        PostDao(String session_id, String user_id) {
            this.session_id = session_id;
            // singletonList gives a fixed one-element list; the object is only built to be
            // serialized, and nothing here adds to the list afterwards.
            this.member = Collections.singletonList(new UserIdDao(user_id));
        }
    }

    static class UserIdDao {
        /**
         * Wrapping the id in its own object gives each list entry the key user_id instead of a
         * bare string.
         */
        String user_id;

        UserIdDao(String user_id) {
            this.user_id = user_id;
        }
    }
}
