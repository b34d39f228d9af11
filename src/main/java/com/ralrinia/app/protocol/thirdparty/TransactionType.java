/*
 * Lists transaction kinds as constants and turns type text into a value and a display label. The
 * constant names double as the accepted input strings, so a new kind needs both a constant and a
 * case in getLabel.
 */
package com.ralrinia.app.protocol.thirdparty;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;

public enum TransactionType {
    FUNDBTC,
    WITHDRAWBTC,
    FUNDMONEY,
    WITHDRAWMONEY,
    REFUNDMONEY,
    BUYBTC,
    SELLBTC,
    REFUNDBTC,
    TRADEFEE,
    REBATE,
    FUNDLTC,
    REFUNDLTC,
    WITHDRAWLTC,
    BUYLTC,
    SELLLTC,
    BUY,
    SELL,
    ASK,
    BID;

    /**
     * Trims and uppercases the text before Enum.valueOf, so " bid " yields BID. Any other name
     * throws IllegalArgumentException, and null throws NullPointerException.
     */
    public static TransactionType fromString(String type) {
        return TransactionType.valueOf(type.trim().toUpperCase());
    }

    /**
     * BUY and BID share the buy label, and SELL and ASK share the sell label. TRADEFEE reuses the
     * generic fee string. Every listed constant has a case, so "" is reached only for a constant
     * added without one.
     */
    public static String getLabel(TransactionType type) {
        switch (type) {
            case FUNDBTC:
                return BtckanApplication.getResourceString(R.string.transaction_fund_btc);
            case WITHDRAWBTC:
                return BtckanApplication.getResourceString(R.string.transaction_withdraw_btc);
            case FUNDMONEY:
                return BtckanApplication.getResourceString(R.string.transaction_fund_money);
            case WITHDRAWMONEY:
                return BtckanApplication.getResourceString(R.string.transaction_withdraw_money);
            case REFUNDMONEY:
                return BtckanApplication.getResourceString(R.string.transaction_refund_money);
            case BUYBTC:
                return BtckanApplication.getResourceString(R.string.transaction_buy_btc);
            case SELLBTC:
                return BtckanApplication.getResourceString(R.string.transaction_sell_btc);
            case REFUNDBTC:
                return BtckanApplication.getResourceString(R.string.transaction_refund_btc);
            case TRADEFEE:
                return BtckanApplication.getResourceString(R.string.public_fee);
            case REBATE:
                return BtckanApplication.getResourceString(R.string.transaction_rebate);
            case FUNDLTC:
                return BtckanApplication.getResourceString(R.string.transaction_fund_ltc);
            case REFUNDLTC:
                return BtckanApplication.getResourceString(R.string.transaction_refund_ltc);
            case WITHDRAWLTC:
                return BtckanApplication.getResourceString(R.string.transaction_withdraw_ltc);
            case BUYLTC:
                return BtckanApplication.getResourceString(R.string.transaction_buy_ltc);
            case SELLLTC:
                return BtckanApplication.getResourceString(R.string.transaction_sell_ltc);
            case BUY:
            case BID:
                return BtckanApplication.getResourceString(R.string.spot_trade_buy);
            case SELL:
            case ASK:
                return BtckanApplication.getResourceString(R.string.spot_sell_button);
            default:
                return "";
        }
    }

}
