/*
 * Implemented by objects that accept an OnDirectionChangeListener for direction changes.
 */
package com.ralrinia.app.fragment;

public interface DirectionChangePoster {
    void setOnDirectionChangeListener(OnDirectionChangeListener listener);
}
