package com.ralrinia.app.protocol.customticker;

import com.ralrinia.app.protocol.btckan.GetMarketIndexTask;

/**
 * A market on the user's custom list: its ticker (see TickerBean), the title of an index, and
 * whether it is ticked in an editing list. The change and volume are read for the change period
 * of the settings: 0 the last 24 hours, 1 the day, anything else the UTC day.
 */
public class CustomTicker extends GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean {
    private String index_title;
    private transient boolean checked;

    public void setId(String id) {
        this.id = id;
    }

    public String getIndexTitle() {
        return index_title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    private double getOpenByChgType(int chgType) {
        return chgType == 0 ? getOpen_24() : chgType == 1 ? getOpen() : getOpen_utc();
    }

    public double getVolByChgType(int chgType) {
        return chgType == 0 ? getVol_24() : chgType == 1 ? getVol() : getVol_utc();
    }

    /**
     * The change against the open of the period; 0 while that open is 0.
     */
    public double getDiffPercent(int chgType) {
        double open = getOpenByChgType(chgType);
        return open == 0 ? 0 : (getLast() - open) / open;
    }

    /**
     * True when the change cannot be shown: the price is flagged or the period has no open.
     */
    public boolean getDiffException(int chgType) {
        return isException() || getOpenByChgType(chgType) == 0;
    }
}
