/*
 * Records a share of a weibo post. The string id is converted to an int, wrapped in ShareDao and
 * posted as {"weibo_id": n} through saveWeiBoShareCount, with no converter passed.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 保存微博分享次数
 */

public class SaveWeiBoShareCountTask {

    static class ShareDao {
        public int weibo_id;

        public ShareDao(int weiboId) {
            weibo_id = weiboId;
        }
    }

    public static void execute(String weiboId, OnTaskFinishedListener<ResultDao> onTaskFinishedListener, Context context) {
        // Integer.valueOf throws NumberFormatException for null, non-numeric or out-of-int-range
        // input, before any request is made. "42" becomes the JSON number 42, not a string.
        ShareDao data = new ShareDao(Integer.valueOf(weiboId));
        String json = new Gson().toJson(data);
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, json);
        BtckanClient client = BtckanClient.getInstance();

        BtckanClient.enqueue(client.getApi().saveWeiBoShareCount(body), onTaskFinishedListener, context,null);
    }

}
