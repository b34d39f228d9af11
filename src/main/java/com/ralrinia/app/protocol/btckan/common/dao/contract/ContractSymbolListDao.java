/*
 * Result payload built on ResultDao that carries a flat list of latest contract symbols and a list
 * of symbol groups; its fields are public, and the accessors read or replace those same
 * references.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

import java.io.Serializable;
import java.util.List;

public class ContractSymbolListDao extends ResultDao implements Serializable {
    public List<ContractSymbolDao> latest;
    public List<ContractSymbolGroupDao> category;

    public List<ContractSymbolDao> getLatest() {
        return latest;
    }
    public void setLatest(List<ContractSymbolDao> latest) {
        this.latest = latest;
    }

    public List<ContractSymbolGroupDao> getCategory() {
        return category;
    }

    public void setCategory(List<ContractSymbolGroupDao> category) {
        this.category = category;
    }
}
