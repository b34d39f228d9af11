package com.ralrinia.app.util;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap in memory with a box blur run twice in each direction, which comes close to a
 * Gaussian blur of the same radius.
 */
public class FastBlur {

    /**
     * @param radius           blur radius in pixels; below 1 the bitmap is returned unblurred.
     * @param canReuseInBitmap blur the given bitmap itself instead of a mutable copy.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig() != null ? sentBitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            blurLines(pixels, buffer, w, h, 1, w, radius);
            blurLines(buffer, pixels, h, w, w, 1, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with the radius pixels on either side along one direction; lines holds
     * count lines of length pixels, step apart within a line and lineStep apart between lines.
     * Pixels past an edge repeat the edge pixel.
     */
    private static void blurLines(int[] in, int[] out, int length, int count, int step, int lineStep, int radius) {
        int window = radius * 2 + 1;
        for (int line = 0; line < count; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int leaving = in[base + clamp(i - radius, length) * step];
                int entering = in[base + clamp(i + radius + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
