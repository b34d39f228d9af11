/*
 * Maps banner page types to int codes.
 */
package com.ralrinia.app.util;

/**
 * Banner页面类型
 */
public enum BannerType {
    SQUARE(1),
    MY_CENTER(2),
    K_SITE(3),
    SPLASH(7),
    Mining(10),
    ASSET(11),
    HEADLINES(12),
    CUSTOM_PRICE(14);

    private int num;

    BannerType(int num) {
        this.num = num;
    }

    public int getInt() {
        return num;
    }

    /**
     * Tests only the numeric range: 1 to 3 match SQUARE, MY_CENTER and K_SITE, while 7 (SPLASH) or
     * any other code returns false.
     */
    public static boolean include(int a) {
        if (a >= 1 && a <= 3) {
            return true;
        } else {
            return false;
        }

    }
}
