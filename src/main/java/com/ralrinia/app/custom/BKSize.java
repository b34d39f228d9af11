/*
 * Source-only int type for five size steps numbered 0 to 4 from extra small to extra large,
 * checked by lint where annotated.
 */
package com.ralrinia.app.custom;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({
        BKSize.EXTRA_SMALL,
        BKSize.SMALL,
        BKSize.MEDIUM,
        BKSize.LARGE,
        BKSize.EXTRA_LARGE,
})
public @interface BKSize {
    int EXTRA_SMALL = 0;
    int SMALL = 1;
    int MEDIUM = 2;
    int LARGE = 3;
    int EXTRA_LARGE = 4;
}
