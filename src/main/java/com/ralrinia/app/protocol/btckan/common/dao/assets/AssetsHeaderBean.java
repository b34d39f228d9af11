/*
 * Fixed triple of key, type and total balance, set once by the constructor with no setters. A
 * parsed double view of the balance goes through ConvertUtils, passing 0 as the second argument.
 */
package com.ralrinia.app.protocol.btckan.common.dao.assets;

import com.ralrinia.app.util.ConvertUtils;

public class AssetsHeaderBean {

    private String key;
    private String type;
    private String totalBalance;

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getTotalBalance() {
        return totalBalance;
    }

    public double getTotalBalanceDouble() {
        return ConvertUtils.stringToDouble(totalBalance, 0);
    }

    public AssetsHeaderBean(String key, String type, String totalBalance) {
        this.key = key;
        this.type = type;
        this.totalBalance = totalBalance;
    }
}
