/*
 * The ways an account can sign in or sign up, with UNKNOWN.
 */
package com.ralrinia.app.util;

public enum SignInUpWay {
    UNKNOWN, EMAIL, PHONE, SMS, Third
}
