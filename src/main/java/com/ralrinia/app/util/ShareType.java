/*
 * Integer codes for where a share starts (news, tribe, web, image, user, QR code), plus a marker
 * annotation that is kept only in source.
 */
package com.ralrinia.app.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ShareType {

    @Retention(RetentionPolicy.SOURCE)
    @interface RangeFromType {
    }

    interface FromType {
        int FROM_NEWS = 1;
        int FROM_TRIBE = 2;
        int FROM_WEB = 3;
        int FROM_TRIBE_PLANNING = 4;
        int FROM_IMG = 5;
        int FROM_USER = 6;
        int FROM_QR_CODE = 7;
    }
}
