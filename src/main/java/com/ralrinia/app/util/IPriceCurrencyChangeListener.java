/*
 * Listener for a changed price currency, passed as an Object, and for new Ticker rates.
 */
package com.ralrinia.app.util;

import com.ralrinia.app.protocol.ticker.Ticker;

public interface IPriceCurrencyChangeListener {
    public void onPriceCurrencyChanged(final Object o);
    public void setRates(Ticker.Rates rate);
}
