package com.ralrinia.app.protocol.common;

import java.io.Serializable;

/**
 * The transfer fee of a flash convert: the coin it is paid in (coin, token, name), the fee, the
 * user's balance of that coin, its rate to the preferred currency and a remark to explain it.
 * The numbers come as strings.
 */
public class ConvertTransferFee implements Serializable {
    private String coin;
    private String token;
    private String name;
    private String fee;
    private String balance;
    private String rate;
    private String remark;

    public String getCoin() {
        return coin;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getFee() {
        return fee;
    }

    public String getBalance() {
        return balance;
    }

    public String getRate() {
        return rate;
    }

    public String getRemark() {
        return remark;
    }
}
