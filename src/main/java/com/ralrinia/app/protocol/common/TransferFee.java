/*
 * Holds a transfer fee as amount and token strings, plus either coin or _ssKey depending on the
 * constructor: the four-argument form sets coin, the three-argument form sets _ssKey, and no
 * constructor sets both.
 */
package com.ralrinia.app.protocol.common;

import java.io.Serializable;

public class TransferFee implements Serializable{
    // the first argument is not stored
    public TransferFee(String _ssKey, String amount, String token, String coin) {
        this.amount = amount;
        this.token = token;
        this.coin = coin;
    }

    public TransferFee(String amount, String token) {
        this.amount = amount;
        this.token = token;
    }

    public TransferFee(String amount, String token, String _ssKey) {
        this.amount = amount;
        this.token = token;
        this._ssKey = _ssKey;
    }

    public String amount;
    public String token;
    public String _ssKey;
    public String coin;
}
