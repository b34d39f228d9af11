/*
 * Bundles twenty-one values into private fields through a single constructor, with no other
 * members in the class. The field order matches the constructor's parameter order.
 */
package com.ralrinia.app.protocol.common;

public class Strategy {

    /**
     * Prices, rates, limits and stock are held as strings, so no numeric parsing or rounding
     * happens here; direction and the type fields are ints.
     */
    private String coin;
    private String currency;
    private int direction;
    private int anchor_market;
    private String profit_rate;
    private int profit_type;
    private String upper_limit;
    private String lower_limit;
    private String safe_price;
    private String stock;
    private String ad_id;
    private int price_type;
    private String static_price;
    /**
     * Keeps the caller's array reference, so later changes to that array show through this object.
     */
    private String[] payment_types;

    /**
     * These limit and verify settings use camelCase names while the fields above use snake_case;
     * all are ints with no range check.
     */
    private int kycLimit;
    private int orderTimesLimit;
    private int orderAmountLimit;
    private int payTimeLimit;
    private int releaseTimeLimit;
    private int blackLimit;
    private int faceVerifyType;

    /**
     * Arguments are positional and many share a type, so swapping two String or int arguments
     * still compiles; keep calls in the same order as the field declarations.
     */
    public Strategy(String coin, String currency, int direction, int anchor_market,
                    String profit_rate, int profit_type, String upper_limit, String lower_limit,
                    String safe_price, String stock, String ad_id, int price_type,
                    String static_price, String[] payment_types,
                    int kycLimit,
                    int orderTimesLimit,
                    int orderAmountLimit,
                    int payTimeLimit,
                    int releaseTimeLimit,
                    int blackLimit,
                    int faceVerifyType) {
        this.coin = coin;
        this.currency = currency;
        this.direction = direction;
        this.anchor_market = anchor_market;
        this.profit_rate = profit_rate;
        this.profit_type = profit_type;
        this.upper_limit = upper_limit;
        this.lower_limit = lower_limit;
        this.safe_price = safe_price;
        this.stock = stock;
        this.ad_id = ad_id;
        this.price_type = price_type;
        this.static_price = static_price;
        this.payment_types = payment_types;
        this.kycLimit = kycLimit;
        this.orderTimesLimit = orderTimesLimit;
        this.orderAmountLimit = orderAmountLimit;
        this.payTimeLimit = payTimeLimit;
        this.releaseTimeLimit = releaseTimeLimit;
        this.blackLimit = blackLimit;
        this.faceVerifyType = faceVerifyType;
    }
}
