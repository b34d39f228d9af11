package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

/**
 * All flags are ints. Per the notes, 0 hides a part and a positive value shows it, and
 * strategy_url needs both a value and show_strategy.
 */
public class TickerShow implements Serializable {
    /** 不是方案1和2的交易对. 广播里面是否有ppt行情. 0无 > 1有 */
    private int statistics;
    /** 主币-合约信息 */
    private int fund;
    /** 0代表不是, 1代表币币. 2代表期货 */
    private int cs;
    private int dc;
    private int announce;
    /** 策略url. 如果非空并且show_strategy > 0则显示 */
    private String strategy_url;
    /** 是否显示策略 */
    private int show_strategy;
    /** 是否显示合约 */
    private int show_future;
    /** 是否显示快速下单部分 */
    private int show_order_form;
    /** 是否显示挂单数据 */
    private int show_order_books;
    /** 是否显示聚合数据 */
    private int show_aggregate;
    /** 是否显示历史成交数据 */
    private int show_history_trades;
    /** 详情0不显示，1显示 */
    private int index_detail;
    /** 成分币显示0不显示，1显示 */
    private int component_coin;
}
