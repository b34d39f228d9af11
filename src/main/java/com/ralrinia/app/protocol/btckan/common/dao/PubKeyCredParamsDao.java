/*
 * Holds one entry of a public-key credential parameter list, a type string and an integer
 * algorithm identifier, with plain getters and setters; alg reads 0 until set.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class PubKeyCredParamsDao implements Serializable {
    /**
     {
     "type": "public-key",
     "alg": -7
     }
     */

    private int alg;
    private String type;

    public void setAlg(int alg) {
        this.alg = alg;
    }

    public int getAlg() {
        return alg;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }


}
