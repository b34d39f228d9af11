package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * Plain public counters; a positive value means items are pending.
 */
public class TodoStatDao {
    /** 待处理的订单. 0表示没有 */
    public int order;
    /** 待处理的信息, 0表示没有 */
    public int message;
}
