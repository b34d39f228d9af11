package com.ralrinia.app.protocol.thirdparty.btcchina;

import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.thirdparty.IFormatter;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

/**
 * Turns prices, amounts, balances, volumes and fees into strings for display with
 * FormatUtils.formatToFixLengthString, using two decimals for CNY values and four for BTC amounts.
 */
public class Formatter implements IFormatter {

	/**
	 * Assume CurrencyType.CNY
	 */
	@Override
	public String formatPrice(double value) {
		// max size 6
		return FormatUtils.formatToFixLengthString(value, 6, 2);
	}
	
	/**
	 * Assume CurrencyType.BTC
	 */
	@Override
	public String formatAmount(double value) {
		return FormatUtils.formatToFixLengthString(value, 7, 4);
	}
	
	@Override
	public String formatBalance(CurrencyType type, double value) {
		if (type.equals(CurrencyType.CNY)) {
			return FormatUtils.formatToFixLengthString(value, 8, 2);
		} else {
			return FormatUtils.formatToFixLengthString(value, 7, 4);
		}
	}
	
	@Override
	public String formatVolume(double value) {
		// Large volumes are scaled and suffixed: 2,500,000 becomes 2.5 formatted with "M"
		// appended, 1,500 becomes 1.5 with "K", and values under 1,000 are formatted without a
		// suffix.
		if (value >= 1000000) {
			return FormatUtils.formatToFixLengthString(value / 1000000, 7, 2) + "M";
		} else if (value >= 1000) {
			return FormatUtils.formatToFixLengthString(value / 1000, 7, 2) + "K";
		} else {
			return FormatUtils.formatToFixLengthString(value, 7, 2);
		}
	}

	@Override
	public String formatTradeFee(double fee) {
		// max size 7 approximately
		return FormatUtils.formatToFixLengthString(fee, 8, 7);
	}
	
	/**
	 * Rounds rather than formats, e.g. 0.123456 becomes about 0.1235, so amounts sent back match
	 * the four decimals shown.
	 */
	@Override
	public double formatAmountToDouble(double value) {
		return Misc.round(value, 4);
	}

}
