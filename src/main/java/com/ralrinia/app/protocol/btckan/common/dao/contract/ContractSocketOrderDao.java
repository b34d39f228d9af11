/*
 * Serializable message with public fields: a type tag, ids, a long time, a ContractOrderDao and a
 * nested two-string Balance.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import java.io.Serializable;

public class ContractSocketOrderDao implements Serializable {

    public String type;

    public String id;

    public String user_id;

    public long time;

    public ContractOrderDao order;

    public Balance open_balance;

    public static class Balance implements Serializable {
        public String a;

        public String b;
    }
}
