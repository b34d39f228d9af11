/*
 * Combines images into one square group avatar on a 2x2 grid over a background colour, white when
 * bg is 0. Each image is scaled to the full square, then center-cropped: two fill the left and
 * right halves, three put the first in the left half and the rest in the right quarters, four fill
 * the quarters, and a single image is drawn uncropped. The background colour is then filled into
 * small arcs at inner tile corners; a null image leaves its slot as background.
 */
package com.ralrinia.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.othershe.combinebitmap.layout.DingLayoutManager;

public class ExtendDingLayoutManager extends DingLayoutManager {

    private Paint paint = new Paint();

    @Override
    public Bitmap combineBitmap(int size, int subSize, int gap, int bg, Bitmap[] bitmaps) {

        int length = bitmaps.length;


        Bitmap bm = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        bg = bg != 0 ? bg : Color.WHITE;
        canvas.drawColor(bg);
        paint.setColor(bg);
        paint.setStyle(Paint.Style.FILL);


        int[][] tps = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        for (int i = 0; i < length; i++) {
            Bitmap bitmap = bitmaps[i];

            if (bitmap == null) {
                continue;
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);

            if (length == 2 || (length == 3 && i == 0)) {
                // A center crop of half width: e.g. size 100, gap 4 takes 48 pixels starting at
                // 26, so the strip spans 26 to 73 around the middle.
                int w = (size + gap) / 4;
                int h = size;
                bitmap = Bitmap.createBitmap(bitmap, w, 0, (size - gap) / 2, h);
            } else if ((length == 3 && (i == 1 || i == 2)) || length == 4) {
                int w = (size + gap) / 4;
                int h = (size + gap) / 4;
                bitmap = Bitmap.createBitmap(bitmap, w, h, (size - gap) / 2, (size - gap) / 2);
            }

            int[] p = tps[i];
            // Tile origins are 0 or (size + gap) / 2, e.g. 52 for the same numbers, leaving a
            // gap-wide background strip between 48-pixel tiles.
            canvas.drawBitmap(bitmap, p[0] * (size + gap) / 2f, p[1] * (size + gap) / 2f, null);
        }

        // Inner corners where the tiles meet, rounded off with the background colour
        int[][] ints = new int[4][];
        // The four tile corners around the central gap, e.g. (48,48), (52,48), (48,52), (52,52);
        // lens is the 12 dp box for each arc.
        ints[0] = new int[]{(size - gap) / 2, (size - gap) / 2};
        int lens = com.ralrinia.app.util.Misc.dpToPx(12);
        ints[1] = new int[]{(size - gap) / 2 + gap, (size - gap) / 2};
        ints[2] = new int[]{(size - gap) / 2, (size - gap) / 2 + gap};
        ints[3] = new int[]{(size - gap) / 2 + gap, (size - gap) / 2 + gap};

        // Arcs only where a quarter tile has a corner: all four with four images, only the right
        // column's two with three, none with one or two.
        if (length >= 3) {
            if (length == 4) {
                RectF rectF1 = new RectF(ints[0][0] - lens, ints[0][1] - lens, ints[0][0], ints[0][1]);
                Path path1 = new Path();
                path1.moveTo(ints[0][0], ints[0][1]);
                path1.arcTo(rectF1, 0, 90);
                path1.moveTo(ints[0][0], ints[0][1]);
                canvas.drawPath(path1, paint);
            }

            RectF rectF2 = new RectF(ints[1][0], ints[1][1] - lens, ints[1][0] + lens, ints[1][1]);
            Path path2 = new Path();
            path2.moveTo(ints[1][0], ints[1][1]);
            path2.arcTo(rectF2, 90, 90);
            path2.moveTo(ints[1][0], ints[1][1]);
            canvas.drawPath(path2, paint);

            if (length == 4) {
                RectF rectF3 = new RectF(ints[2][0] - lens, ints[2][1], ints[2][0], ints[2][1] + lens);
                Path path3 = new Path();
                path3.moveTo(ints[2][0], ints[2][1]);
                path3.arcTo(rectF3, 270, 90);
                path3.moveTo(ints[2][0], ints[2][1]);
                canvas.drawPath(path3, paint);
            }

            RectF rectF4 = new RectF(ints[3][0], ints[3][1], ints[3][0] + lens, ints[3][1] + lens);
            Path path4 = new Path();
            path4.moveTo(ints[3][0], ints[3][1]);
            path4.arcTo(rectF4, 180, 90);
            path4.moveTo(ints[3][0], ints[3][1]);
            canvas.drawPath(path4, paint);

        }
        return bm;
    }

}
