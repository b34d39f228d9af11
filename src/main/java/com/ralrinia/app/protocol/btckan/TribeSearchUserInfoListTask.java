/*
 * Searches a user list (all, followers, following or blacklist) and debounces requests through a
 * Handler. delayedExecute stores the listener and context, packs the query into a Bundle and posts
 * message 1 after a delay, dropping any message 1 still waiting. When the message fires,
 * handleMessage cancels the in-flight call and calls execute with the stored listener and context.
 * execute can also be called directly, and cancel clears both the pending message and the current
 * call.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import retrofit2.Call;

public class TribeSearchUserInfoListTask {
    private Call<UserInfoListDao> call;
    private Context mContext;
    private OnTaskFinishedListener<UserInfoListDao> mListener;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs this task; building it on a thread without a Looper throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();

            switch (msg.what) {
                case 1:

                    if (bundle != null) {

                        String type = bundle.getString("type");
                        String k = bundle.getString("key_word");
                        String user_id = bundle.getString("user_id");
                        String tribe_id = bundle.getString("tribe_id");
                        int page = bundle.getInt("page");
                        int itemCountPerPage = bundle.getInt("offset");
                        // Cancelling first means a response to an older keyword can't arrive after
                        // the newer request is made.
                        if (call != null) call.cancel();

                        // A null or empty type skips the request, but the previous call has
                        // already been cancelled by this point.
                        if(!Misc.isEmptyOrNull(type)){
                            execute(type,k,user_id,tribe_id,page, itemCountPerPage, mListener, mContext);
                        }

                    }
                    break;
            }

        }
    };
    /**
     * Values for the type argument of execute and delayedExecute.
     */
    public interface SearchType{

        String ALL = "all";
        String FANS = "follower";
        String FOLLOW = "following";
        String BLACKLIST = "blacklist";
    }
    @Retention(RetentionPolicy.SOURCE)
    @interface RangeSearchType{

    }
    /**
     * mListener and mContext are read only when the message fires, so a later call to this method
     * replaces the listener that the pending search will use.
     */
    public void delayedExecute(String type,String keyWord,String user_id,String tribe_id, int page, int itemCountPerPage, final OnTaskFinishedListener<UserInfoListDao> listener, Context mContext, int delayedTime) {
        this.mContext = mContext;
        this.mListener = listener;
        Message msg = Message.obtain();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("key_word", keyWord);
        bundle.putString("user_id", user_id);
        bundle.putString("tribe_id", tribe_id);
        bundle.putInt("page", page);
        bundle.putInt("offset", itemCountPerPage);
        msg.setData(bundle);
        // Debounce: with a 300 ms delay, calls at 0 ms and 200 ms leave only the second message,
        // which fires at 500 ms.
        mHandler.removeMessages(1);
        mHandler.sendMessageDelayed(msg, delayedTime);
    }
    /**
     * The argument order differs from the API's. searchUser takes keyword, user_id, gid, type,
     * page, offset, so type moves from first here to fourth there.
     */
    public  void execute(String type,String keyword,String user_id, String gid, int page, int offset, OnTaskFinishedListener<UserInfoListDao> listener, Context context) {
        call = BtckanClient.getInstance().getApi().searchUser(keyword,user_id,gid,type, page, offset);
        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<UserInfoListDao, UserInfoListDao>() {
                    @Override
                    public UserInfoListDao convert(UserInfoListDao dao) throws Exception {
                        return dao;
                    }
                });
    }

    public void cancel() {
        mHandler.removeMessages(1);
        if (call != null) {
            call.cancel();
        }
    }

    public static class UserInfoListDao extends ResultDao {
        public int total_nums;
        public int total_pages;
        public int page_nums;
        public int cur_page;
        public List<TribeUserSimpleDao> items;
        public int success;
        public int getTotalNums(){
            return total_nums;
        }
    }
}
