/*
 * Holds a tag, an address and an amount as public strings.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class AddressDao {
    public String tag, address, amount;
}
