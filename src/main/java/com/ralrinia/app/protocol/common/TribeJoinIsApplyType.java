/*
 * Integer flag for whether joining needs an application: 1 yes, 0 no.
 */
package com.ralrinia.app.protocol.common;

/**
 * 是否需要申请
 */
public class TribeJoinIsApplyType {

    public static int APPLY = 1;
    public static int NOT_APPLY = 0;
}
