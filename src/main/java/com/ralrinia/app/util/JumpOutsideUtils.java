package com.ralrinia.app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralrinia.app.R;

/**
 * Opens the outside payment apps that a payee's payment method points to.
 */
public class JumpOutsideUtils {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Opens Alipay on the payee's code. A web link to the code is handed to Alipay's scanner
     * entry; an alipays:// link is opened as it is.
     */
    public static void JumpToAlipay(Context context, String link) {
        if (Misc.isEmptyOrNull(link)) {
            return;
        }
        String target = link.startsWith("alipays:") || link.startsWith("alipay:")
                ? link
                : "alipays://platformapi/startapp?saId=10000007&qrcode=" + Uri.encode(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Misc.showToast(context, R.string.msg_share_fail_no_app);
        }
    }

    /** Starts WeChat, where the payee's code is scanned. */
    public static void JumpToWeiChat(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent == null) {
            Misc.showToast(context, R.string.msg_share_fail_no_app);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
