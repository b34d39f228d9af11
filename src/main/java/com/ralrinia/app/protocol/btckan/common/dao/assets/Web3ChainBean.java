/*
 * Describes one chain by its name, its address path and a nested address object, and gives callers
 * the address as a plain string.
 */
package com.ralrinia.app.protocol.btckan.common.dao.assets;

import java.io.Serializable;

public class Web3ChainBean implements Serializable {
    //链名字
    private String chain;
    //地址路径
    private String path;
    private Web3AddressBean address;

    public String getChain() {
        return chain;
    }

    public String getPath() {
        return path;
    }

    public String getAddress() {
        // A missing address object gives "", but an object whose own address is null still returns
        // null.
        return address == null ? "" : address.getAddress();
    }

    public static class Web3AddressBean implements Serializable {
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
