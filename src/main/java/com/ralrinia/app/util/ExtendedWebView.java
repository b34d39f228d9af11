/*
 * WebView with JavaScript on, file access and file-URL cross access off, and a transparent
 * background; in layout-editor preview the constructor returns before touching settings. An
 * optional PlayFinish listener is called after each draw pass.
 */
package com.ralrinia.app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ExtendedWebView extends WebView {

    PlayFinish mPlayFinish;

    public void setPlayFinish(PlayFinish p) {
        this.mPlayFinish = p;
    }


    public ExtendedWebView(Context context) {
        this(context, null);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            return;
        }

        try {
            // A failure to enable JavaScript is ignored, so the file-access settings below are
            // still applied.
            getSettings().setJavaScriptEnabled(true);
        }catch (Exception e) {
        }
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowFileAccess(false);
        this.setBackgroundColor(0x00000000);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mPlayFinish == null) {
            return;
        }
        // Called on every onDraw, not once, so the listener must tolerate repeated calls on the UI
        // thread.
        mPlayFinish.After();
    }

    public interface PlayFinish {
        public void After();
    }

}
