/*
 * Event identified by an int tag, with three constructors that fill different fields: tag only,
 * tag plus a coin, or tag plus verification data. Any field a constructor does not set keeps its
 * default value.
 */
package com.ralrinia.app.event;

import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;

public class FlashConvertEvent {
    private int tag;
    private CoinDao coin;
    public static final int REQUEST_CODE_SELECT_FROM_COIN = 1;
    public static final int REQUEST_CODE_SELECT_TO_COIN = 2;
    public static final int REQUEST_CODE_VERIFY = 3;

    //验证码
    private int mCountTime = -1;
    /**
     * A value of -1 means the count time or verify type was not supplied. Only the five-argument
     * constructor sets them, and that constructor leaves coin null.
     */
    private int mVerifyType = -1;
    private String mSmsCode;
    private String mGaCode;

    public FlashConvertEvent(int tag) {
        this.tag = tag;
    }

    public FlashConvertEvent(int tag, CoinDao coin) {
        this.coin = coin;
        this.tag = tag;
    }

    public FlashConvertEvent(int tag, int countTime, int verifyType, String smsCode, String gaCode) {
        this.tag = tag;
        this.mCountTime = countTime;
        this.mVerifyType = verifyType;
        this.mSmsCode = smsCode;
        this.mGaCode = gaCode;
    }

    public int getTag() {
        return tag;
    }

    public CoinDao getCoin() {
        return coin;
    }

    public int getCountTime() {
        return mCountTime;
    }

    public int getVerifyType() {
        return mVerifyType;
    }

    public String getSmsCode() {
        return mSmsCode;
    }

    public String getGaCode() {
        return mGaCode;
    }
}
