/*
 * One row of a card layout, holding the columns laid out across it; returned as stored.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

public class CommonCardRowsDao implements Serializable {
    private List<CommonCardColDao> col;

    public List<CommonCardColDao> getCol() {
        return col;
    }
}
