/*
 * Checked exception whose message and detail message both come from the given TExceptionType's
 * string value.
 */
package com.ralrinia.app.customview.takephoto.model;

/**
 * 实现Exception常用的方法
 */
public class TException extends Exception {
    String detailMessage;

    public TException(TExceptionType typeValue) {
        super(typeValue.getStringValue());
        detailMessage = typeValue.getStringValue();
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
