/*
 * Posts an up- or down-vote for a tribe item. An integer action code is turned into a vote type
 * and a 0/1 value, and two of the codes also log an analytics event. The resulting TribeLikeDao
 * goes out as JSON through BtckanClient with a null converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeLikeDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.GoogleAnalystics;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TribeVoteTask {
    public static void execute(int action, String current_gid, String user_id, OnTaskFinishedListener<ResultDao> listener, Context object) {
        String vote_type = "upvote";
        int val = 1;
        // Action codes: 0 gives upvote with 1 and 2 gives downvote with 1, each also sending an
        // analytics event. 1 gives upvote with 0 and 4 gives downvote with 0. Any other code, such
        // as 3, falls to default and sends upvote with 0.
        switch (action) {
            case 0:
                GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTION_SELECT, GoogleAnalystics
                        .K_SITE_UP_VOTE);
                break;
            case 1:
                val = 0;
                break;
            case 2:
                GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTION_SELECT, GoogleAnalystics
                        .K_SITE_DOWN_VOTE);
                vote_type = "downvote";
                val = 1;
                break;
            case 4:
                vote_type = "downvote";
                val = 0;
                break;
            default:
                val = 0;
                break;
        }
        TribeLikeDao postDao = new TribeLikeDao(current_gid, user_id, vote_type, val);
        Gson gson = new Gson();
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json"), gson.toJson(postDao));
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().tribeVote(body)
                , listener, object, null);
    }
}
