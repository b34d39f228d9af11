package com.ralrinia.app.protocol.btckan;

import android.app.Dialog;
import android.content.Context;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Records that a tribe content, a tribe ("group") or a red packet was shared, and on which channel
 * when it is known. When the record is answered the share dialog, if still open, is closed; a
 * failure is shown as a toast when there is a context.
 */
public class TribePostShareRecordTask {

    public static void execute(String rowId, String type, Dialog dialog, Context context) {
        execute(rowId, type, null, dialog, context);
    }

    public static void execute(String rowId, String type, String channel, final Dialog dialog, final Context context) {
        String json = new Gson().toJson(new PostDao(rowId, type, channel));
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().shareRecord(body), new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String msg, ResultDao result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (Result.isFail(code) && context != null) {
                    Misc.showToast(context, msg);
                }
            }
        }, null, null);
    }

    /**
     * Gson leaves out a null channel.
     */
    static class PostDao {
        String row_id;
        String type;
        String channel;

        PostDao(String row_id, String type, String channel) {
            this.row_id = row_id;
            this.type = type;
            this.channel = channel;
        }
    }
}
