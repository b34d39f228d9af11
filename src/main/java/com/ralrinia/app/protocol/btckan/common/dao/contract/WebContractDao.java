/*
 * Read-only serializable holder for a web contract order: a contract id, two int indicators,
 * leverage strings and an int decimal count. It has no setters, so values come only from
 * deserialization.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import java.io.Serializable;

public class WebContractDao implements Serializable {
    private String contractId;
    public String getContractId(){
        return contractId;
    }
    private int isLong;
    public int getIsLong(){
        return isLong;
    }
    private int isCrossed;

    public int getIsCrossed() {
        return isCrossed;
    }

    private String currentLeverage;//币安杠杆倍数
    public String getCurrentLeverage(){
        return currentLeverage;
    }
    /**
     * max and min are strings, so comparing currentLeverage against them needs parsing first.
     */
    private String max;//币安杠杆倍数
    public String getMax(){
        return max;
    }
    private String min;//币安杠杆倍数
    public String getMin(){
        return min;
    }
    private int decimal;//金控精度
    public int getDecimal(){
        return decimal;
    }
}
