/*
 * Uploads a chat image from a local path for a tourist session. The file is compressed to JPEG
 * with Luban and uploaded through UploadPictureTask, then the uploaded image is loaded with Glide
 * to read its pixel size. Every listener call carries the msgId given at the start, so the caller
 * can match results to a pending message. A failed path check, compression or upload calls
 * onFailed; a size that cannot be read still counts as success.
 */
package com.ralrinia.app.protocol.btckan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.customview.takephoto.compress.luban.Luban;
import com.ralrinia.app.customview.takephoto.compress.luban.OnCompressListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.List;

public class BkChatUpLoadImgTasK {

    /**
     * Width and height arrive as decimal strings, or as empty strings when the size could not be
     * read.
     */
    public interface UpLoadImgListener{
        void onSuccess(String imgUrl, String msgId, String width, String height);
        void onFailed(String msgId);
    }

    public static void execute(@NonNull Activity activity, String touristId, String localPath, @NonNull String msgId, @NonNull UpLoadImgListener listener){
        if(TextUtils.isEmpty(localPath)){
            //报错
            listener.onFailed(msgId);
            return;
        }
        compressImg(activity,touristId,localPath,msgId,listener);
    }

    private static void compressImg(Activity activity, String touristId, String localPath, String msgId, UpLoadImgListener listener){
        if (TextUtils.isEmpty(localPath)){
            return;
        }

        // ignoreBy(100) is Luban's size threshold under which files skip compression; the output
        // format is forced to JPEG.
        Luban.with(activity).load(localPath).ignoreBy(100)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)//必须是jpeg
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<File> list) {
                        // Continues only while the activity is still alive and compression
                        // produced a first file; only list.get(0) is uploaded.
                        if (!activity.isFinishing() && list != null && !list.isEmpty() && list.get(0) != null){
                            doUpLoad(activity,touristId,list.get(0),msgId,listener);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No failure callback is made once the activity is finishing.
                        if (activity.isFinishing()){
                            return;
                        }
                        listener.onFailed(msgId);
                    }
                }).launch();
    }

    private static void doUpLoad(Activity activity, String touristId, File file, String msgId, UpLoadImgListener listener) {

        UploadPictureTask.executeFormTouristChat(activity, touristId,"chat", file, (ret, msg, dao) -> {
                // On upload failure, the server message is shown as a toast before onFailed is
                // called.
                if (Result.isFail(ret)) {
                    Misc.showToast(activity, msg);
                    listener.onFailed(msgId);
                    return;
                }
                // Glide is used only when the activity is a valid context for it; otherwise
                // success is reported without a size.
                if (Misc.isValidContextForGlide(activity)){
                    // 读取上传后图片的宽高
                    Glide.with(activity).asBitmap().load(dao.getUrl()).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            // The bitmap dimensions are turned into strings: for example, a 1080
                            // by 720 image gives "1080" and "720".
                            listener.onSuccess(dao.getUrl(),msgId,String.valueOf(width),String.valueOf(height));
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // A failed size probe still reports the upload as successful, with
                            // empty width and height.
                            listener.onSuccess(dao.getUrl(),msgId,"","");
                        }
                    });
                }
                else{
                    listener.onSuccess(dao.getUrl(),msgId,"","");
                }
        });
    }


}
