package com.ralrinia.app.protocol.thirdparty;

/**
 * A currency by its code, with the same currencies, codes and symbols as CurrencyType.
 */
public enum CurrencyCode {
    UNKNOWN(CurrencyType.UNKNOWN),
    CNY(CurrencyType.CNY),
    USD(CurrencyType.USD),
    BTC(CurrencyType.BTC),
    LTC(CurrencyType.LTC),
    DOG(CurrencyType.DOG),
    BTS(CurrencyType.BTS),
    YUN(CurrencyType.YUN),
    USDT(CurrencyType.USDT),
    ETH(CurrencyType.ETH),
    JPY(CurrencyType.JPY),
    EUR(CurrencyType.EUR),
    GBP(CurrencyType.GBP),
    KRW(CurrencyType.KRW),
    BRL(CurrencyType.BRL),
    AUD(CurrencyType.AUD),
    BCH(CurrencyType.BCH),
    QC(CurrencyType.QC);

    private final CurrencyType mType;

    CurrencyCode(CurrencyType type) {
        mType = type;
    }

    public String getCode() {
        return mType.getCurrency();
    }

    public String getSymbol() {
        return mType.getSymbol();
    }

    /**
     * The currency of a code, as CurrencyType.fromCurrency finds it.
     */
    public static CurrencyCode fromCode(String code) {
        return valueOf(CurrencyType.fromCurrency(code).name());
    }
}
