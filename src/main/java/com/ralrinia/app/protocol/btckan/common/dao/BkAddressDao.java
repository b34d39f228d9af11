/*
 * Holds an address and its memo as two read-only strings; nothing in the class assigns them.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class BkAddressDao implements Serializable {
    private String address;
    private String memo;

    public String getAddress() {
        return address;
    }

    public String getMemo() {
        return memo;
    }
}
