/*
 * Single no-argument callback for resetting a cookie.
 */
package com.ralrinia.app.util;

public interface IRetCookie {
    public void reSetCookie();
}
