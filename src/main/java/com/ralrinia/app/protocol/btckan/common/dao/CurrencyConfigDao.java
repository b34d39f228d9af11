/*
 * Wraps a single AdDao reference that the constructor supplies.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * 展示币种支持资产
 */

public class CurrencyConfigDao {

    public AdDao ad;

    public CurrencyConfigDao(AdDao ad){

        this.ad = ad;

    }

}
