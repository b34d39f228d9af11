/*
 * Callback taking a single show flag, true to show and false otherwise.
 */
package com.ralrinia.app.util;

public interface IChangeStatus {
    public void changeStatus(boolean show);
}
