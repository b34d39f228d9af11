package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * Amounts and prices are strings. Status and phase hold the int codes listed on their fields.
 */
public class ExchangeOrderBasicDao {
    // 订单id
    public String id;
    // 交易者
    public UserDao buyer;
    // 广告提供者
    public UserDao seller;
    // 付款时间10分钟
    public int initTime;
    // 0未付款 1已付款 2已完成 3已取消 4已申请 5已拒绝 6已关闭
    public int status;
    // 0:未开始 1:已开始 2:申诉中
    public int phase;
    // 订单总价
    public String totalPrice;
    // 订单币种
    public String currencyCode;
    // 订单金额
    public String amount;
    // 订单价格
    public String unitPrice;
}
