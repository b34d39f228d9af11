/*
 * Follows, unfollows or shields a topic. execute sends the topic id and an action code from Action
 * as a JSON body to followTribeTopic. The StatusDao it gets back carries the resulting follow
 * status.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 关注话题
 */

public class TribeTopicActionTask {

    public static final void execute(String id, @RangeAction int currentStatus , OnTaskFinishedListener<StatusDao> listener, Context context){
        // A map replaces a body class here. The int action is boxed and written as a JSON number,
        // so Action.FOLLOW gives an "action":1 entry beside "id", in whatever key order the
        // HashMap yields.
        Map<String,Object> params = new HashMap<>();
        params.put("id",id);
        params.put("action",currentStatus);
        String json = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<StatusDao> call = BtckanClient.getInstance().getApi().followTribeTopic(body);
        BtckanClient.enqueue(call,listener,context,new DaoConverter<StatusDao, StatusDao>() {
            @Override
            public StatusDao convert(StatusDao result) throws Exception {
                return result;
            }
        });
    }

    public static class StatusDao extends ResultDao{
        private int follow_status;   //关注状态

        /**
         * Returns follow_status from the response, not the action that was sent.
         */
        public int getCurrentStatus(){
            return follow_status;
        }
    }

    public interface Action {
        int SHIELD = -1;
        int CANCEL_FOLLOW = 0;
        int FOLLOW = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RangeAction{

    }

}
