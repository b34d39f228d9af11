package com.ralrinia.app.protocol.retrofit;

import java.io.IOException;

/**
 * Thrown from the request chain when the global domain cannot be parsed as a URL. It is an
 * IOException so that the call fails through its callback like a connection error.
 */
public class InvalidUrlException extends IOException {
    public InvalidUrlException(String url) {
        super("You've configured an invalid url : " + url);
    }
}
