/*
 * Creates a vote. The caller fills a PostDao, which is serialized with Gson as JSON and posted
 * through the shared client. The response is parsed as VotingDao, and its voting_id reaches the
 * listener along with the rest of the result, unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CreateVotingTask {

    /**
     * Public fields become JSON keys by their own names. option_type and finish_time are ints, so
     * if left unset they are sent as 0 rather than omitted.
     */
    public static class PostDao implements Serializable {
        public String id;
        public String title;
        public int option_type;
        public List<String> options;
        public int finish_time;
    }

    public static class VotingDao extends ResultDao {
        public String voting_id;
    }

    public static void execute(PostDao postDao, OnTaskFinishedListener<VotingDao> listeners,
                               Context context) {
        Gson gson = new Gson();
        String json = gson.toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().createVoting(body), listeners, context, new DaoConverter<VotingDao, VotingDao>() {
            @Override
            public VotingDao convert(VotingDao object) throws Exception {
                return object;
            }
        });
    }
}
