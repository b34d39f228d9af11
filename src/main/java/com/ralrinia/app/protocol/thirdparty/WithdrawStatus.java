/*
 * Maps withdrawal status codes 0 to 7 to a display string and a text colour. Codes outside that
 * range give "" from getStatusString and the orange theme colour from getStatusColor.
 */
package com.ralrinia.app.protocol.thirdparty;

import android.content.Context;

import androidx.annotation.ColorRes;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

public class WithdrawStatus {

    public static final int STATUS_CANCELED = 0;
    public static final int STATUS_APPLYING = 1;
    public static final int STATUS_PROCESSING = 2;
    public static final int STATUS_UNDER_REVIEW = 3;
    public static final int STATUS_APPROVED = 4;
    public static final int STATUS_SENDING = 5;
    public static final int STATUS_FAIL= 6;
    public static final int STATUS_SUCCEED = 7;

    /**
     * Each code has its own string resource. Cancelled reuses a spot-order string, while fail and
     * success reuse generic public strings.
     */
    public static String getStatusString(Context context, int status) {
        switch (status) {
            case STATUS_CANCELED:
                return context.getResources().getString(R.string.spot_cancelled);
            case STATUS_APPLYING:
                return context.getResources().getString(R.string.order_applying);
            case STATUS_PROCESSING:
                return context.getResources().getString(R.string.order_processing);
            case STATUS_UNDER_REVIEW:
                return context.getResources().getString(R.string.order_under_review);
            case STATUS_APPROVED:
                return context.getResources().getString(R.string.order_approved);
            case STATUS_SENDING:
                return context.getResources().getString(R.string.order_sending);
            case STATUS_FAIL:
                return context.getResources().getString(R.string.public_failed);
            case STATUS_SUCCEED:
                return context.getResources().getString(R.string.public_finished);
            default:
                return "";
        }
    }

    /**
     * Returns a resource id. Cancelled and succeeded share the secondary text theme attribute, and
     * the five in-progress states use orange. Fail returns R.color.red directly instead of going
     * through a theme lookup.
     */
    @ColorRes
    public static int getStatusColor(Context context, int status) {
        // Looked up before the switch, but only the default branch returns it.
        @ColorRes
        int color = Misc.getThemeResource(context, R.attr.text_orange);

        switch (status) {
            case STATUS_CANCELED:
                return Misc.getThemeResource(context, R.attr.text_secondary);

            case STATUS_APPLYING:
            case STATUS_PROCESSING:
            case STATUS_UNDER_REVIEW:
            case STATUS_APPROVED:
            case STATUS_SENDING:
                return Misc.getThemeResource(context, R.attr.text_orange);

            case STATUS_FAIL:
                return R.color.red;
            case STATUS_SUCCEED:
                return Misc.getThemeResource(context, R.attr.text_secondary);
            default:
                return color;
        }
    }

}
