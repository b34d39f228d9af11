package com.ralrinia.app.protocol.common;

/**
 * One slice of a pie chart's legend: its colour, name and share (a decimal string).
 */
public class DesBean {
    private int color;
    private String name;
    private String percent;

    public DesBean(int color, String name, String percent) {
        this.color = color;
        this.name = name;
        this.percent = percent;
    }

    public int getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public String getPercent() {
        return percent;
    }
}
