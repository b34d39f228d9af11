/*
 * Two string home types, user and tribe, as compile-time constants.
 */
package com.ralrinia.app.protocol.common;

public class HomeType {
    public static final String HOME_USER = "user";
    public static final String HOME_TRIBE = "tribe";
}
