/*
 * Uploads a recorded voice file through UploadPictureTask and reports the resulting URL to an
 * UpLoadListener, together with the caller's duration and msgId. An empty path or a failed upload
 * calls onFailed, and a failed upload also shows the server message as a toast.
 */
package com.ralrinia.app.protocol.btckan;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.util.Misc;

import java.io.File;

public class BkChatUpLoadVoiceTasK {

    public interface UpLoadListener {
        /**
         * duration is passed back unchanged from execute; imgUrl holds the uploaded file's URL.
         */
        void onSuccess(float duration, String imgUrl, String msgId);

        void onFailed(String msgId);
    }

    public static void execute(@NonNull Activity activity, float duration, String localPath, @NonNull String msgId, @NonNull UpLoadListener listener) {
        if (TextUtils.isEmpty(localPath)) {
            //报错
            listener.onFailed(msgId);
            return;
        }
        doUpLoad(activity, duration, new File(localPath), msgId, listener);
    }

    private static void doUpLoad(Activity activity, float duration, File file, String msgId, UpLoadListener listener) {
        UploadPictureTask.executeNew(activity, "chat", file, (ret, msg, dao) -> {
                if (Result.isFail(ret)) {
                    Misc.showToast(activity, msg);
                    listener.onFailed(msgId);
                    return;
                }
                listener.onSuccess(duration, dao.getUrl(), msgId);
        });
    }
}
