package com.ralrinia.app.protocol.ticker;

import java.io.Serializable;

/**
 * A ticker's prices in the market's own currency: the last trade, the best bid and ask, the high,
 * low and open of the change period with the change and its rate, the 24-hour high, low and volume,
 * and the opens of the index and mark prices. open_display, when above 0, is the open to show.
 */
public class OriginalPrice implements Serializable {
    public String currency;
    public double last;
    public double buy;
    public double sell;
    public double high;
    public double low;
    public double open;
    public double open_display;
    public double open_index;
    public double open_mark;
    public double change;
    public double change_rate;
    public double high_24;
    public double low_24;
    public double vol_24;
}
