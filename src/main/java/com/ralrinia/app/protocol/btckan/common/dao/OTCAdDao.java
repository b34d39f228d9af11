/*
 * Result object extending ResultDao that carries one page of OTCAd entries and a page count; the
 * list can be replaced, but the page count can only be read.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.List;

public class OTCAdDao extends ResultDao {
    private List<OTCAd> list;
    private int pageCount;

    public List<OTCAd> getList() {
        return list;
    }

    public void setList(List<OTCAd> list) {
        this.list = list;
    }

    public int getPageCount() {
        return pageCount;
    }
}
