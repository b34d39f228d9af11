package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Asks to join a tribe, with a message for the admins of a tribe that checks who joins (null
 * when none). The answer says whether the user is in or waits for the check.
 */
public class TribeJoinTask {

    public static void execute(String gid, String info, OnTaskFinishedListener<TribeJoinDao> listener, Context context) {
        String json = new Gson().toJson(new PostDao(gid, info));
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().joinTribe(body), listener, context, new DaoConverter<TribeJoinDao, TribeJoinDao>() {
            @Override
            public TribeJoinDao convert(TribeJoinDao dao) throws Exception {
                return dao;
            }
        });
    }

    static class PostDao {
        String gid;
        String info;

        PostDao(String gid, String info) {
            this.gid = gid;
            this.info = info;
        }
    }

    /**
     * join_status takes the TribeJoinStatusType values; info is the text to show.
     */
    public static class TribeJoinDao extends ResultDao {
        private int join_status;
        private String info;

        public int getJoinStatus() {
            return join_status;
        }

        public String getInfo() {
            return info;
        }
    }
}
