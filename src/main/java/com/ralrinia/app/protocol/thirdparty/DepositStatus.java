/*
 * Maps deposit status codes to a display string and a theme color resource. Both invalid and init
 * show the init text, and any code outside 0 to 3 falls back to that text as well.
 */
package com.ralrinia.app.protocol.thirdparty;

import android.content.Context;

import androidx.annotation.ColorRes;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

public class DepositStatus {

    public static final int STATUS_INVALID = 0;
    public static final int STATUS_INIT = 1;
    public static final int STATUS_LOCKED = 2;
    public static final int STATUS_SUCCESS = 3;

    public static String getStatusString(Context context, int status) {
        switch (status) {
            case STATUS_INVALID:
            case STATUS_INIT:
                return context.getResources().getString(R.string.status_init);
            case STATUS_LOCKED:
                return context.getResources().getString(R.string.status_locked);
            case STATUS_SUCCESS:
                return context.getResources().getString(R.string.public_finished);
            default:
                return context.getResources().getString(R.string.status_init);
        }
    }

    @ColorRes
    public static int getStatusColor(Context context, int status) {
        // Every status except success is shown in orange, and success uses the secondary text
        // color; the theme attribute is resolved against the given context.
        int color = Misc.getThemeResource(context, R.attr.text_orange);
        if (status == STATUS_SUCCESS) {
            color = Misc.getThemeResource(context, R.attr.text_secondary);
        }
        return color;
    }

}
