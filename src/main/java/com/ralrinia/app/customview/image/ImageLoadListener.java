/*
 * Crops a bitmap to its largest centred square and paints that square as a filled circle onto a
 * bitmap taken from Glide's pool. equals, hashCode and the cache key make every instance count as
 * the same transformation in Glide's caches.
 */
package com.ralrinia.app.customview.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation for logos: the middle of the image cut to a circle, on a clear ground.
 */
public class ImageLoadListener extends BitmapTransformation {
    /**
     * Fed to the disk cache key, so results cached under this transformation are kept apart from
     * those of other transformations.
     */
    private static final byte[] ID = "com.ralrinia.app.customview.image.ImageLoadListener".getBytes(CHARSET);

    public ImageLoadListener(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // The circle's diameter is the shorter side. For a 200 by 100 bitmap, size is 100 and the
        // shader is shifted left by 50, so the middle 100 by 100 square fills the circle.
        matrix.setTranslate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal, matching the fixed hashCode and ID, since the
        // transformation carries no settings.
        return o instanceof ImageLoadListener;
    }

    @Override
    public int hashCode() {
        return ImageLoadListener.class.getName().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }
}
