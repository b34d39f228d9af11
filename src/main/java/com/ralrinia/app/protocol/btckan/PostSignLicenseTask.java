/*
 * Sends a sign value for an id to the server as a JSON body. postLicense wraps execute with a
 * listener that shows a toast only when the result is a failure, so success is silent. execute
 * serializes PostDao with Gson and enqueues postSignLicense with null in the converter slot.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostSignLicenseTask {

    /**
     * The listener holds on to context. A code that Result.isFail reports as a failure toasts msg,
     * and any other code is ignored.
     */
    public static void postLicense(String id, int sign, final Context context) {
        execute(id, sign, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String msg, ResultDao resultDao) {
                if (Result.isFail(code)) {
                    Misc.showToast(context, msg);
                }
            }
        }, context);
    }


    /**
     * Gson writes the public fields by name, so PostDao("a1", 1) becomes {"id":"a1","sign":1}.
     * Renaming a field changes the request.
     */
    public static class PostDao {
        public String id;
        public int sign;

        public PostDao(String id, int sign) {
            this.id = id;
            this.sign = sign;
        }
    }


    public static void execute(String id, int sign, OnTaskFinishedListener<ResultDao> listener, Context context) {

        PostDao postDao = new PostDao(id, sign);
        Gson gson = new Gson();
        String json = gson.toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);


        BtckanClient.enqueue(BtckanClient.getInstance().getApi().postSignLicense(body), listener, context, null);
    }

}
