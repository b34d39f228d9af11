/*
 * Maps swap status codes "1" to "6" to a display string. Codes "1" and "4", and any unknown code,
 * give "". Codes "2" and "3" share the in-progress text, while "5" and "6" give the success and
 * failure texts.
 */
package com.ralrinia.app.protocol.thirdparty;

import android.content.Context;

import com.ralrinia.app.R;

public class SwapStatus {

    public static final String STATUS_DEFAULT = "1";  //未成交
    public static final String STATUS_WAIT_DEAL = "2"; //待部分成交但待撤单
    public static final String STATUS_DEAL_ING = "3";   //部分成交但待撤单
    public static final String STATUS_DEAL_ED = "4";  //完全成交
    public static final String STATUS_SUCCEED = "5";
    public static final String STATUS_FAIL = "6";


    /**
     * A switch on a String throws NullPointerException for a null status. Matching is exact, so "
     * 5" gives "".
     */
    public static String getStatusString(Context context, String status) {
        switch (status) {
            case STATUS_DEFAULT:
            case STATUS_DEAL_ED:
                return "";
            case STATUS_DEAL_ING:
            case STATUS_WAIT_DEAL:
                return context.getResources().getString(R.string.swap_deal_ing);
            case STATUS_SUCCEED:
                return context.getResources().getString(R.string.swap_success);
            case STATUS_FAIL:
                return context.getResources().getString(R.string.swap_fail);
            default:
                return "";
        }
    }
}
