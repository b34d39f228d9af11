// Stand-in for the Umeng share SDK's PlatformConfig (not served): keeps each share platform's keys and file provider.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String[]> sPlatforms = new HashMap<>();
    private static final Map<String, String> sFileProviders = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        sPlatforms.put("weixin", new String[]{appId, appSecret});
    }

    public static void setWXFileProvider(String authority) {
        sFileProviders.put("weixin", authority);
    }

    public static void setQQZone(String appId, String appKey) {
        sPlatforms.put("qq", new String[]{appId, appKey});
    }

    public static void setQQFileProvider(String authority) {
        sFileProviders.put("qq", authority);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        sPlatforms.put("sina", new String[]{appKey, appSecret, redirectUrl});
    }

    public static void setSinaFileProvider(String authority) {
        sFileProviders.put("sina", authority);
    }

    /** The WeChat app id given to setWeixin, or null. */
    public static String getWeixinAppId() {
        String[] keys = sPlatforms.get("weixin");
        return keys == null ? null : keys[0];
    }
}
