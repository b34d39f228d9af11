// Stand-in for the Umeng share SDK's UMShareAPI (not served): tells whether a platform's app is installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI sInstance;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) sInstance = new UMShareAPI();
        return sInstance;
    }

    /** Platforms the system handles (email, SMS) always count as installed. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        if (platform.getPackageName() == null) return true;
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Results from a platform's app; none is launched here, so there are none to deliver. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
