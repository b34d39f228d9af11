package com.ralrinia.app.Kchart.bean;

/**
 * One row of the capital-flow table: inflow, outflow, their net total and the row's time label.
 */
public class Capital {
    private double in;
    private double out;
    private double total;
    private String time;

    public double getIn() {
        return in;
    }

    public void setIn(double in) {
        this.in = in;
    }

    public double getOut() {
        return out;
    }

    public void setOut(double out) {
        this.out = out;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
