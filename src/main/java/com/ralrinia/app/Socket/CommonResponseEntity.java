package com.ralrinia.app.Socket;

/**
 * One ticker update taken from a socket message: the market id and its last price.
 */
public class CommonResponseEntity {
    private String id;
    private double last;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getLast() {
        return last;
    }

    public void setLast(double last) {
        this.last = last;
    }
}
