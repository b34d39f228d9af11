/*
 * Wraps a list of card configurations and finds one entry by its type string.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

public class CardConfig implements Serializable {
    private List<CommonCardConfigListDao> list;

    public CardConfig() {
    }

    public CardConfig(List<CommonCardConfigListDao> list) {
        this.list = list;
    }

    public List<CommonCardConfigListDao> getList() {
        return list;
    }

    public void setList(List<CommonCardConfigListDao> list) {
        this.list = list;
    }

    /**
     * Scans in order and returns the first item whose type equals the argument. It returns null
     * for a null or empty list or when nothing matches. type itself must be non-null because the
     * call is type.equals.
     */
    public CommonCardConfigListDao getTargetConfig(String type) {
        if (this.list == null || this.list.isEmpty()) {
            return null;
        }
        for (CommonCardConfigListDao item : this.list) {
            if (type.equals(item.getType())) {
                return item;
            }
        }
        return null;
    }
}
