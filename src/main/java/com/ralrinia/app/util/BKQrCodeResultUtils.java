/*
 * Handles scanned QR text: the prefix up to the first colon is dropped, the rest is parsed as JSON
 * into BKScanDao, and router-type payloads become an in-app action through Misc.doActionByTypeId.
 */
package com.ralrinia.app.util;

import android.app.Activity;

import com.ralrinia.app.protocol.btckan.common.dao.BKScanDao;
import com.ralrinia.app.protocol.push.WebExtras;
import com.google.gson.Gson;

public class BKQrCodeResultUtils {

    public static final String SCAN_TRANSFER = "transfer";

    public static final String SCAN_ROUTER = "router";

    public interface onResultCallBack{
        void callBack(String type);
    }

    public static void dealWithQrCode(Activity context, String resultStr, onResultCallBack callback) {
        // indexOf gives -1 when there is no colon, so start becomes 0 and the whole string is
        // kept; "x:{...}" keeps "{...}".
        int start = resultStr.indexOf(":") + 1;
        resultStr = resultStr.substring(start,resultStr.length());
        dealWithString(context,resultStr,callback);
    }

    public static void dealWithString(Activity context, String resultStr, onResultCallBack callback) {
        Gson gson = new Gson();
        try {
            BKScanDao resultDao = gson.fromJson(resultStr, BKScanDao.class);
            // A null result or null type makes this switch throw; that and any parse error fall
            // into the catch, which only prints a stack trace.
            switch (resultDao.getType()) {
                case SCAN_ROUTER:
                    WebExtras extra = new WebExtras(resultDao.getParams());
                    // The action uses param, falling back to param_id when param is empty.
                    Misc.doActionByTypeId(context,extra.type,Misc.isEmptyOrNull(extra.param)?extra.param_id:extra.param,"");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
