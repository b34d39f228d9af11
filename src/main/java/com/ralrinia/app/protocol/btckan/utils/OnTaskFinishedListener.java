/*
 * Callback carrying an error number, a message and a typed result when a task finishes.
 */
package com.ralrinia.app.protocol.btckan.utils;

public interface OnTaskFinishedListener<T> {
    void onTaskFinished(int error_no, String msg, T result);
}
