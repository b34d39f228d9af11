/*
 * Pairs an id with a description, both public and set by the constructor.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class ReasonDao {

        public ReasonDao(String id,String desc){
            this.id=id;
            this.desc=desc;
        }
        public String id;
        public String desc;
}
