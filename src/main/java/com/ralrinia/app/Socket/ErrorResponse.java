package com.ralrinia.app.Socket;

/**
 * A message that could not be sent over the socket: the error code (1 to 3 network, 11 data
 * format), its cause, the text that was to be sent and a description for the user.
 */
public class ErrorResponse {
    private int errorCode;
    private Throwable cause;
    private String requestText;
    private String description;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Throwable getCause() {
        return cause;
    }

    public void setCause(Throwable cause) {
        this.cause = cause;
    }

    public String getRequestText() {
        return requestText;
    }

    public void setRequestText(String requestText) {
        this.requestText = requestText;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
