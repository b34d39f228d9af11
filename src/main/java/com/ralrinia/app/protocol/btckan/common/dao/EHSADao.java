/*
 * Pairs an id with a lowercase code string, both set by the constructor.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class EHSADao {
    //核身id
    public String id;

    //短打码（6位小写）
    public String EHSA;

    public EHSADao(String id, String EHSA) {
        this.id = id;
        this.EHSA = EHSA;
    }
}
