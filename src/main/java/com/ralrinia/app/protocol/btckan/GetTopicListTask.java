/*
 * Loads topic lists in two ways. The static executeSquare fetches the first page of recommended
 * topics with no context and caches the result. An instance supports cancellable and debounced
 * searches. execute stores its call in a field so cancel can abort it. delayedExecute saves the
 * listener and context, then posts a Handler message after a delay, dropping any message still
 * pending. When the message fires, the handler cancels the previous call and runs execute with
 * TYPE_ALL and the saved arguments.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TopicInfoDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;

public class GetTopicListTask {

    public static final String TYPE_ALL = "all";
    public static final String TYPE_RECOMMEND = "recommend";

    public static final String SORT_HOT = "hot";
    public static final String SORT_LATEST = "latest";

    /**
     * Cache key used only by executeSquare; the instance execute path writes nothing to the cache.
     */
    public static final String recommend_cacheKey = "GetTopicListTask_commend_1";

    public static void executeSquare(OnTaskFinishedListener<TopicListDao> mListener) {
        Call<TopicListDao> call = BtckanClient.getInstance().getApi()
                .getTopicList(TYPE_RECOMMEND, 1, "", "");
        // Passes a null context, so this path can run without an Android context at hand.
        BtckanClient.enqueue(call, mListener, null, new DaoConverter<TopicListDao, TopicListDao>() {
            @Override
            public TopicListDao convert(TopicListDao source) throws Exception {
                BKTribeCacheDBManager.getInstance().insertData(recommend_cacheKey, new Gson().toJson(source));
                return source;
            }
        });
    }


    /**
     * Removes a pending delayed search before cancelling the in-flight call, so neither a queued
     * request nor a running one reaches the listener afterwards.
     */
    public void cancel() {
        mHandler.removeMessages(1);
        if (call != null)
            call.cancel();

    }

    public void execute(String type, int page,
                        String key, String sort,
                        OnTaskFinishedListener<TopicListDao> callback,
                        Context context) {
        // Overwrites the stored call, so cancel and the handler act only on the most recent
        // request.
        call = BtckanClient.getInstance().getApi()
                .getTopicList(type, page, key, sort);

        BtckanClient.enqueue(call, callback, context, new DaoConverter<TopicListDao, TopicListDao>() {
            @Override
            public TopicListDao convert(TopicListDao source) throws Exception {
                return source;
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so
     * instances must be constructed on a thread that has one, such as the main thread, or
     * construction throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (msg.what == 1 && bundle != null) {
                String key = bundle.getString("key");
                int page = bundle.getInt("page");
                String sort = bundle.getString("sort");
                // Cancels the earlier request before starting the new one, so results from an
                // older search cannot arrive after a newer one starts.
                if (call != null)
                    call.cancel();
                // Always searches with TYPE_ALL and reads mListener and mContext as they stand
                // when the message fires, not when it was posted.
                execute(TYPE_ALL, page, key, sort, mListener, mContext);
            }
        }
    };

    private Context mContext;
    private Call<TopicListDao> call;
    private OnTaskFinishedListener<TopicListDao> mListener;

    public void delayedExecute(int page, String key,
                               String sort,
                               OnTaskFinishedListener<TopicListDao> callback, Context context,
                               int delay) {
        // Listener and context are saved before the message is posted, because the handler reads
        // them from these fields.
        mContext = context;
        mListener = callback;
        Message message = Message.obtain();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putInt("page", page);
        bundle.putString("sort", sort);
        message.setData(bundle);
        // Debounce: example, a call with delay 300 at time 0 and another at time 100 removes the
        // first message, so one request runs at 400 with the second call's arguments.
        mHandler.removeMessages(1);
        mHandler.sendMessageDelayed(message, delay);

    }

    public static class TopicListDao extends ResultDao {

        public int page;
        public int size;
        public ArrayList<TopicInfoDao> items;


    }

}
