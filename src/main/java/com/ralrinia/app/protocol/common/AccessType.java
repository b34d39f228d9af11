/*
 * Three integer codes, 0 to 2, held as public static fields.
 */
package com.ralrinia.app.protocol.common;

public class AccessType {
    public static int USER_ID =0;
    public static int EMAIL =1;
    public static int PHONE =2;
}
