package com.ralrinia.app.Kchart.chart.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The bars of one chart panel (the MACD histogram), one per candle index. With no entries the
 * panel draws the candles' volume instead.
 */
public class BarData {
    private List<BarEntry> barEntries = new ArrayList<>();
    private String type;

    public List<BarEntry> getBarEntries() {
        return barEntries;
    }

    public void setBarEntries(List<BarEntry> barEntries) {
        this.barEntries = barEntries;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * One bar: candle index, value, and up (1 for a positive bar, -1 otherwise), which picks the
     * rise or fall colour.
     */
    public static class BarEntry {
        private final int x;
        private final float y;
        private final int up;

        public BarEntry(int x, float y, int up) {
            this.x = x;
            this.y = y;
            this.up = up;
        }

        public int getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public int getUp() {
            return up;
        }
    }
}
