package com.ralrinia.app.protocol.common;

/**
 * 转账reason
 */
public class TribePayReason {
    /**
     * The codes skip 5, so READ is 6.
     */
    public static int PAYMENT = 1;//付款
    public static int WITHDRAW = 2;//提现
    public static int REFUND = 3;//退款
    public static int REWARD = 4;//奖励
    public static int READ = 6;//阅读
}
