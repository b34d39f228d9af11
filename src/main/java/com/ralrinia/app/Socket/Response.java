/*
 * Holder pairing a message's raw text with a parsed entity of type T, each with its own getter and
 * setter.
 */
package com.ralrinia.app.Socket;

public interface Response<T> {
    String getResponseText();
    void setResponseText(String text);

    T getResponseEntity();
    void setResponseEntity(T obj);
}
