/*
 * String codes "1", "13" and "9" name app editions. A @StringDef with source retention lets lint
 * flag any other string where @BKAppEdition is required.
 */
package com.ralrinia.app.util;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({BKAppEdition.NORMAL_VERSION, BKAppEdition.COMPANY_VERSION,BKAppEdition.SIMPLE_VERSION})
@Retention(RetentionPolicy.SOURCE)
public @interface BKAppEdition {
    String NORMAL_VERSION = "1";
    String COMPANY_VERSION = "13";
    String SIMPLE_VERSION = "9";
}
