// Stand-in for CombineBitmap's DingLayoutManager (not served): draws up to four bitmaps into one square, one per quarter.
package com.othershe.combinebitmap.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class DingLayoutManager {
    /** A size x size bitmap on colour bg: one bitmap fills it, more take subSize cells gap apart. */
    public Bitmap combineBitmap(int size, int subSize, int gap, int bg, Bitmap[] bitmaps) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(bg);
        int count = Math.min(bitmaps.length, 4);
        for (int i = 0; i < count; i++) {
            if (bitmaps[i] == null) continue;
            Rect cell = count == 1 ? new Rect(0, 0, size, size)
                    : new Rect((i % 2) * (subSize + gap), (i / 2) * (subSize + gap),
                    (i % 2) * (subSize + gap) + subSize, (i / 2) * (subSize + gap) + subSize);
            canvas.drawBitmap(bitmaps[i], null, cell, null);
        }
        return result;
    }
}
