/*
 * Pairs an int type with a string payload; note the constructor takes type first, then data.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class ContentDao{
    public String data;
    public int type;

    public ContentDao(int type,String data ) {
        this.type = type;
        this.data = data;
    }
}
