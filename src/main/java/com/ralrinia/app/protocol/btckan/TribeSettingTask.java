/*
 * Changes one group setting. execute wraps the group id, the setting key and its value in a
 * PostDao, sends it as a JSON body to setTribeSetting and returns the plain ResultDao through the
 * listener. The call isn't kept, so it can't be cancelled.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class TribeSettingTask {

    /**
     * key and value go out under the JSON names "set_key" and "set_val".
     */
    public static void execute(String gid,String key,Object value, OnTaskFinishedListener<ResultDao> listener, Context context) {
        PostDao postDao = new PostDao(gid,key,value);
        String json = new Gson().toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<ResultDao> call = BtckanClient.getInstance().getApi().setTribeSetting(body);
        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(ResultDao result) throws Exception {
                        return result;
                    }
                });
    }

    public static class PostDao {
        String gid;
        String set_key;
        /**
         * Declared as Object, so Gson writes the value by its runtime type: Boolean true goes out
         * as true, Integer 5 as 5, and a String as quoted text.
         */
        Object set_val;

        public PostDao(String gid, String set_key, Object set_val) {
            this.gid = gid;
            this.set_key = set_key;
            this.set_val = set_val;
        }

    }


}
