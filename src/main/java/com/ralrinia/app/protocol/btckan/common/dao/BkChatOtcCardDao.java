/*
 * Snapshots an OTC order's quantity, price, total, currency, coin and confirmation time as
 * strings. The numbers are handed back as doubles, which fall back to 0 when the stored string is
 * null or empty.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import android.text.TextUtils;

public class BkChatOtcCardDao {
    private String amount;
    private String price;
    private String total;
    private String currency;
    private String coin;
    private String time;

    /**
     * The order must not be null. Each double is stored through Double.toString, so 0.5 becomes
     * "0.5" and 0.00001 becomes "1.0E-5"; Double.parseDouble reads both forms back.
     */
    public BkChatOtcCardDao(OtcOrderDetailDao otcOrderDetailDao) {
        this.amount = Double.toString(otcOrderDetailDao.getTradeQuantity());  //数量
        this.price = Double.toString(otcOrderDetailDao.getPrice());//价格
        this.total = Double.toString(otcOrderDetailDao.getAmount());//总价
        this.currency = otcOrderDetailDao.getCurrency();//货币 CNY
        this.coin = otcOrderDetailDao.getCoin();//币种btc eth
        this.time = otcOrderDetailDao.getConfirmTime();//成交时间
    }

    public String getCurrency() {
        return currency;
    }

    public double getAmountDouble() {
        if (TextUtils.isEmpty(amount)) {
            return 0;
        }
        return Double.parseDouble(amount);
    }

    public double getPriceDouble() {
        if (TextUtils.isEmpty(price)) {
            return 0;
        }
        return Double.parseDouble(price);
    }

    public double getTotalDouble() {
        if (TextUtils.isEmpty(total)) {
            return 0;
        }
        return Double.parseDouble(total);
    }

    public String getCoin() {
        return coin;
    }

    /**
     * Returns the text "0" instead of null or "" when no confirmation time was stored.
     */
    public String getTime() {
        if (TextUtils.isEmpty(time)) {
            return "0";
        }
        return time;
    }
}
