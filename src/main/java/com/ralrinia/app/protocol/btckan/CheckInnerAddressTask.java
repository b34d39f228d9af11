/*
 * Looks up the user that an address belongs to, with a delay in front of the request.
 * delayedExecute queues a Handler message and replaces any queued one. When the message fires, the
 * handler cancels the in-flight call, skips empty input and then calls execute. The call, context
 * and listener are per-instance state shared by these methods, so each lookup site needs its own
 * instance. cancel drops both the pending message and the running request.
 */
package com.ralrinia.app.protocol.btckan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class CheckInnerAddressTask {
    private Call<CheckInnerAddressTaskDao> call;
    private Context mContext;
    private OnTaskFinishedListener<CheckInnerAddressTaskDao> mListener;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * object, so instances must be made on a thread with a Looper, such as the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bd = msg.getData();
            if (msg.what == 1 && bd != null) {
                // These keys must match the ones written in delayedExecute. The chain_type cast
                // relies on putInt always having stored an int.
                String key = (String) bd.get("address");
                String coin = (String) bd.get("coin");
                String token = (String) bd.get("token");
                int chainType = (int) bd.get("chain_type");
                // The old call is cancelled before the empty check, so even a skipped lookup stops
                // a stale result from reaching the listener.
                if (call != null)
                    call.cancel();
                if (Misc.isEmptyOrNull(key) || Misc.isEmptyOrNull(coin))// 不为空的时候请求
                    return;
                // This uses the listener and context saved by the most recent delayedExecute.
                execute(key, coin, token, chainType, mListener, mContext);
            }
        }
    };

    /**
     * Repeated calls restart the wait. For example, with delay 500, calls at 0, 200 and 400 ms
     * send a single request at about 900 ms, using the last values.
     */
    public void delayedExecute(String address, String coin, String token, int chain_type, OnTaskFinishedListener<CheckInnerAddressTaskDao> listener, Context owner, int delay) {
        this.mContext = owner;
        this.mListener = listener;
        // 延迟再请求
        Message msg = Message.obtain();
        msg.what = 1;
        Bundle bd = new Bundle();
        bd.putString("address", address);
        bd.putString("coin", coin);
        bd.putString("token", token);
        bd.putInt("chain_type", chain_type);
        msg.setData(bd);
        // Removing queued what==1 messages first leaves at most one pending lookup.
        mHandler.removeMessages(1);
        mHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * This can also be called directly to skip the delay. It still stores the call so that cancel
     * and later lookups can cancel it.
     */
    public void execute(String address, String coin, String token, int chain_type, final OnTaskFinishedListener<CheckInnerAddressTaskDao> listener, Context owner) {
        PostDao postDao = new PostDao(address);
        String json = new Gson().toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // Only the address goes in the JSON body. The coin, token and chain type are passed as
        // separate API method arguments.
        call = BtckanClient.getInstance().getApi().getCheckInfo(body, coin, token, chain_type);

        BtckanClient.enqueue(call, listener, owner, new DaoConverter<CheckInnerAddressTaskDao, CheckInnerAddressTaskDao>() {
            @Override
            public CheckInnerAddressTaskDao convert(CheckInnerAddressTaskDao result) throws Exception {
                return result;
            }
        });
    }

    public void cancel() {
        mHandler.removeMessages(1);
        if (call != null)
            call.cancel();
    }

    /**
     * Gson serialises the private address field by reflection, so the body is {"address": ...}.
     */
    public static class PostDao {
        public PostDao(String address) {
            this.address = address;
        }

        private String address;
    }


    /**
     * Gson fills these private fields from the response, and they are read through the getters.
     */
    public static class CheckInnerAddressTaskDao extends ResultDao {

        private String avatar;
        private String user_name;
        private String tips;

        public String getUserId() {
            return user_id;
        }

        private String user_id;

        public String getAvatar() {
            return avatar;
        }

        public String getUserName() {
            return user_name;
        }

        public String getTips() {
            return tips;
        }

    }
}
