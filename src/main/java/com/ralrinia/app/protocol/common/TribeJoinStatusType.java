/*
 * Integer flag for invite joins where 1 skips audit, the reverse meaning of 1 in TribeJoinType.
 */
package com.ralrinia.app.protocol.common;

/**
 * 群在邀请方式入群，是否需要审核
 */
public class TribeJoinStatusType {
    public static int NO_DEED_AUDIT = 1;//不需要审核
    public static int NEED_AUDIT = 0;//需要审核
}
