/*
 * Formats amounts, prices, fees, volumes and per-currency balances as text, while
 * formatAmountToDouble returns a number instead.
 */
package com.ralrinia.app.protocol.thirdparty;

public interface IFormatter {
    String formatBalance(CurrencyType currency, double amount);

    String formatAmount(double amount);

    String formatPrice(double price);

    String formatTradeFee(double amount);

    String formatVolume(double vol);

    double formatAmountToDouble(double amount);

}
