/*
 * One account transaction from the BTCChina getTransactions reply, exposed through ITransaction.
 * Transactions fills the public fields. The stored amounts may be signed, and getAmount reports
 * them as magnitudes.
 */
package com.ralrinia.app.protocol.thirdparty.btcchina;

import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.thirdparty.ITransaction;
import com.ralrinia.app.protocol.thirdparty.TransactionType;

import java.io.Serializable;
import java.util.Date;

public class Transaction implements Serializable, ITransaction {

    public long id;
    public Date date;
    public TransactionType type;
    public double btc_amount;
    public double cny_amount;

    @Override
    public String getId() {
        return String.valueOf(id);
    }

    @Override
    public TransactionType getType() {
        return type;
    }

    @Override
    public double getAmount(CurrencyType currencyType) {
        // Example: a cny_amount of -250.5 gives 250.5 for CNY. Any currency other than CNY or BTC
        // gives 0, and a null currencyType throws NullPointerException.
        if (currencyType.equals(CurrencyType.CNY)) {
            return Math.abs(cny_amount);
        }
        else if (currencyType.equals(CurrencyType.BTC)) {
            return Math.abs(btc_amount);
        }
        return 0;
    }

    @Override
    public Date getDate() {
        return date;
    }
}
