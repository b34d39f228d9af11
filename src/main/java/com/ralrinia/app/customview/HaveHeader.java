/*
 * Declares setup and refresh hooks for a view's header.
 */
package com.ralrinia.app.customview;

public interface HaveHeader {
    void initHeader();
    void freshHeader();
}
