package com.ralrinia.app.customview.takephoto.uitl;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Files for captured photos.
 */
public class TUriParse {

    /** A file uri for a new photo in the app's cache, its folder made. */
    public static Uri getTempUri(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(new File(base, "takephoto"), System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }
}
