/*
 * Contract for objects that report their initial as a string.
 */
package com.ralrinia.app.customview.contact;

public interface Abbreviated {
    String getInitial();
}
