/*
 * Describes one column of a server-driven card layout: the key of the value it shows, its grid
 * width, type, alignment, height and padding on four sides. Read-only; all values come from
 * deserialization.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class CommonCardColDao implements Serializable {
    private String key;
    private int grid;
    private String type; // title-value
    private String align; //right rootcenter left
    private int height;
    private int padding_top;
    private int padding_bottom;
    private int padding_left;
    private int padding_right;

    public String getKey() {
        return key;
    }

    public int getGrid() {
        return grid;
    }

    public String getType() {
        return type;
    }

    public String getAlign() {
        return align;
    }

    public int getHeight() {return height;}

    public int getPaddingTop() {return padding_top;}

    public int getPaddingBottom() {return padding_bottom;}

    public int getPaddingLeft() {return padding_left;}

    public int getPaddingRight() {return padding_right;}
}
