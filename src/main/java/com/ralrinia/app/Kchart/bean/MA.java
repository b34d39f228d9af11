package com.ralrinia.app.Kchart.bean;

/**
 * One moving-average line setting (MA, EMA or volume MA): legend name, colour, period and whether
 * it is drawn. Stored as JSON by Config.
 */
public class MA {
    private String name;
    private int color;
    private int parameter;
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

    public int getParameter() {
        return parameter;
    }

    public void setParameter(int parameter) {
        this.parameter = parameter;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
