package com.ralrinia.app.customview.requestbutton;

/**
 * The steps of a RequestButton's request.
 */
public interface OnRequestCallback {
    /** False stops the request before it starts. */
    boolean beforeRequest();

    /** The button has started waiting. */
    void onRequest();

    /** The outcome has been shown on the button. */
    void onFinish(boolean success);
}
