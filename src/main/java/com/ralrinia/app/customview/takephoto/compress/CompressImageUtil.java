/*
 * compressNow does the work on the calling thread and returns a path, while compress runs it on a
 * new thread and reports to a CompressListener through a Handler on the main looper. Limits come
 * from the config's LubanOptions, where zero or less means no limit. New files go to a takephoto
 * directory in the application's cache.
 */
package com.ralrinia.app.customview.takephoto.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.ralrinia.app.customview.takephoto.model.LubanOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Makes a JPEG copy of an image within the limits of a CompressConfig: scaled down to fit the
 * largest width and height, then saved at lower quality until it is under the largest size. An
 * image already within the limits is given back as it is. The listener is told on the main thread.
 */
public class CompressImageUtil {
    private final Context context;
    private final CompressConfig config;
    private final Handler main = new Handler(Looper.getMainLooper());

    public CompressImageUtil(Context context, CompressConfig config) {
        // The application context is kept, so the instance holds no activity.
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public void compress(final String imagePath, final CompressListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String path = compressNow(imagePath);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompressSuccess(path);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // The failure message is the exception's message, or the text "null"
                            // when it has none.
                            listener.onCompressFailed(imagePath, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    /** The compressed copy's path, made on the calling thread. */
    public String compressNow(String imagePath) throws Exception {
        LubanOptions options = config.getLubanOptions();
        int maxWidth = options.getMaxWidth();
        int maxHeight = options.getMaxHeight();
        int maxSize = options.getMaxSize();
        File source = new File(imagePath);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bounds);
        // With inJustDecodeBounds only the size is read; a size of zero or less means the file
        // could not be decoded as an image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IllegalArgumentException("not an image: " + imagePath);
        }
        boolean fits = (maxWidth <= 0 || bounds.outWidth <= maxWidth) && (maxHeight <= 0 || bounds.outHeight <= maxHeight);
        // An image within every limit keeps its original path, and no file is written.
        if (fits && (maxSize <= 0 || source.length() <= maxSize)) {
            return imagePath;
        }
        int sample = 1;
        // Finds the largest power-of-two sample that still leaves each limited side at or above
        // its limit: for 4000 by 3000 with both limits at 1920, sample 2 gives 2000 by 1500 and
        // sample 4 would fall below, so the sample stays 2.
        while ((maxWidth > 0 && bounds.outWidth / (sample * 2) >= maxWidth) || (maxHeight > 0 && bounds.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, decode);
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image: " + imagePath);
        }
        // The exact scale is the smaller of the two limit ratios; continuing the example, 1920 /
        // 2000 = 0.96 turns 2000 by 1500 into 1920 by 1440.
        float scale = 1f;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            scale = Math.min(scale, maxWidth / (float) bitmap.getWidth());
        }
        if (maxHeight > 0 && bitmap.getHeight() > maxHeight) {
            scale = Math.min(scale, maxHeight / (float) bitmap.getHeight());
        }
        if (scale < 1f) {
            // Each side is kept at 1 pixel or more after rounding.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops by 10 from 90 until the bytes fit or quality reaches 10, so the result can
        // still exceed maxSize.
        while (maxSize > 0 && out.size() > maxSize && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        File dir = new File(context.getCacheDir(), "takephoto");
        dir.mkdirs();
        // The name is the time in milliseconds plus the source name without its last extension, so
        // IMG_1.png becomes compress_<millis>_IMG_1.jpg.
        File target = new File(dir, "compress_" + System.currentTimeMillis() + "_" + source.getName().replaceAll("\\.\\w+$", "") + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(target)) {
            out.writeTo(fos);
        }
        return target.getPath();
    }

    public interface CompressListener {
        void onCompressSuccess(String imgPath);

        void onCompressFailed(String imgPath, String msg);
    }
}
