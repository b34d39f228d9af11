/*
 * Integer pending-member modes: 0 for one person, 1 for a batch.
 */
package com.ralrinia.app.protocol.common;

/**
 * 群成员待确认status
 */
public class TribeMembersPendingType {
    public static int SINGLE = 0;//单人
    public static int BATCH = 1;//群体
}
