/*
 * Enumerates the known currencies, each with a numeric tag, a code, a name string resource, a
 * display symbol and an optional icon. Lookups go by tag, by constant name or by code, and each
 * falls back to UNKNOWN instead of throwing.
 */
package com.ralrinia.app.protocol.thirdparty;

import com.ralrinia.app.R;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.Misc;

/**
 * Tags are not contiguous (9, 10 and 16 are unused), so they cannot serve as ordinal indexes, and
 * DOG's code "DOGE" differs from its constant name.
 */
public enum CurrencyType {
    UNKNOWN(0, "X", R.string.unknown, " ", null),
    CNY(1, "CNY", R.string.spot_cny_full_name, "¥", BtckanIcons.bk_currency_cny),
    USD(2, "USD", R.string.spot_usd_full_name, "$", BtckanIcons.bk_currency_usd_thin),
    BTC(3, "BTC", R.string.public_btc, "฿", BtckanIcons.bk_currency_btc),
    LTC(4, "LTC", R.string.public_ltc_full_name, "L", BtckanIcons.bk_currency_ltc),
    DOG(5, "DOGE", R.string.dog_full_name, "D", null),
    BTS(6, "BTS", R.string.bts_full_name, "S", null),
    YUN(7, "YUN", R.string.yun_full_name, "Y", null),
    USDT(8, "USDT", R.string.usdt_full_name, "₮", BtckanIcons.bk_currency_usdt),
    ETH(11, "ETH", R.string.eth_full_name, "Ξ", BtckanIcons.bk_currency_eth),
    JPY(12, "JPY", R.string.jpy_full_name, "JPY¥", null),
    EUR(13, "EUR", R.string.eur_full_name, "€", BtckanIcons.bk_currency_eur),
    GBP(14, "GBP", R.string.gbp_full_name, "£", BtckanIcons.bk_currency_gbp),
    KRW(15, "KRW", R.string.krw_full_name, "₩", BtckanIcons.bk_currency_krw),
    BRL(17, "BRL", R.string.brl_full_name, "R$", null),
    AUD(18, "AUD", R.string.aud_full_name, "AUD", null),
    BCH(19, "BCH", R.string.bch_full_name, "BCH", null),
    QC(20, "QC", R.string.qc_full_name, "QC", null),
    ;

    private int mTag;
    private String mCurrency;
    private int mName;
    private String mSymbol;
    /**
     * The icon is null for several currencies, so callers of getIcon must handle a missing icon.
     */
    private BtckanIcons mIcon;

    CurrencyType(int tag, String currency, int name, String symbol, BtckanIcons icon) {
        this.mTag = tag;
        this.mCurrency = currency;
        this.mName = name;
        this.mSymbol = symbol;
        this.mIcon = icon;
    }

    public int getTag() {
        return mTag;
    }

    public String getCurrency() {
        return mCurrency;
    }

    /**
     * Returns a string resource id, not text; toString resolves it into text.
     */
    public int getName() {
        return mName;
    }

    public String getSymbol() {
        return mSymbol;
    }

    public BtckanIcons getIcon() {
        return mIcon;
    }

    /** 货币的名称 */
    @Override
    public String toString() {
        return Misc.getStringAnyWhere(getName());
    }

    /**
     * Scans the constants in order, so an unused tag such as 9 matches nothing and returns
     * UNKNOWN.
     */
    public static CurrencyType fromTag(int tag) {
        CurrencyType[] list = values();
        for (CurrencyType currencyType : list) {
            if (currencyType.getTag() == tag) {
                return currencyType;
            }
        }
        return UNKNOWN;
    }

    /**
     * Matches the constant name case-insensitively, so "dog" gives DOG while "doge" gives UNKNOWN.
     */
    public static CurrencyType fromString(String currency) {
        if (containsIgnoreCase(currency)) {
            return valueOf(currency.toUpperCase());
        }
        return UNKNOWN;
    }

    /**
     * Null input makes toUpperCase throw, and a name with no matching constant makes valueOf
     * throw; both are caught and return false.
     */
    public static boolean containsIgnoreCase(String currency) {
        try {
            valueOf(currency.toUpperCase());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 按货币代码查找；未知时把原文作为 UNKNOWN 的符号 */
    public static CurrencyType fromCurrency(String currency) {
        // Trims and upper-cases the input before comparing it with each code, so " doge " gives
        // DOG; null or empty input skips the scan.
        if (!Misc.isEmptyOrNull(currency)) {
            CurrencyType[] list = CurrencyType.values();
            for (CurrencyType currencyItem : list) {
                if (currencyItem.getCurrency().equals(currency.trim().toUpperCase())) {
                    return currencyItem;
                }
            }
        }
        // The fallback writes the input into the single shared UNKNOWN constant, so its symbol
        // changes for every holder of UNKNOWN and stays until the next unmatched lookup; a null
        // input sets it to null.
        UNKNOWN.mSymbol = currency;
        return UNKNOWN;
    }

}
