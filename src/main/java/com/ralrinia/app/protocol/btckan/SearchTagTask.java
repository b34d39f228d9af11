/*
 * Searches tags by keyword with a delayed entry point. delayedExecute records the listener and
 * context and queues a handler message. When it fires, the handler cancels the previous call and,
 * for a non-empty keyword, calls execute, which posts the keyword as a JSON body and stores the
 * new call. cancel clears the queued message and the stored call.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralrinia.app.protocol.btckan.common.dao.TagListDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class SearchTagTask {

    private OnTaskFinishedListener<TagListDao> mListener;
    private Context mContext;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int what = msg.what;
            if (what == 1 && bundle != null) {
                String keyWord = (String)bundle.get("key_word");
                // The old request is cancelled before the emptiness check, so an empty keyword
                // stops the previous search without starting another.
                if (call != null){
                    call.cancel();
                }
                if (!Misc.isEmptyOrNull(keyWord)) {
                    execute(keyWord, mListener, mContext);
                }
            }
        }
    };

    public void delayedExecute(String key, OnTaskFinishedListener<TagListDao> listener,
                               Context context, int delayMillis){
        mContext = context;
        mListener = listener;
        Message message = Message.obtain();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("key_word", key);
        message.setData(bundle);
        // Replacing any queued message keeps only the newest keyword: calls with "a" then "ab"
        // within the delay send only "ab".
        mHandler.removeMessages(1);
        mHandler.sendMessageDelayed(message, delayMillis);

    }

    /**
     * Latest call only; execute overwrites it each time.
     */
    private Call<TagListDao> call;

    public void execute(String key,
                        OnTaskFinishedListener<TagListDao> listener, Context context){
        final PostDao postDao = new PostDao(key);
        // Gson names the JSON key after the field, so key "eth" becomes {"key":"eth"}.
        String post = new Gson().toJson(postDao);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json"), post);
        final Call<TagListDao> call = BtckanClient.getInstance().getApi().searchTag(body);
        this.call = call;
        BtckanClient.enqueue(call, listener, context, new DaoConverter<TagListDao, TagListDao>() {
            @Override
            public TagListDao convert(TagListDao coinDetailDao) throws Exception {
                return coinDetailDao;
            }
        });
    }

    public void cancel(){
        mHandler.removeMessages(1);
        if (call != null){
            call.cancel();
        }
    }

    private static class PostDao{
        String key;

        public PostDao(String key) {
            this.key = key;
        }
    }
}
