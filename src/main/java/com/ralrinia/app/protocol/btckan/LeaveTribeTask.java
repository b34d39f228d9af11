/*
 * Asks the server to remove the user from a tribe. The gid is wrapped in PostDao, serialized by
 * Gson to a JSON object such as {"gid":"42"}, and posted as an application/json body via
 * leaveTribe. The TribeLeaveDao response reaches the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LeaveTribeTask {
    /**
     * 离开部落
     */
    public static void execute(String gid, OnTaskFinishedListener<TribeLeaveDao> listener, Context context) {
        // A null gid makes Gson leave the field out, so the body becomes {}, because Gson skips
        // null fields by default.
        PostDao postDao = new PostDao(gid);
        Gson gson = new Gson();
        String json = gson.toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().leaveTribe(body), listener, context, new DaoConverter<TribeLeaveDao, TribeLeaveDao>() {
            @Override
            public TribeLeaveDao convert(TribeLeaveDao tribeLeaveDao) throws Exception {
                return tribeLeaveDao;
            }
        });
    }

    public static class TribeLeaveDao extends ResultDao {
        int join_status;
        String info;

        public int getJoinStatus() {
            return join_status;
        }

        public String getInfo() {
            return info;
        }
    }

    public static class PostDao {
        String gid;

        public PostDao(String gid) {
            this.gid = gid;
        }
    }
}
