/*
 * Files are gathered with with, load, ignoreBy, setCompressFormat and setCompressListener, then
 * launch calls onStart on the calling thread and compresses every loaded file in order on one new
 * thread. Either the full list of results, in load order, or the first exception is posted to the
 * main thread, so onSuccess never receives a partial list. With ignoreBy at zero or less, every
 * file is compressed.
 */
package com.ralrinia.app.customview.takephoto.compress.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses image files off the main thread: each one larger than ignoreBy kilobytes is read at
 * a size whose longer side is at most 1280 pixels and saved in the given format into the cache; a
 * smaller one is passed on as it is.
 */
public class Luban {
    /**
     * A bound on the longer side, reached only by halving, so the decoded image can end up smaller
     * than this.
     */
    private static final int MAX_SIDE = 1280;

    private final Context context;
    /**
     * Kept in load order; the same file can be loaded twice.
     */
    private final List<File> files = new ArrayList<>();
    private int ignoreByKb;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        files.add(file);
        return this;
    }

    public Luban load(String path) {
        files.add(new File(path));
        return this;
    }

    public Luban ignoreBy(int kb) {
        ignoreByKb = kb;
        return this;
    }

    public Luban setCompressFormat(Bitmap.CompressFormat format) {
        this.format = format;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        if (listener != null) {
            // Called on the thread that calls launch, before the worker thread starts.
            listener.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<File> result = new ArrayList<>();
                    // One exception stops the loop and goes to onError; files already finished are
                    // not reported.
                    for (File file : files) {
                        result.add(compress(file));
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(result);
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(e);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private File compress(File file) throws Exception {
        // The kilobyte limit is widened to long before multiplying; with ignoreBy(100), files of
        // 102400 bytes or fewer are returned as they are.
        if (ignoreByKb > 0 && file.length() <= ignoreByKb * 1024L) {
            return file;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= 0) {
            throw new IllegalArgumentException("not an image: " + file.getPath());
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        // Doubles the sample size while the rounded-up sampled longer side still exceeds 1280: for
        // 4000 pixels, 1 gives 4000, 2 gives 2000 and 4 gives 1000, so 4 is used.
        while ((longer + decode.inSampleSize - 1) / decode.inSampleSize > MAX_SIDE) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), decode);
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image: " + file.getPath());
        }
        File dir = new File(context.getCacheDir(), "luban");
        dir.mkdirs();
        // Any format other than PNG or JPEG is named .webp.
        String extension = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        // Named by the time in milliseconds and the file's position in the loaded list.
        File target = new File(dir, System.currentTimeMillis() + "_" + files.indexOf(file) + extension);
        try (FileOutputStream out = new FileOutputStream(target)) {
            // Always saved at quality 80 in the chosen format.
            bitmap.compress(format, 80, out);
        }
        bitmap.recycle();
        return target;
    }
}
