/*
 * Immutable phone number; the constructor takes country first, before number.
 */
package com.ralrinia.app.protocol.common;

public class PhoneNumber {
    public final String number;
    public final String country;

    public PhoneNumber(String country, String number) {
        this.country = country;
        this.number = number;
    }
}
