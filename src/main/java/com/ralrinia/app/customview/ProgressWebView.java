/*
 * WebView with a thin horizontal ProgressBar laid over its top edge. The bar is only driven when
 * the chrome client is a ProgressWebChromeClient, which setWebChromeClient hands the bar to. That
 * client shows the bar while a page loads and hides it at 100. onScrollChanged moves the bar with
 * the scroll offset so it stays at the visible top.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ralrinia.app.R;

public class ProgressWebView extends WebView {
    private ProgressBar mProgressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 8);
        mProgressBar.setLayoutParams(layoutParams);
        Drawable drawable = context.getResources().getDrawable(R.drawable.web_progress_bar_states);
        mProgressBar.setProgressDrawable(drawable);
        addView(mProgressBar);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (client instanceof ProgressWebChromeClient) {
            ((ProgressWebChromeClient) client).setProgressBar(mProgressBar);
        }
        super.setWebChromeClient(client);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The WebView is an AbsoluteLayout, which swaps in its own params type when a child is
        // added with another kind, so this cast holds. x and y place the bar at the current scroll
        // position.
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) mProgressBar.getLayoutParams();
        layoutParams.x = l;
        layoutParams.y = t;

        mProgressBar.setLayoutParams(layoutParams);

        super.onScrollChanged(l, t, oldl, oldt);
    }

    public static class ProgressWebChromeClient extends WebChromeClient {
        private ProgressBar mProgressBar;

        private void setProgressBar(ProgressBar mProgressBar) {
            this.mProgressBar = mProgressBar;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mProgressBar != null) {
                // At 100 the bar is hidden and reset to 0 so the next load starts empty.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(GONE);
                    mProgressBar.setProgress(0);
                } else {
                    if (mProgressBar.getVisibility() == GONE)
                        mProgressBar.setVisibility(VISIBLE);
                    mProgressBar.setProgress(newProgress, true);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }

}
