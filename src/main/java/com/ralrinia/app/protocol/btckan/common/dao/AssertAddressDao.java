package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

/**
 * An asset address with its memo (tag or public key), sent and read as the nested "address"
 * object.
 */
public class AssertAddressDao implements Serializable {
    private String address;
    private String memo;

    public AssertAddressDao(String address, String memo) {
        this.address = address;
        this.memo = memo;
    }

    public String getAddress() {
        return address;
    }

    public String getMemo() {
        return memo;
    }
}
