/*
 * Sends keyword suggestion searches for tribes, news or users, either directly or after a delay.
 * delayedExecute stores the listener and context, then queues a message on its handler. When the
 * delay elapses, MHandler cancels the previous request and, for a non-empty keyword, calls
 * execute, which posts the keyword, gid and type as JSON and records the new call. cancel drops
 * every queued message and callback and cancels the last call.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralrinia.app.protocol.btckan.common.dao.KeyWordDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class SearchKeyTask {

    /**
     * Type values sent as field t; the four-argument execute always uses TRIBE.
     */
    public static final String TRIBE = "1";
    public static final String NEWS = "2";
    public static final String USER = "3";

    private OnTaskFinishedListener<SuggestionDao> mListener;
    private Context mContext;
    private Handler mHandler = new MHandler(this);

    /**
     * Static, with a WeakReference to the task, so a delayed message does not keep the task
     * reachable; once the task has been collected, handleMessage returns without doing anything.
     */
    public static class MHandler extends Handler{

        WeakReference<SearchKeyTask> weakReference;

        MHandler(SearchKeyTask searchKeyTask){
            weakReference = new WeakReference<>(searchKeyTask);
        }

        public void handleMessage(Message msg) {
            SearchKeyTask searchKeyTask = weakReference.get();
            if (searchKeyTask == null){
                return;
            }
            Bundle bundle = msg.getData();
            int what = msg.what;
            if (what == 1 && bundle != null){
                String keyWord = (String)bundle.get("key_word");
                String gid = (String)bundle.get("gid");
                // The previous request is cancelled even when the new keyword is empty, so
                // clearing the input stops a stale search without starting a new one.
                if (searchKeyTask.call != null){
                    searchKeyTask.call.cancel();
                }
                if (!Misc.isEmptyOrNull(keyWord)){
                    // Delayed searches always go through the four-argument execute and therefore
                    // use type TRIBE.
                    searchKeyTask.execute(keyWord, gid, searchKeyTask.mListener, searchKeyTask.mContext);
                }
            }
        }
    }

    public void delayedExecute(String key, String gid,
                               OnTaskFinishedListener<SuggestionDao> listener, Context context, int delayMillis){
        mContext = context;
        mListener = listener;
        Message message = Message.obtain();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("key_word", key);
        bundle.putString("gid", gid);
        message.setData(bundle);
        // Removing any pending what=1 message first keeps only the newest query. For example,
        // calling with "bt" at 0 ms and "btc" at 100 ms, each with a 300 ms delay, drops the first
        // message, and only "btc" is searched, at 400 ms.
        mHandler.removeMessages(1);
        mHandler.sendMessageDelayed(message, delayMillis);

    }

    private Call<SuggestionDao> call;

    public void execute(String key, String gid,
                        OnTaskFinishedListener<SuggestionDao> listener, Context context){
        execute(key, gid, TRIBE, listener, context);
    }

    public void execute(String key, String gid, String type,
                               OnTaskFinishedListener<SuggestionDao> listener, Context context){
        final PostDao postDao = new PostDao(key, gid, type);
        String post = new Gson().toJson(postDao);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json"), post);
        final Call<SuggestionDao> call = BtckanClient.getInstance().getApi().searchKey(body);
        // Only the latest call is kept; the handler and cancel rely on this field to stop the
        // request in flight.
        this.call = call;
        BtckanClient.enqueue(call, listener, context, new DaoConverter<SuggestionDao, SuggestionDao>() {
            @Override
            public SuggestionDao convert(SuggestionDao coinDetailDao) throws Exception {
                return coinDetailDao;
            }
        });
    }

    public void cancel() {
        mHandler.removeCallbacksAndMessages(null);
        if (call != null) {
            call.cancel();
        }
    }


    // field names are the JSON keys sent to the server
    private static class PostDao{
        String k;
        String gid;
        String t;

        public PostDao(String k, String gid) {
            this.k = k;
            this.gid = gid;
        }

        public PostDao(String k, String gid, String t) {
            this.k = k;
            this.gid = gid;
            this.t = t;
        }
    }


    public static class SuggestionDao extends ResultDao{
        public ArrayList<KeyWordDao> keyword_lists;
        public ArrayList<TribeDao> group_lists;
        public ArrayList<TribeUserSimpleDao> user_lists;
    }

}
