/*
 * Holds the area codes 0 (custom) and 1 (quick) with equality checks; any other value fails both
 * checks.
 */
package com.ralrinia.app.protocol.thirdparty;

public class OTCArea {
    public static final int CUSTOM_AREA = 0;
    public static final int QUICK_AREA = 1;

    public static boolean isCustomArea(int area) {
        return CUSTOM_AREA == area;
    }

    public static boolean isQuickArea(int area) {
        return QUICK_AREA == area;
    }


}
