package com.ralrinia.app.Kchart.bean;

import java.util.List;

/**
 * Donchian channel settings: one period and the MID, UP and LOW lines. Stored as JSON by Config.
 */
public class DC {
    private int parameters;

    public int getParameters() {
        return parameters;
    }

    public void setParameters(int parameters) {
        this.parameters = parameters;
    }

    private List<Line> lines;

    public List<Line> getLines() {
        return lines;
    }

    public void setLines(List<Line> lines) {
        this.lines = lines;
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
