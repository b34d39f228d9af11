/*
 * Turns scrolling on or off through one boolean setter.
 */
package com.ralrinia.app.util;

public interface IScrollable {
    public void setScrollable(boolean scrollable);
}
