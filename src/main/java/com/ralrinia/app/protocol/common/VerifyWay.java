/*
 * Integer verification channels. Combined ones are separate codes, not bit flags: SMS is 0 and GA
 * is 2, yet SMS_GA is 3 rather than 0|2 = 2.
 */
package com.ralrinia.app.protocol.common;

public class VerifyWay {
    public static final int SMS = 0;
    public static final int VOICE = 1;
    public static final int GA = 2;
    public static final int SMS_GA = 3;
    public static final int LIVE = 4;
    public static final int EMAIL = 5;
    public static final int SMS_EMAIL = 6;
    public static final int GA_EMAIL = 7;
    public static final int SMS_GA_EMAIL = 8;
}
