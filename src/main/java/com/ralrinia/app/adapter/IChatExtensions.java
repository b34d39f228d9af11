/*
 * Callback for a chat extension action, reporting its type, key and value as strings.
 */
package com.ralrinia.app.adapter;

public interface IChatExtensions {

    void clickExtensions(String type, String key, String value);
}
