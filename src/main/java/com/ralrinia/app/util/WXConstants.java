/*
 * Holds the WeChat app id and secret constants and a static IWXAPI handle that starts as null.
 */
package com.ralrinia.app.util;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WXConstants {
    public static final String APP_ID_WX = "YOUR_WX_APP_ID";
    public static final String APP_SECRET_WX = "YOUR_WX_APP_SECRET";
    public static IWXAPI api;
}
