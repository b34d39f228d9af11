/*
 * Defines the latest and hot string values; the nested annotation has no members and is kept only
 * in source.
 */
package com.ralrinia.app.protocol.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface TribeActiveType {
    String LATEST = "latest";
    String HOT = "hot";

    @Retention(RetentionPolicy.SOURCE)
    @interface StringTribeActiveType {

    }
}
