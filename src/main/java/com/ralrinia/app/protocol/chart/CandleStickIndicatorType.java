/*
 * Pairs each chart indicator with a label and a numeric type; the setters change a constant's
 * values for every user in the process, since enum constants are singletons.
 */
package com.ralrinia.app.protocol.chart;

public enum CandleStickIndicatorType {
    MAIN_MA("MA", 1),
    MAIN_BOLL("BOLL", 2),
    SECONDARY_MACD("MACD", 3),
    SECONDARY_KDJ("KDJ", 4);

    private String ID;
    private int TYPE;

    CandleStickIndicatorType(String ID, int TYPE) {
        this.ID = ID;
        this.TYPE = TYPE;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }
}
