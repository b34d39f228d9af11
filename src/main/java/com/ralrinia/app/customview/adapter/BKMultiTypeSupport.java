/*
 * Picks the layout id for an item at a given position.
 */
package com.ralrinia.app.customview.adapter;

public interface BKMultiTypeSupport<T> {
    int getLayoutId(T item, int position);
}
