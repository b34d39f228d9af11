/*
 * String constants naming layout cache kinds; @StringDef lets lint check annotated values, and
 * SOURCE retention means no run-time check.
 */
package com.ralrinia.app.protocol.btckan.common.dao.widgt;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        LayoutCacheType
                .DAILY,
        LayoutCacheType
                .BANNER
})
@Retention(RetentionPolicy.SOURCE)
public @interface LayoutCacheType {
    String DAILY = "daily";
    // Its value is "time", not "banner", so it is not interchangeable with LayoutType.BANNER.
    String BANNER = "time";
}
