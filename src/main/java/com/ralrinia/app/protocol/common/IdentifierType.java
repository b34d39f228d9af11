/*
 * Two integer identifier codes, 0 and 1; EMAIL is 0 here but 1 in AccessType.
 */
package com.ralrinia.app.protocol.common;

public class IdentifierType {
    public static int EMAIL =0;
    public static int PHONE_NUMBER =1;
}
