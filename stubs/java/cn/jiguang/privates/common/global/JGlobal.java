// Stand-in for the JPush private-cloud SDK's JGlobal (not served; push is not rebuilt): reads the app's manifest meta-data.
package cn.jiguang.privates.common.global;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class JGlobal {

    /** The application meta-data value under key, as a string; empty when there is none. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
