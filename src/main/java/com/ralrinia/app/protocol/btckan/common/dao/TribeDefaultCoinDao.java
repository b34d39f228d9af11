/*
 * Extends TribeCoinDao with other amounts kept as strings, whereas TribeCoinTokenDao keeps them as
 * a TribeCoinDao list.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

public class TribeDefaultCoinDao extends TribeCoinDao implements Serializable {

    private List<String> other_amount;

    public List<String> getOther_amount() {
        return other_amount;
    }
}
