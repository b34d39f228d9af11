/*
 * Source-only int type for four statuses, 0 for default through 3 for danger, which lint checks on
 * annotated int values.
 */
package com.ralrinia.app.custom;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({
        BKStatus.DEFAULT,
        BKStatus.SUCCESS,
        BKStatus.WARNING,
        BKStatus.DANGER,
})
public @interface BKStatus {
    int DEFAULT = 0;
    int SUCCESS = 1;
    int WARNING = 2;
    int DANGER = 3;
}
