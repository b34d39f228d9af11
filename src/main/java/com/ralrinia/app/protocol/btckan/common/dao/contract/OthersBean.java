/*
 * Public-field record of a contract, its exchange and an int total, with no accessors.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import java.io.Serializable;

public class OthersBean implements Serializable {
    public String contract_id;
    public String exchange;
    public String exchange_title;
    public int total;
}
