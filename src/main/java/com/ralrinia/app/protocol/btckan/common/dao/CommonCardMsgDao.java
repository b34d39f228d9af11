/*
 * Carries the card values of a response along with an optional action, on top of ResultDao. The
 * value list is stored in rows but read and written through getItems and setItems, by reference.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

public class CommonCardMsgDao extends ResultDao implements Serializable {
    private List<CommonCardValueDao> rows;
    private ActionDao action;

    public List<CommonCardValueDao> getItems() {
        return rows;
    }

    public void setItems(List<CommonCardValueDao> list) {
        this.rows = list;
    }

    public ActionDao getAction() {return action;}

    public void setAction(ActionDao action) {
        this.action = action;
    }
}
