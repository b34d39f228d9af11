/*
 * Opens a guest chat session. The device UUID is wrapped in PostDao, serialized with Gson as JSON
 * and posted to the tourist chat endpoint, with the parsed BkTouristSessionDao handed to the
 * listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CreateTouristBKChatTask {

    public static class PostDao{
        /**
         * Gson serializes this under the key device_id, which is the field's own name.
         */
        String device_id;

        public PostDao(String deviceId) {
            this.device_id = deviceId;
        }
    }

    public static void execute(OnTaskFinishedListener<BkTouristSessionDao> listener, Context context) {
        // No login or user id is sent; the device UUID alone identifies the caller.
        PostDao postDao = new PostDao(Misc.getCordovaDeviceUuid());
        Gson gson = new Gson();
        String json = gson.toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);


        BtckanClient.enqueue(BtckanClient.getInstance().getApi().createTouristBkChat(body), listener, context, new DaoConverter<BkTouristSessionDao, BkTouristSessionDao>() {
            @Override
            public BkTouristSessionDao convert(BkTouristSessionDao object) throws Exception {
                return object;
            }
        });
    }
}
