/*
 * Pairs an id with an uppercase code string, both of which the constructor sets.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class ESHSADao {
    //核身id
    public String id;

    //短打码（6位大写）
    public String ESHSA;

    public ESHSADao(String id, String ESHSA) {
        this.id = id;
        this.ESHSA = ESHSA;
    }
}
