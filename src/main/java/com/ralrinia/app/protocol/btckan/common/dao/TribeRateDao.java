/*
 * Serializable pair of float exchange rates for CNY and USD, read through getters only and 0 when
 * unset.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class TribeRateDao implements Serializable {

    private float cny;
    private float usd;

    public float getCny() {
        return cny;
    }

    public float getUsd() {
        return usd;
    }
}
