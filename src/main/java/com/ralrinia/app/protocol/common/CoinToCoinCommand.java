package com.ralrinia.app.protocol.common;

public interface CoinToCoinCommand {

    /**
     * Values overlap across groups. "1" is both BUY and COLLECTION, and "2" is both SELL and
     * Ordering_ONE.
     */
    String BUY = "1";            //买操作
    String SELL = "2";           //卖操作

    String Ordering_ONE = "2";   // 挂单状态 未成交
    String Ordering_TWO = "3";   // 挂单状态 已成交

    String CANCEL = "7";         //撤销操作

    String COLLECTION = "1";    // 收藏

    String CANCEL_ING = "6";     //撤单中

    String PART_COMMISSION = "5";     //部分委托

    String ALL_COMMISSION = "8";     //完全委托

}
