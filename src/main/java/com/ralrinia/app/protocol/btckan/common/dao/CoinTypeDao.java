/*
 * Wraps a numeric coin type together with a selection flag for list display. isSelected starts
 * false and changes only through setSelected or the public field. getCoinName passes the type as a
 * decimal string to the BillCoin singleton, and getCoinTypeString returns that same string.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.protocol.asset.BillCoin;

public class CoinTypeDao {
    public int coinType;
    public boolean isSelected = false;
    public CoinTypeDao(int coinType) {
        this.coinType = coinType;
    }

    public int getCoinType() {
        return coinType;
    }

    public void setCoinType(int coinType) {
        this.coinType = coinType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Looks the name up on every call, so the result follows whatever BillCoin currently holds for
     * this type.
     */
    public String getCoinName(){
        String result = BillCoin.getInstance().getBillCoinString(String.valueOf(coinType));
        return result;
    }
    public String getCoinTypeString(){
        return String.valueOf(coinType);
    }
}
