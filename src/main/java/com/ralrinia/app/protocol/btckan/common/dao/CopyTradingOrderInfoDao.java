package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

/**
 * 跟单信息Dao缓存
 */
public class CopyTradingOrderInfoDao implements Serializable {
    //跟单维度（0 按仓位,1按资产）
    public int advanced;
    //跟随金额
    public String amount;
    //单笔止盈
    public String perTakeProfit;
    //单笔止损
    public String perStopLoss;
    //最大跟单数量
    public String maxAmount;
    //仓位模式(cross全仓,1逐仓)
    public String marginMode;
    //仓位止损
    public String stopLoss;
    //平仓模式 0立即平仓,1按金牛负收益时平仓
    public int closeMode;
    //跟单币种列表
    public List<SymbolLeverageDao> list;
}
