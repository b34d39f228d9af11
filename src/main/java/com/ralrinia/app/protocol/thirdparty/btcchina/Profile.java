/*
 * Plain data holder for a BTCChina account profile, with public fields for fees, daily limits,
 * security flags, coin addresses and the API key permission. The class has no parsing logic of its
 * own.
 */
package com.ralrinia.app.protocol.thirdparty.btcchina;

import java.io.Serializable;

public class Profile implements Serializable {
    public String username;
    public double trade_fee;
    public double trade_fee_btcltc;
    public double trade_fee_cnyltc;
    public double daily_btc_limit;
    public double daily_ltc_limit;
    public boolean otp_enabled;
    public boolean trade_password_enabled;
    public String btc_deposit_address;
    public String btc_withdrawal_address;
    public String ltc_deposit_address;
    public String ltc_withdrawal_address;
    public int api_key_permission;
}
