/*
 * Renames a sub-account. execute serializes a PostData holding the sub-account id and the new
 * nickname with Gson. It queues the text/plain body through BtckanClient and passes the parsed
 * ResultDao straight to the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 修改子账户名称
 */
public class ModifySubAccountTask {
    public static void execute(String id, String name, OnTaskFinishedListener<ResultDao> listener, Context context) {
        PostData postData = new PostData(id, name);
        String postMessage = new Gson().toJson(postData);
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), postMessage);

        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().modifySubAccount(requestBody),
                listener,
                context,
                new DaoConverter<ResultDao, ResultDao>() {
                    // Identity converter: the result gets no post-processing.
                    @Override
                    public ResultDao convert(ResultDao ret) throws Exception {
                        return ret;
                    }
                });
    }

    /**
     * Gson writes the private fields under their own names, so PostData("42","Bob") becomes
     * {"sub_user_id":"42","nick_name":"Bob"}. Renaming a field changes the wire key.
     */
    public static class PostData{
        /**
         * 子账户ID
         */
        private String sub_user_id;
        /**
         * 修改后的用户名
         */
        private String nick_name;

        public PostData(String id, String name) {
            sub_user_id = id;
            nick_name = name;
        }
    }
}
