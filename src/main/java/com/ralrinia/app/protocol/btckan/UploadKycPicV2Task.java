/*
 * Uploads a KYC picture through uploadKycPicV2 using a File the caller supplies. Level and step go
 * as text/plain bodies and the file as an image/png body, and the parsed ResultDao is passed to
 * the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UploadKycPicV2Task {

    public static void execute(Context object, File file, int level, int step, OnTaskFinishedListener<ResultDao> listener) {
        RequestBody level_body = RequestBody.create(MediaType.parse("text/plain"), level + "");
        RequestBody step_body = RequestBody.create(MediaType.parse("text/plain"), step + "");
        // The file is read only when OkHttp writes the body, so an unreadable file is not caught
        // here.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().uploadKycPicV2(fileBody, level_body, step_body)
                , listener, object, new DaoConverter<ResultDao, ResultDao>() {

                    @Override
                    public ResultDao convert(ResultDao responseBody) throws Exception {
                        return responseBody;
                    }
        });
    }
}
