/*
 * Keeps a chat WebSocket address up to date. tryExecute checks the time stored with the last
 * address and, when needed, calls execute with the current time in milliseconds. execute's own
 * listener then saves the returned wss address together with that request time through
 * BkChatHelper.
 */
package com.ralrinia.app.protocol.btckan;

import android.text.TextUtils;

import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetMyWssTask {

    // Requests a new chat address when none is stored or the stored one is older than 12 hours
    public static void tryExecute() {
        String myChatWssTime = BkChatHelper.getMyChatWssTime();
        long now = System.currentTimeMillis();
        String nowText = String.valueOf(now);
        if (TextUtils.isEmpty(myChatWssTime)) {
            execute(nowText);
        } else if (now - Long.valueOf(myChatWssTime) > 12 * 3600 * 1000) {
            execute(nowText);
        }

    }

    public static void execute(final String time) {

        Call<WssDao> call = BtckanClient.getInstance().getApi().getMyWss(time);
        OnTaskFinishedListener<WssDao> taskFinished = new OnTaskFinishedListener<WssDao>() {
            @Override
            public void onTaskFinished(int code, String errMsg, WssDao source) {
                // Saves only on a code that is not a failure and a non-empty address. A failed or
                // empty reply keeps the old address and time, so tryExecute asks again on its next
                // call.
                if (!Result.isFail(code) && source != null) {
                    if (!TextUtils.isEmpty(source.wss)) {
                        BkChatHelper.setMyChatWss(source.wss, time);
                    }
                }
            }
        };
        BtckanClient.enqueue(call, taskFinished, null, new DaoConverter<WssDao, WssDao>() {
            @Override
            public WssDao convert(WssDao source) throws Exception {
                return source;
            }
        });
    }

    public static class WssDao extends ResultDao {
        String wss;
    }
}
