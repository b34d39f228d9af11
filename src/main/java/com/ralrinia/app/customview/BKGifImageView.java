/*
 * Image view that can draw a small GIF badge over its bottom-right corner. The constructor reads
 * the isCorner attribute and decodes one of four badge bitmaps, chosen by isCorner and by whether
 * the environment is Chinese; judgeGif or isGif then sets the flag that onDraw checks after the
 * image is drawn.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

public class BKGifImageView extends AppCompatImageView {
    private boolean isGif = false;

    public BKGifImageView(Context context) {
        this(context, null);
    }

    public BKGifImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BKGifImageView(Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BKGifImageView, 0, 0);

        isCorner = a.getBoolean(R.styleable.BKGifImageView_isCorner, false);

        if (isCorner) {
            gifbmp = BitmapFactory.decodeResource(BtckanApplication.getAppContext().getResources(), Misc.isChineseEnvironment() ? R.drawable.ic_gif_chat_cn : R.drawable.ic_gif_chat_en);
        } else
            gifbmp = BitmapFactory.decodeResource(BtckanApplication.getAppContext().getResources(), Misc.isChineseEnvironment() ? R.drawable.ic_gif_cn : R.drawable.ic_gif_en);
        paint = new Paint();

        paint.setColor(Color.parseColor("#00000000"));
        paint.setStyle(Paint.Style.FILL);
        a.recycle();
    }

    private boolean isCorner;
    private Bitmap gifbmp = null;
    private Paint paint;

    public void judgeGif(String url) {
        if (url != null) {
            // Any url containing ".gif" anywhere, in any case, counts, including inside a query
            // string; a null url leaves the flag unchanged.
            isGif = url.toLowerCase().contains(".gif");
        }
    }

    /**
     * Neither setter invalidates the view, so a changed flag shows only at the next redraw.
     */
    public void isGif(boolean gif) {
        isGif = gif;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isGif) {
            // The badge sits flush with the right and bottom edges; the rectangle behind it
            // reaches 18px further left and is filled with fully transparent paint.
            canvas.drawRect(canvas.getWidth() - gifbmp.getWidth() - 18, canvas.getHeight() - gifbmp.getHeight(), canvas.getWidth(), canvas.getHeight(), paint);
            canvas.drawBitmap(gifbmp, canvas.getWidth() - gifbmp.getWidth(), canvas.getHeight() - gifbmp.getHeight(), null);
        }
    }
}
