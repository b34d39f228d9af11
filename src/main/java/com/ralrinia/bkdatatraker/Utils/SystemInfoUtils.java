/*
 * Reads package manager data for the running app: activity meta-data strings, and the version name
 * and code. Each method catches lookup failures and returns a default, null or empty value instead
 * of throwing.
 */
package com.ralrinia.bkdatatraker.Utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * 获取应用基本信息
 */

public class SystemInfoUtils {

    /**
     * Falls back to defaultValue when the activity has no meta-data or lacks the key. A key that
     * is present but holds a non-string value yields null from Bundle.getString, not the default.
     */
    public static String getMetaDataStringFromActivity(Activity act, String key, String defaultValue) {
        String value = defaultValue;
        Bundle bundle = getActivityMetaDataBundle(act.getPackageManager(), act.getComponentName());
        if (bundle != null && bundle.containsKey(key)) {
            value = bundle.getString(key);
        }

        return value;
    }

    /**
     * Returns null when the component is not found (the exception is printed) or when it declares
     * no meta-data.
     */
    public static Bundle getActivityMetaDataBundle(final PackageManager pm, final ComponentName componentName) {
        Bundle metaData = null;
        try {
            ActivityInfo aInfo = pm.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            if (null != aInfo) {
                metaData = aInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return metaData;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // A null or empty version name becomes "". On an exception the initial "" is returned.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionDesc", "Exception", e);
        }
        return versionName;
    }

    public static String getAppVersionCode(Context context) {
        String versionCode = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The int code is turned into text, e.g. 42 becomes "42".
            versionCode = pi.versionCode + "";
            if (versionCode == null || versionCode.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionDesc", "Exception", e);
        }
        return versionCode;
    }

    public static String getAppVersionNameAndCode(Context context) {
        String versionName = "";
        String versionCode = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode + "";
            // Joins the two as name-code, e.g. "1.2.0" and 42 give "1.2.0-42". Through string
            // concatenation, a null name gives "null-42".
            versionName += "-" + versionCode;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionDesc", "Exception", e);
        }
        return versionName;
    }
}
