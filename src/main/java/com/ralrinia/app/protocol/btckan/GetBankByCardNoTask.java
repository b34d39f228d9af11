/*
 * Looks up bank information for a card number. Each instance keeps the last Retrofit call,
 * listener and context. delayedExecute posts the card number to a Handler with a 600 ms delay.
 * When the message fires, handleMessage cancels the previous call and runs execute. cancel removes
 * any pending delayed message and cancels the current call, so it stops work at either stage.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetBankByCardNoTask {

    private OnTaskFinishedListener<BankInfoDao> listener;
    private Call<BankInfoDao> call;
    private Context context;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the instance, so the
     * task must be created on a thread with a Looper, such as the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.obj != null) {
                // Cancelling the earlier call first means only the newest lookup can deliver a
                // result to the listener.
                if(call != null) {
                    call.cancel();
                }
                execute((String) msg.obj, listener, context);
            }
        }
    };

    public void execute(String bankNo, OnTaskFinishedListener<BankInfoDao> listener, Context context){
        this.listener = listener;
        call = BtckanClient.getInstance().getApi().getBankByCardNo(bankNo);
        this.context = context;
        BtckanClient.enqueue(call, listener,context,new DaoConverter<BankInfoDao,BankInfoDao>(){
            @Override
            public BankInfoDao convert(BankInfoDao result) throws Exception {
                return result;
            }
        });
    }

    public void delayedExecute(String bankNo, OnTaskFinishedListener<BankInfoDao> listener, Context context) {
        this.listener = listener;
        this.context = context;
        Message message = Message.obtain();
        // what is 1 so that cancel can find this message with removeMessages(1).
        message.what = 1;
        message.obj = bankNo;
        // 600 ms passes before the lookup starts; cancel within that window means no request is
        // made.
        mHandler.sendMessageDelayed(message, 600);
    }

    public void cancel() {
        if (mHandler != null) {
            mHandler.removeMessages(1);
        }
        if (call != null) {
            call.cancel();
        }
    }

    public static class BankInfoDao extends ResultDao{
        public String bank;
        public String key;
        public String name;
        public String stat;
        public String cardType;
        public boolean validated;
    }
}
