/*
 * Serializable bean whose public fields are filled and read directly, with no accessors.
 */
package com.ralrinia.app.protocol.btckan.common.model;

import java.io.Serializable;

public class SheetBean implements Serializable {
    public String status;
    public String title;
    public String icon;
    public String image;
    public int id;
}
