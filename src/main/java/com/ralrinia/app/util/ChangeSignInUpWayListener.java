/*
 * Callback that receives a SignInUpWay value through onChange.
 */
package com.ralrinia.app.util;

public interface ChangeSignInUpWayListener {
    void onChange(SignInUpWay withAccount);
}
