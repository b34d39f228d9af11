package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.List;

/**
 * How each kind of common card is laid out, with the version of that set.
 */
public class CommonCardConfigsDao extends ResultDao {
    private String version;
    private List<CommonCardConfigListDao> list;

    public String getVersion() {
        return version;
    }

    public List<CommonCardConfigListDao> getList() {
        return list;
    }
}
