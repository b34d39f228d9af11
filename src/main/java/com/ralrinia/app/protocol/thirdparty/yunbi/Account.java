/*
 * Holds one currency's balance and locked amount, both fixed at construction.
 */
package com.ralrinia.app.protocol.thirdparty.yunbi;

import com.ralrinia.app.protocol.thirdparty.CurrencyType;

import java.io.Serializable;

public class Account implements Serializable{
    public final CurrencyType currency;
    public final double balance;
    /**
     * Member.getBalanceItem adds this to balance to form the third value it passes to BalanceItem.
     */
    public final double locked;

    public Account(CurrencyType currencyType,double balance,double locked){
        this.currency = currencyType;
        this.balance = balance;
        this.locked = locked;
    }
}
