/*
 * Glide bitmap transformation that redraws the source into an ARGB_8888 bitmap of the same size,
 * clipped to a shape with rounded top corners and square bottom corners. transform hands the work
 * to roundTopCorners and ignores outWidth and outHeight. The radius is the only state, and it
 * feeds the disk cache key, equals and hashCode, so Glide's caches tell instances apart by radius.
 */
package com.ralrinia.app.customview.common;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class TopRoundedCornersTransformation extends BitmapTransformation {
    private static final String ID = "com.ralrinia.app.customview.common.TopRoundedCornersTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    private final float radius;

    public TopRoundedCornersTransformation(float radius) {
        this.radius = radius;
    }


    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return roundTopCorners(pool, toTransform);
    }

    private Bitmap roundTopCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        // Reuse a pooled bitmap of matching size and config when one exists, and allocate a new
        // one only when the pool has none.
        Bitmap result = pool.get(width, height, config);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, config);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        Path path = new Path();

        // 绘制圆角矩形路径
        RectF rect = new RectF(0, 0, width, radius * 2);
        // The rect is only 2*radius tall, so the two top arcs fit exactly while both bottom radii
        // stay zero.
        path.addRoundRect(rect, new float[]{
                radius, radius, // 左上角
                radius, radius, // 右上角
                0, 0,           // 左下角
                0, 0            // 右下角
        }, Path.Direction.CW);
        // Covers everything from radius down, overlapping the lower half of the rounded strip;
        // e.g. radius 10, 100x200 source: strip 0..20, rect 10..200, union is the full image minus
        // the two top corner arcs.
        path.addRect(0, radius, width, height, Path.Direction.CW); // 填充底部区域

        // The path is drawn twice: first solid white with no shader, then again with the shader
        // painting source pixels inside the same shape.
        canvas.drawPath(path, paint);
        // The result matches the source size and the shader sits at the origin, so source pixels
        // map 1:1 onto the result.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawPath(path, paint);

        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius goes in as 4 float bytes after the id, so different radii give different
        // cached results.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TopRoundedCornersTransformation)) return false;

        TopRoundedCornersTransformation other = (TopRoundedCornersTransformation) o;
        // Float.compare makes NaN equal to itself and keeps 0.0 and -0.0 apart, in line with
        // floatToIntBits in hashCode.
        return Float.compare(other.radius, radius) == 0;
    }

    @Override
    public int hashCode() {
        return 1716244633 + Float.floatToIntBits(radius);
    }
}
