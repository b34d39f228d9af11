/*
 * Sends a score for one chat message in a session as JSON and passes the server's ResultDao to the
 * listener unchanged. PostDao decides at construction time whether a tourist id is included.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class ChatSubmitSurveyTask {
    public static void execute(String sessionId, String messageId, int score, final OnTaskFinishedListener<ResultDao> listener, Context owner) {
        PostDao postDao = new PostDao(sessionId, messageId, score);
        String json = new Gson().toJson(postDao);
        RequestBody body = RequestBody.create(json, MediaType.get("application/json"));
        Call<ResultDao> call = BtckanClient.getInstance().getApi().submitSurveyResult(body);
        BtckanClient.enqueue(call, listener, owner, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao result) throws Exception {
                return result;
            }
        });
    }

    public static class PostDao{
        /**
         * Field names use snake_case because Gson writes them as the JSON keys the survey endpoint
         * receives.
         */
        public PostDao(String sessionId, String messageId, int score){
            this.session_id = sessionId;
            this.msg_id = messageId;
            this.score = score;
            // A tourist id is added only for logged-out users. For logged-in users it stays null
            // and Gson omits it.
            if(!Config.getInstance().getUserIsLogin())
                this.tourist_id = Config.getInstance().getTouristId();
        }
        public String session_id;
        public String msg_id;
        public String tourist_id;
        public int score;
    }
}
