package com.ralrinia.app.Kchart.bean;

import java.util.List;

/**
 * Stochastic RSI settings: four named periods (RSI length, stochastic length, K smoothing, D
 * smoothing, in that order) and the STOCHRSI and MASTOCHRSI lines. Stored as JSON by Config.
 */
public class StochRSI {
    private List<Period> periods;
    private List<Line> lines;

    public List<Period> getPeriods() {
        return periods;
    }

    public void setPeriods(List<Period> periods) {
        this.periods = periods;
    }

    public List<Line> getLines() {
        return lines;
    }

    public void setLines(List<Line> lines) {
        this.lines = lines;
    }

    /**
     * A named period length.
     */
    public static class Period {
        private String name;
        private int vale;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getVale() {
            return vale;
        }

        public void setVale(int vale) {
            this.vale = vale;
        }
    }

    /**
     * One drawn line of the indicator: its legend name, colour and whether it is shown.
     */
    public static class Line {
        private String name;
        private int color;
        private boolean show;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
