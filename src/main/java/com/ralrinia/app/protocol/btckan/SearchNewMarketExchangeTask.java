/*
 * Searches market exchanges by keyword, page by page, with a delayed entry point. delayedExecute
 * stores the listener and context and schedules a handler message carrying the keyword and page.
 * The handler cancels the previous call and runs execute, which requests that page using the page
 * size fixed at construction. The last call is kept in a field so a later search or cancel can
 * stop it.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;

import retrofit2.Call;

public class SearchNewMarketExchangeTask {

    private int pageSize = 20;

    /**
     * The page size is fixed per instance; the field's initial 20 is always replaced here, since
     * this is the only constructor.
     */
    public SearchNewMarketExchangeTask(int pageSize){
        this.pageSize = pageSize;
    }

    private OnTaskFinishedListener<SuggestionDao> mListener;
    private Context mContext;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int what = msg.what;
            if (what == 1 && bundle != null) {
                    String keyWord = (String) bundle.get("key_word");
                    // The page was stored with putInt, so the boxed Integer unboxes back to the
                    // same value.
                    int page = (int) bundle.get("page");
                    if (call != null) {
                        call.cancel();
                    }
                    // An empty keyword still cancels the previous call but starts no new one.
                    if (!Misc.isEmptyOrNull(keyWord)) {
                        execute(keyWord, page, mListener, mContext);
                    }

            }
        }
    };

    public void delayedExecute(String key, int page, OnTaskFinishedListener<SuggestionDao> listener,
                               Context context, int delayMillis) {
        mContext = context;
        mListener = listener;
        Message message = Message.obtain();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("key_word", key);
        bundle.putInt("page", page);
        message.setData(bundle);
        // Only the newest pending request survives: an earlier message still waiting is dropped,
        // so rapid calls lead to at most one search, after the last delay.
        mHandler.removeMessages(1);
        mHandler.sendMessageDelayed(message, delayMillis);

    }

    public static class SuggestionDao extends ResultDao{
        public String title;
        public ArrayList<SearchNewMarketTask.SearchDao> list;
    }

    private Call<SuggestionDao> call;

    public void execute(String key, int page,
                               OnTaskFinishedListener<SuggestionDao> listener, Context context){
        final Call<SuggestionDao> call = BtckanClient.getInstance().getApi().searchMarketExchange(page,
                pageSize, key);
        this.call = call;
        BtckanClient.enqueue(call, listener, context, new DaoConverter<SuggestionDao, SuggestionDao>() {
            @Override
            public SuggestionDao convert(SuggestionDao coinDetailDao) throws Exception {
                return coinDetailDao;
            }
        });
    }

    public void cancel() {
        mHandler.removeMessages(1);
        if (call != null) {
            call.cancel();
        }
    }
}
