/*
 * Integer join modes: 1 joins after audit, 0 joins directly.
 */
package com.ralrinia.app.protocol.common;

/**
 * 入群审核方式
 */
public class TribeJoinType {
    public static int AUDIT = 1;//审核入群
    public static int NOT_AUDIT = 0;//直接入群
}
