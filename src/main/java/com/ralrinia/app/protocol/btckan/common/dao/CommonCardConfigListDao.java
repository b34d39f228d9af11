/*
 * Top-level card layout config: a type string plus rows of columns. The rows are exposed through
 * getConfig, not a getRows method.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

public class CommonCardConfigListDao implements Serializable {
    private String type;
    private List<CommonCardRowsDao> rows;

    public String getType() {
        return type;
    }
    public List<CommonCardRowsDao> getConfig() {
        return rows;
    }
}
