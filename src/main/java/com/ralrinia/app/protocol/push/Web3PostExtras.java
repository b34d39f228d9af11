/*
 * Holds an id, method, chain and a Gson JsonArray of params as public fields; only chain has a
 * setter.
 */
package com.ralrinia.app.protocol.push;

import com.google.gson.JsonArray;

public class Web3PostExtras {

    public String id;
    public String method;
    public String chain;
    public JsonArray params;

    public void setChain(String chain) {
        this.chain = chain;
    }

}
