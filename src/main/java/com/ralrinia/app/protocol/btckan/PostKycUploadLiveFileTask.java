/*
 * Reports the name of the liveness-check file to the server. The name is wrapped in PostData and
 * posted as JSON, and the ResultDao is passed through.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;

/**
 * 上传代表活体检测的文件
 */
public class PostKycUploadLiveFileTask {
    public static void execute(String fileName, OnTaskFinishedListener<ResultDao> listener, Context context) {
        PostData data = new PostData();
        // Only the name is sent, never the file contents.
        data.setFileName(fileName);
        String jsonDoc = new Gson().toJson(data);
        final okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"), jsonDoc);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().postUploadLiveFileName(body), listener, context,
                new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(ResultDao dao) throws Exception {
                        // Identity conversion, so the listener reads success from the ResultDao
                        // itself.
                        return dao;
                    }
                });
    }


    public static class PostData {
        public void setFileName(String fileName) {
            file_name = fileName;
        }

        /**
         * Serialized under the key file_name. There is no getter, since only Gson reads it.
         */
        private String file_name;
    }

}
