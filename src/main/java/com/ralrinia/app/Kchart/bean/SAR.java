package com.ralrinia.app.Kchart.bean;

import java.util.List;

/**
 * Parabolic SAR settings: the acceleration step and its maximum (both in hundredths), the legend
 * name, colour and whether it is drawn. Stored as JSON by Config.
 */
public class SAR {
    private List<Integer> parameters;
    private String name;
    private int color;
    private boolean show;

    public List<Integer> getParameters() {
        return parameters;
    }

    public void setParameters(List<Integer> parameters) {
        this.parameters = parameters;
    }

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
