/*
 * Splits sub-account totals into a coin-denominated side and a usd side, both held as MarginBean.
 */
package com.ralrinia.app.protocol.btckan.common.dao.assets;

import java.io.Serializable;

public class MarginBalanceBean implements Serializable {

    public MarginBean coin;
    public MarginBean usd;

}
