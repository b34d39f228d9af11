/*
 * Source-retained annotation grouping string color keys for card text: up, down, up-down and
 * twenty numbered keys, BK_T1 to BK_T20. Each constant's value equals its own name, so a key read
 * as text matches the constant directly.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BKCardTextColors {
    String BK_UP = "BK_UP";
    String BK_DOWN = "BK_DOWN";
    String BK_UP_DOWN = "BK_UP_DOWN";
    String BK_T1 = "BK_T1";
    String BK_T2 = "BK_T2";
    String BK_T3 = "BK_T3";
    String BK_T4 = "BK_T4";
    String BK_T5 = "BK_T5";
    String BK_T6 = "BK_T6";
    String BK_T7 = "BK_T7";
    String BK_T8 = "BK_T8";
    String BK_T9 = "BK_T9";
    String BK_T10 = "BK_T10";
    String BK_T11 = "BK_T11";
    String BK_T12 = "BK_T12";
    String BK_T13 = "BK_T13";
    String BK_T14 = "BK_T14";
    String BK_T15 = "BK_T15";
    String BK_T16 = "BK_T16";
    String BK_T17 = "BK_T17";
    String BK_T18 = "BK_T18";
    String BK_T19 = "BK_T19";
    String BK_T20 = "BK_T20";
}
