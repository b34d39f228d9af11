/*
 * Wraps either a java.util.Currency or a bare code string so that coin codes with no ISO entry can
 * sit beside fiat currencies. getInstance picks the form: codes in a fixed coin list, and any code
 * java.util.Currency rejects, become coin instances. Coin instances use the code itself as display
 * name and symbol. Fiat instances delegate to java.util.Currency, except that CNY takes its symbol
 * from CurrencyType.
 */
package com.ralrinia.app.util;

import com.ralrinia.app.protocol.thirdparty.CurrencyType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Currency implements Serializable {

    /**
     * True when the instance was built from a code string, in which case mCurrency stays null and
     * only mCurrencyCode is set.
     */
    private boolean mIsCoin;

    public String mCurrencyCode;

    public java.util.Currency mCurrency;
    private static String[] mBkCurrencies = {"BCH", "BTC", "ETH", "DASH", "BCC"};
    private static List<String> mBkCurrencyList = Arrays.asList(mBkCurrencies);

    Currency(java.util.Currency currency) {
        mCurrency = currency;
        mIsCoin = false;
    }

    Currency(String currencyCode) {
        mCurrencyCode = currencyCode;
        mIsCoin = true;
    }

    public static Currency getInstance(String currencyCode) {
        // Checking the list first keeps these codes as coin instances even if java.util.Currency
        // recognizes one of them.
        if (mBkCurrencyList.contains(currencyCode)) {
            return new Currency(currencyCode);
        } else {
            try {
                java.util.Currency currency = java.util.Currency.getInstance(currencyCode);

                return new Currency(currency);

            } catch (Exception ex) {
                return new Currency(currencyCode);
            }
        }
    }

    /**
     * Unlike the string overload, exceptions from java.util.Currency.getInstance(locale) are not
     * caught here.
     */
    public static Currency getInstance(Locale locale) {
        java.util.Currency currency = java.util.Currency.getInstance(locale);

        return new Currency(currency);
    }

    public String getCurrencyCode() {
        if (mIsCoin) {
            return mCurrencyCode;
        } else {
            return mCurrency.getCurrencyCode();
        }
    }

    public String getDisplayName() {
        if (mIsCoin) {
            return mCurrencyCode;
        } else {
            return mCurrency.getDisplayName();
        }
    }

    public String getSymbol() {
        if (mIsCoin) {
            return mCurrencyCode;
        } else {
			if (mCurrency.getCurrencyCode().equals("CNY")
				|| mCurrency.getCurrencyCode().equals("cny")) {
				return CurrencyType.CNY.getSymbol();
			} else {
                return mCurrency.getSymbol();
            }
        }
    }

    public String getSymbol(Locale locale) {
        if (mIsCoin) {
            return mCurrencyCode;
        } else {
            return mCurrency.getSymbol(locale);
        }
    }

    public int getDefaultFractionDigits() {
        // Only fiat instances set mCurrency, so calling this on a coin instance throws
        // NullPointerException.
        return mCurrency.getDefaultFractionDigits();
    }

    @Override
    public String toString() {
        if (mIsCoin) {
            return mCurrencyCode;
        } else {
            return mCurrency.toString();
        }
    }
}
