/*
 * Reports whether a column can be sorted: true only when order_support is exactly 1, so 0 or 2
 * give false.
 */
package com.ralrinia.app.protocol.customticker;

import java.io.Serializable;

/**
 * 交易行情顺序可设定的键
 */
public class SortColumnEntity implements Serializable {

    private int order_support;

    public boolean getOrderSupport() {
        return order_support == 1 ? true : false;
    }
}
