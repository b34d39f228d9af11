/*
 * Holds an immutable balance for one currency: the frozen and total amounts plus a unit label.
 * Available is derived once in the constructor as total minus frozen, so total 10 and frozen 2.5
 * give 7.5; it is not clamped, so a frozen amount above the total yields a negative value.
 */
package com.ralrinia.app.protocol.thirdparty;

public class BalanceItem {

    private CurrencyType mCurrencyType;
    private double mFrozen;
    private double mTotal;
    private double mAvailable;
    private String mUnitText;

    public BalanceItem(CurrencyType currencyType, double frozen, double total, String unitText) {
        this.mCurrencyType = currencyType;
        this.mFrozen = frozen;
        this.mTotal = total;
        this.mAvailable = total - frozen;
        this.mUnitText = unitText;
    }

    public CurrencyType getCurrencyType() {
        return mCurrencyType;
    }

    public double getAvailable() {
        return mAvailable;
    }

    public double getFrozen() {
        return mFrozen;
    }

    public double getTotal() {
        return mTotal;
    }

    public String getUnitText() {
        return mUnitText;
    }

}
