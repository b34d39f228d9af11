/*
 * Serializable pair of public strings, type and way, set once through the constructor.
 */
package com.ralrinia.app.protocol.btckan.common.model;

import java.io.Serializable;

public class SensorShareEventModel implements Serializable {

    public String type;
    public String way;

    public SensorShareEventModel(String type, String way) {
        this.type = type;
        this.way = way;
    }

}
