/*
 * Formats prices, amounts, balances, volumes and fees as text through
 * FormatUtils.formatToFixLengthString, and rounds amounts through Misc.round. FormatterBtc repeats
 * this class except for the price and amount arguments and the rounding figure.
 */
package com.ralrinia.app.protocol.thirdparty.yunbi;

import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.thirdparty.IFormatter;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

public class Formatter implements IFormatter {
    @Override
    public String formatPrice(double price) {
        // Price uses 6 and 4 here, where FormatterBtc uses 6 and 2.
        return FormatUtils.formatToFixLengthString(price, 6, 4);
    }

    @Override
    public String formatAmount(double amount) {
        // Amount uses 7 and 2, where FormatterBtc uses 7 and 4.
        return FormatUtils.formatToFixLengthString(amount, 7, 2);
    }

    @Override
    public String formatBalance(CurrencyType currencyType, double balance) {
        // CNY balances use 8 and 2, and every other currency uses 7 and 4.
        if(currencyType.equals(CurrencyType.CNY))
            return FormatUtils.formatToFixLengthString(balance, 8, 2);
        else
            return FormatUtils.formatToFixLengthString(balance, 7, 4);
    }

    @Override
    public String formatVolume(double volume) {
        // Large volumes are scaled and given a suffix: 2,500,000 becomes 2.5 with M, 2,500 becomes
        // 2.5 with K, and 999 stays as is. Exactly 1,000,000 takes the M branch and exactly 1000
        // the K branch, while negative values fall through unscaled.
        if(volume >= 1000000)
            return FormatUtils.formatToFixLengthString(volume / 1000000, 7, 2) + "M";
        else if(volume >= 1000)
            return FormatUtils.formatToFixLengthString(volume / 1000, 7, 2) + "K";
        else
            return FormatUtils.formatToFixLengthString(volume, 7, 2);
    }

    @Override
    public String formatTradeFee(double fee) {
        return FormatUtils.formatToFixLengthString(fee, 8, 7);
    }

    @Override
    public double formatAmountToDouble(double amount) {
        // Passes 2 to Misc.round, where FormatterBtc passes 4.
        return Misc.round(amount, 2);
    }
}
