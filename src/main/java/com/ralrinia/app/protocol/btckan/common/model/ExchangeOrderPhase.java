/*
 * Maps the numeric order phase ids -1 through 5 to enum constants, each paired with a string
 * resource id for its display name.
 */
package com.ralrinia.app.protocol.btckan.common.model;

import com.ralrinia.app.R;

public enum ExchangeOrderPhase {
    UNKNOWN(-1, R.string.unknown),
    UNCONFIRMED(0, R.string.exchange_unconfirmed), //未确认
    UNPAID(1, R.string.exchange_unpaid), //未付款
    UNRELEASED(2, R.string.exchange_unreleased), //未释放
    FINISHED(3, R.string.exchange_closed), //已完成
    CANCELLED(4, R.string.exchange_cancelled), //已取消
    ARBITRATING(5, R.string.exchange_arbitrating); //仲裁中

    private int mId;
    private int mName;

    ExchangeOrderPhase(int id, int name) {
        mId = id;
        mName = name;
    }

    public int getId() {
        return mId;
    }

    /**
     * Searches values() in order; any id with no match, such as 6, returns UNKNOWN instead of
     * null.
     */
    public static ExchangeOrderPhase fromId(int id) {
        for (ExchangeOrderPhase type : ExchangeOrderPhase.values()) {
            if (type.getId() == id) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
