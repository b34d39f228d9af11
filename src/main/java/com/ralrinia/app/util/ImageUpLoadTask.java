/*
 * Wraps a local file path in an OkHttp request body typed image/png, and keeps one static Retrofit
 * call for the class that cancel() stops once it has been executed. ImageUploadBean extends
 * ResultDao with a count and a list of Image entries. Each entry pairs a local path with a remote
 * url and a file name.
 */
package com.ralrinia.app.util;

import android.content.Context;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * <pre>
 *     desc   :图片上传Task
 * </pre>
 */
public class ImageUpLoadTask {
    private static Call<ResultDao> mCall;

    public static void execute(String filePath, OnTaskFinishedListener<Result> time, Context context) {
        MediaType MEDIA_TYPE = MediaType.parse("image/png");
        File file = new File(filePath);
        RequestBody requestFile =  RequestBody.create(MEDIA_TYPE, file);
    }

    public static void cancel(){
        // Cancelling applies only when a call is held and has already been executed; with a null
        // field this is a no-op.
        if(mCall != null && mCall.isExecuted()){
            mCall.cancel();
        }
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing ImageUpLoadTask instance.
     */
    public class ImageUploadBean extends ResultDao {
        public List<Image> getImages() {
            return images;
        }
        public int count;
        public List<ImageUpLoadTask.ImageUploadBean.Image> images;
        final class Image {
            private String localPath;
            private String url;
            private String fileName;
            /**
             * Takes the file name from the last path segment, so "/sdcard/a/pic.png" gives
             * "pic.png". The url starts as null, and a null path leaves the file name null too.
             */
            public Image(String localPath){
                this(localPath,null,localPath == null?null:new File(localPath).getName());
            }

            public Image(String localPath, String url, String fileName) {
                this.localPath = localPath;
                this.url = url;
                this.fileName = fileName;
            }
            public String getLocalPath() {
                return localPath;
            }
            public void setLocalPath(String localPath) {
                this.localPath = localPath;
            }
            public String getUrl() {
                return url;
            }
            public void setUrl(String url) {
                this.url = url;
            }
            public String getFileName() {
                return fileName;
            }
            public void setFileName(String fileName) {
                this.fileName = fileName;
            }
        }
    }
}
