/*
 * Defines the three sound type strings, with a source-retained StringDef so lint flags annotated
 * values outside them.
 */
package com.ralrinia.app.util;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({NotificationSoundType.MARKET_UP, NotificationSoundType.MARKET_DOWN, NotificationSoundType.OTHER})
public @interface NotificationSoundType {
    String MARKET_UP = "market_up";
    String MARKET_DOWN = "market_down";
    String OTHER = "sys_default";
}
