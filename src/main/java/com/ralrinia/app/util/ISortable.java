/*
 * Callback that switches to a sort given as an int code.
 */
package com.ralrinia.app.util;

public interface ISortable {
    public void changeSort(int sort);
}
