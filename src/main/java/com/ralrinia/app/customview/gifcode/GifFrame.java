package com.ralrinia.app.customview.gifcode;

import android.graphics.Bitmap;

/**
 * One frame of a GIF as it shows on screen, and how long it shows, in milliseconds.
 */
public class GifFrame {
    public final Bitmap image;
    public final int delay;

    public GifFrame(Bitmap image, int delay) {
        this.image = image;
        this.delay = delay;
    }
}
