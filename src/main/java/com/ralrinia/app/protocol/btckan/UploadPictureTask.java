/*
 * Uploads a local file as the multipart part "avatar_file", or as a raw JPEG body, through
 * BtckanClient and hands the parsed UploadResultDao to the caller's listener. Files that need
 * converting to JPEG are converted on one shared background thread. The upload is then started
 * back on the main looper. In that case the upload callback deletes the temporary JPEG before
 * forwarding code, message and result. A conversion failure is reported to the same listener, on
 * the main looper, with BK_ERROR_CODE_CONVERT_FAIL.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKPhotoPickerHelper;
import com.ralrinia.app.util.Misc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadPictureTask {
    /**
     * Static and single-threaded, so conversions from every caller run one at a time in the order
     * they were submitted.
     */
    private static final ExecutorService FILE_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so both the upload start and the conversion-failure callback run
     * on the main thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    // 非 JPEG 文件先在后台转为 JPG 再上传；转换生成的缓存文件上传后删除
    public static void executeFormTouristChat(final Context context, final String accessTokenEncoded, final String userId, final File file, final OnTaskFinishedListener<UploadResultDao> onTaskFinishedListener) {
        // A null, missing, non-regular or zero-length file returns at once and the listener is
        // never called.
        if (null == file || !file.exists() || !file.isFile() || file.length() <= 0L) {
            return;
        }
        // Detection reads the first two bytes, not the name, so a JPEG named "x.png" is sent
        // unchanged. Any other content, image or not, goes through conversion and may end in the
        // convert-fail callback.
        if (isJpegFile(file)) {
            uploadTouristChatJpeg(context, accessTokenEncoded, userId, file, false, onTaskFinishedListener);
            return;
        }
        // The background conversion gets the application context when there is one, while the
        // upload itself still receives the caller's context.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        FILE_EXECUTOR.execute(() -> {
            try {
                File jpegCache = BKPhotoPickerHelper.convertToJpegCache(appContext, Uri.fromFile(file), 2048, 2048, 90);
                // deleteAfterUpload is true only for the cache file produced here, so the caller's
                // own file is never deleted.
                MAIN_HANDLER.post(() -> uploadTouristChatJpeg(context, accessTokenEncoded, userId, jpegCache, true, onTaskFinishedListener));
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                // Reported on the main looper with the code and text BtckanClient gives a failed conversion.
                MAIN_HANDLER.post(() -> onTaskFinishedListener.onTaskFinished(Result.BK_ERROR_CODE_CONVERT_FAIL, Misc.getStringAnyWhere(R.string.msg_convert_error) + "." + e.getMessage(), null));
            }
        });
    }

    // 非图片文件按原类型上传；图片先在后台转为 JPG，上传完成后删除转换生成的缓存文件。
    public static void executeNew(final Context context, final String accessTokenEncoded, final File file, final OnTaskFinishedListener<UploadResultDao> onTaskFinishedListener) {
        // Same validity check as the tourist-chat path: bad input returns with no callback.
        if (null == file || !file.exists() || !file.isFile() || file.length() <= 0L) {
            return;
        }
        // A file that isImageFile rejects is sent as-is, with the MIME type guessed from its
        // extension and with its original file name.
        if (!isImageFile(file)) {
            uploadMultipart(context, accessTokenEncoded, file, resolveMediaType(file), false, onTaskFinishedListener);
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        FILE_EXECUTOR.execute(() -> {
            try {
                File jpegCache = BKPhotoPickerHelper.convertToJpegCache(appContext, Uri.fromFile(file), 2048, 2048, 90);
                // Passing image/jpeg makes uploadMultipart replace the cache file's name with a
                // generated "upload_<millis>.jpg".
                MAIN_HANDLER.post(() -> uploadMultipart(context, accessTokenEncoded, jpegCache, MediaType.parse("image/jpeg"), true, onTaskFinishedListener));
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                // Reported on the main looper with the code and text BtckanClient gives a failed conversion.
                MAIN_HANDLER.post(() -> onTaskFinishedListener.onTaskFinished(Result.BK_ERROR_CODE_CONVERT_FAIL, Misc.getStringAnyWhere(R.string.msg_convert_error) + "." + e.getMessage(), null));
            }
        });
    }

    /**
     * Sends the file as the whole request body, not multipart, always labelled image/jpeg, with no
     * validity check, conversion or deletion; the converter returns the DAO unchanged.
     */
    public static void execute(final Context context, final String accessTokenEncoded, final File file, final OnTaskFinishedListener<UploadResultDao> onTaskFinishedListener) {
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().uploadPicture2(accessTokenEncoded, body), onTaskFinishedListener, context, new DaoConverter<UploadResultDao, UploadResultDao>() {
            @Override
            public UploadResultDao convert(UploadResultDao uploadResultDao) throws Exception {
                return uploadResultDao;
            }
        });
    }

    // 上传完成后按需删除临时文件，再把结果透传给回调
    private static void uploadTouristChatJpeg(final Context context, final String accessTokenEncoded, final String userId, final File file,
                                              final boolean deleteAfterUpload, final OnTaskFinishedListener<UploadResultDao> onTaskFinishedListener) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
        // The server sees a generated name, for example "chat_<millis>.jpg", whatever the cache or
        // source file was called.
        String fileName = "chat_" + System.currentTimeMillis() + ".jpg";
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("avatar_file", fileName, requestFile).build();
        // This uploadPicture overload takes the user id; the form field is "avatar_file", the same
        // as in uploadMultipart.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().uploadPicture(userId, accessTokenEncoded, body), (code, message, dao) -> {
            // Deletion runs in the completion callback before the listener, on success and on
            // failure alike, so the temporary JPEG is gone by the time the caller sees the result.
            if (deleteAfterUpload && file.exists()) file.delete();
            onTaskFinishedListener.onTaskFinished(code, message, dao);
        }, context, new DaoConverter<UploadResultDao, UploadResultDao>() {
            @Override
            public UploadResultDao convert(UploadResultDao r) {
                return r;
            }
        });
    }

    // deleteAfterUpload=true 用于 executeNew 的 JPEG 缓存文件（传完即删）。
    private static void uploadMultipart(final Context context, final String accessTokenEncoded, final File file,
                                        final MediaType mediaType, final boolean deleteAfterUpload, final OnTaskFinishedListener<UploadResultDao> onTaskFinishedListener) {
        RequestBody requestFile = RequestBody.create(mediaType, file);
        // image/jpeg gets a generated name such as "upload_<millis>.jpg"; any other type keeps the
        // source name, for example "memo.m4a".
        String fileName = "image/jpeg".equals(mediaType.toString()) ? "upload_" + System.currentTimeMillis() + ".jpg" : file.getName();
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("avatar_file", fileName, requestFile).build();
        // This uploadPicture overload has no user id, unlike the tourist-chat upload.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().uploadPicture(accessTokenEncoded, body), (code, message, dao) -> {
            if (deleteAfterUpload && file.exists()) file.delete();
            onTaskFinishedListener.onTaskFinished(code, message, dao);
        }, context, new DaoConverter<UploadResultDao, UploadResultDao>() {
            @Override
            public UploadResultDao convert(UploadResultDao r) {
                return r;
            }
        });
    }

    // 依次按 MIME 类型、扩展名、能否解码出图片尺寸判断是否为图片
    private static boolean isImageFile(File file) {
        // The first check is the extension-derived MIME type, so "a.png" returns true without
        // touching the file.
        if (resolveMimeType(file).startsWith("image/")) {
            return true;
        }
        String ext = getExtension(file);
        // This list covers formats MimeTypeMap may not map to an image type on every device.
        if ("jpg".equals(ext) || "jpeg".equals(ext) || "png".equals(ext)
                || "webp".equals(ext) || "gif".equals(ext) || "bmp".equals(ext)
                || "heic".equals(ext) || "heif".equals(ext) || "avif".equals(ext)) {
            return true;
        }
        // Only the header is read (inJustDecodeBounds), so no pixel memory is allocated. A PNG
        // saved as "photo" with no extension fails both earlier checks but decodes to a positive
        // size and returns true.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        return opts.outWidth > 0 && opts.outHeight > 0;
    }

    private static MediaType resolveMediaType(File file) {
        String mimeType = resolveMimeType(file);
        return MediaType.parse(mimeType);
    }

    private static String resolveMimeType(File file) {
        String ext = getExtension(file);
        // MimeTypeMap is consulted first; the switch only supplies types the platform table did
        // not return. An empty extension falls through to application/octet-stream.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mimeType != null && !mimeType.isEmpty()) {
            return mimeType;
        }
        switch (ext) {
            case "avif": return "image/avif";
            case "heic": return "image/heic";
            case "heif": return "image/heif";
            case "amr": return "audio/amr";
            case "wav": return "audio/wav";
            case "mp3": return "audio/mpeg";
            case "m4a": return "audio/mp4";
            default: return "application/octet-stream";
        }
    }

    private static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Examples: "A.JPG" gives "jpg", "archive." and "noext" give "", ".hidden" gives "hidden".
        // Lowercasing with Locale.US keeps the result independent of the device language.
        if (dot >= 0 && dot < name.length() - 1) {
            return name.substring(dot + 1).toLowerCase(Locale.US);
        }
        return "";
    }

    /**
     * 检查文件是否为JPEG格式（通过文件头判断）
     */
    private static boolean isJpegFile(File file) {
        // Two bytes are the minimum needed to compare against the JPEG start-of-image marker.
        if (file == null || !file.exists() || file.length() < 2) {
            return false;
        }
        try (FileInputStream fis = new FileInputStream(file)) {
            int byte1 = fis.read();
            int byte2 = fis.read();
            // 0xFF 0xD8 is the JPEG start-of-image marker; a read error is logged and treated as
            // not-JPEG, which sends the file to conversion.
            return byte1 == 0xFF && byte2 == 0xD8;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Response type for every upload call here; url has no setter in this class and is exposed
     * only through getUrl.
     */
    public static class UploadResultDao extends ResultDao implements Serializable {
        public String getUrl() {
            return url;
        }

        private String url;
    }

}
