/*
 * Represents an order book as two lists of price and amount entries, one for buys and one for
 * sells.
 */
package com.ralrinia.app.protocol.thirdparty;

import java.util.List;

public interface IOrderBook {
    List<PriceAmount> getBuyList();

    List<PriceAmount> getSellList();
}
