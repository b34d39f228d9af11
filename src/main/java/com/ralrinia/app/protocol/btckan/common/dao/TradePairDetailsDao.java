/*
 * Wraps, on top of ResultDao, one list of TradePairDetailDao entries, with a plain getter and
 * setter.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

public class TradePairDetailsDao extends ResultDao implements Serializable {

    private List<TradePairDetailDao> list;

    public List<TradePairDetailDao> getList() {
        return list;
    }

    public void setList(List<TradePairDetailDao> list) {
        this.list = list;
    }
}
