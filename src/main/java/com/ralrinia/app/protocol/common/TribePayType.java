/*
 * String keys for payment purposes: join_group, group_renew, praise and read.
 */
package com.ralrinia.app.protocol.common;

public class TribePayType {
    public static String JOIN_GROUP = "join_group";
    public static String GROUP_RENEW = "group_renew";
    public static String PRAISE = "praise";
    public static String READ = "read";
}
