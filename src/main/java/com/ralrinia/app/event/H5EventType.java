/*
 * String constants naming event types. BK_PAY and RN_BK_PAY differ only in letter case, so they
 * are distinct strings.
 */
package com.ralrinia.app.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface H5EventType {

    String SCAN_QR_CODE = "scanQRCode";
    String BK_PAY = "bkpay";
    String BK_TRANSFORM = "bktransform";
    String RN_BK_PAY = "bkPay";
    String TRACKER = "tracker";

    @Retention(RetentionPolicy.SOURCE)
    @interface RangeH5EventType {
    }


}
