// Stand-in for the Umeng share SDK's SHARE_MEDIA (not served): the share platforms, each with the app that serves it.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    SINA("com.sina.weibo"),
    EMAIL(null),
    SMS(null);

    private final String mPackageName;

    SHARE_MEDIA(String packageName) {
        mPackageName = packageName;
    }

    /** The package of the app this platform shares through, or null when the system handles it. */
    public String getPackageName() {
        return mPackageName;
    }
}
