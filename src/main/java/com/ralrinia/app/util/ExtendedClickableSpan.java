/*
 * Holds a context and URL and, on a click, hands both to WebViewActivity.startActivity before
 * reporting the clicked view to Sensors Data auto-tracking. The context is kept for the span's
 * lifetime and is the one used to start the screen.
 */
package com.ralrinia.app.util;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralrinia.app.main.other.WebViewActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Clickable span that opens the given URL in {@link WebViewActivity}.
 */
public class ExtendedClickableSpan extends ClickableSpan {

    private Context mContext;
    private String mUrl;

    public ExtendedClickableSpan(Context context, String url){
        mContext = context;
        mUrl = url;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        WebViewActivity.startActivity(mContext,mUrl);
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }
}
