/*
 * Response extending ResultDao whose address sits inside a nested AddressDao. Callers must chain
 * getAddress().getAddress() and check the outer object for null first.
 */
package com.ralrinia.app.protocol.btckan.common.dao.assets;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

public class Web3SymbolsAddressDao extends ResultDao {
    private AddressDao address;

    public AddressDao getAddress() {
        return address;
    }

    public static class AddressDao {
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
