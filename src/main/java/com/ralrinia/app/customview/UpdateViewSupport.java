/*
 * Lets a caller push data of type T into an implementing view for display.
 */
package com.ralrinia.app.customview;

/**
 * Description：外部拉取数据显示
 */

public interface UpdateViewSupport<T> {
    void updateView(T data);
}
