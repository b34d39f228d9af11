/*
 * Uploads an avatar image from a local file path as a raw image/png body. OkHttp reads the file
 * only when the body is written, so a bad path is not detected at this call.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UploadAvatarTask {

    public static void execute(Context object, String url, OnTaskFinishedListener<Result> listener) {
        File file = new File(url);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().uploadAvatar(fileBody)
                , listener, object, null);
    }


}
