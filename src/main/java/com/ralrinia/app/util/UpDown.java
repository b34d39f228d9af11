/*
 * Direction of a change, with NORMAL for neither up nor down.
 */
package com.ralrinia.app.util;

public enum UpDown {

    UP,
    DOWN,
    NORMAL
}
