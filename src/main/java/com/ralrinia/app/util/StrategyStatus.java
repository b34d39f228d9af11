/*
 * Maps integer trading-strategy status codes to yes/no checks and to a localized status label.
 * getStatusTip tries each check in turn and turns the first match into a string resource.
 */
package com.ralrinia.app.util;

import android.content.Context;

import com.ralrinia.app.R;

public class StrategyStatus {

    /**
     * The valid codes are 1 through 8. Zero, negative numbers and larger values match no check.
     */
    private static final int STATUS_PAUSE = 1;	//pause

    private static final int STATUS_PAUSE_SUCCESS = 2;	//pause success

    private static final int STATUS_START = 3;	//start

    private static final int STATUS_TRANSFER = 4;	//transfer

    private static final int STATUS_CLOSE_OUT = 5;	//close out

    private static final int STATUS_CANCEL = 6;	//cancel

    private static final int STATUS_STOP_FAILURE = 7;	//stop failure

    private static final int STATUS_STOP_SUCCESS = 8;	//stop success

    public static boolean statusOnPause(int status) {
        return status == STATUS_PAUSE;
    }

    public static boolean statusOnPauseSuccess(int status) {
        return status == STATUS_PAUSE_SUCCESS;
    }

    public static boolean statusOnStart(int status) {
        return status == STATUS_START;
    }

    public static boolean statusOnTransfer(int status) {
        return status == STATUS_TRANSFER;
    }

    public static boolean statusOnCloseOut(int status) {
        return status == STATUS_CLOSE_OUT;
    }

    public static boolean statusOnCancel(int status) {
        return status == STATUS_CANCEL;
    }

    public static boolean statusOnStopFailure(int status) {
        return status == STATUS_STOP_FAILURE;
    }

    public static boolean statusOnStopSuccess(int status) {
        return status == STATUS_STOP_SUCCESS;
    }

    /**
     * stringId stays 0 when no check matches, and 0 is never a valid resource id, so it marks an
     * unknown status. For example, status 5 returns the close-out label, while status 9 returns
     * "".
     */
    public static String getStatusTip(Context context, int status) {
        int stringId = 0;
        if (statusOnPause(status)) {
            stringId = R.string.exchange_strategy_status_pause;
        } else if (statusOnPauseSuccess(status)) {
            stringId = R.string.exchange_strategy_status_pause_success;
        } else if (statusOnStart(status)) {
            stringId = R.string.exchange_strategy_status_start;
        } else if (statusOnTransfer(status)) {
            stringId = R.string.exchange_strategy_status_transfer;
        } else if (statusOnCloseOut(status)) {
            stringId = R.string.exchange_strategy_status_close_out;
        } else if (statusOnCancel(status)) {
            stringId = R.string.exchange_strategy_status_cancel;
        } else if (statusOnStopFailure(status)) {
            stringId = R.string.exchange_strategy_status_stop_failure;
        } else if (statusOnStopSuccess(status)) {
            stringId = R.string.exchange_strategy_status_stop_success;
        }
        if (stringId == 0) {
            return "";
        } else {
            return context.getResources().getString(stringId);
        }
    }

}
