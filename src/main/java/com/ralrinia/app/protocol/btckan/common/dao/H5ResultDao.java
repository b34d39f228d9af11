package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * The result handed back to a web page: a code, a message and the data as JSON.
 */
public class H5ResultDao {
    private int code;
    private String message;
    private String data;

    public H5ResultDao(int code, String message, String data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }
}
