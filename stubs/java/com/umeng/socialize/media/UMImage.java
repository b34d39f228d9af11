// Stand-in for the Umeng share SDK's UMImage (not served): an image to share, from a resource, file or URL, with its thumbnail.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    public CompressStyle compressStyle = CompressStyle.SCALE;
    private final Object mSource;
    private UMImage mThumb;

    public UMImage(Context context, int resId) {
        mSource = resId;
    }

    public UMImage(Context context, File file) {
        mSource = file;
    }

    public UMImage(Context context, String url) {
        mSource = url;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }

    public enum CompressStyle {
        SCALE,
        QUALITY
    }
}
