package com.ralrinia.app.protocol.btckan.common.dao.contract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention only. At runtime these are plain ints from 1 to 11, and 0 matches no type.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ContractBillType {
    int TRANSFER = 1;//支付|转入，充值，转出，提现
    int REALIZED_PROFIT = 2;//开仓收益
    int FUNDING_FEE = 3;//合约资金费
    int LIQUIDATION = 4;//爆仓
    int FEE = 5;//手续费
    int MARGIN_CHANGE = 6;//保证金调整
    int REDUCING_POSITION = 7;//减仓
    int REWARD = 8;//奖励
    int FUNDS_CHANGED = 9;//资金变动
    int WITHHOLD_PROFIT = 10;//预扣提成 PROFIT
    int PROFIT_REFUND = 11;//预扣提成返还
}
