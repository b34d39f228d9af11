/*
 * Callback that passes on a selected search keyword string.
 */
package com.ralrinia.app.util;

public interface ISelectedSearchCallback {
    public void setSelectedKeyWord(String keyWord);
}
