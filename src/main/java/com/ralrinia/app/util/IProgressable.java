/*
 * Reports int progress, success with a response string, or failure without details.
 */
package com.ralrinia.app.util;

public interface IProgressable {
    abstract public void onProgress(int progress);
    abstract public void onSucceed(String response);
    abstract public void onFailure();
}
