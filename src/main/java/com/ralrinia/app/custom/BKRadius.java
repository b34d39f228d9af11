/*
 * Source-only string type listing the allowed corner radius keys, so lint can check that annotated
 * String values are one of these six constants.
 */
package com.ralrinia.app.custom;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({
        BKRadius.DEFAULT,
        BKRadius.ROUND,
        BKRadius.CIRCLE,
        BKRadius.SMALL,
        BKRadius.LARGE,
        BKRadius.EXTRA_LARGE
})
public @interface BKRadius {
    String DEFAULT = "radiusDefault";
    String ROUND = "radiusRound";
    String CIRCLE = "radiusCircle";
    String SMALL = "radiusSmall";
    String LARGE = "radiusLarge";
    String EXTRA_LARGE = "radiusextraLarge";
}
