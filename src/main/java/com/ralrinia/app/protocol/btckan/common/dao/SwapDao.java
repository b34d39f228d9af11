/*
 * Holds one flash-convert record in read-only fields and turns its status code into a label the
 * user can read. The fields are only returned as stored. The one piece of logic is
 * getStatus(Context), which picks a string resource from the status code.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import android.content.Context;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.common.ConvertTransferFee;
import com.ralrinia.app.protocol.common.FlashConvertStatusType;

import java.io.Serializable;

/**
 * One flash convert: what was paid (symbol, amount) and what was got (std side), where, when
 * (applyTime in seconds) and its status code (see FlashConvertStatusType).
 */
public class SwapDao implements Serializable {
    /**
     * Every field except transferFee is a String, so amounts and applyTime are not parsed here. No
     * setter or constructor assigns any field, so each stays null until it is filled from outside.
     */
    private String id;
    private String type;
    private String status;
    private String symbol;
    private String amount;
    private String stdSymbol;
    private String stdCoin;
    private String stdToken;
    private String stdAmount;
    private String stdDoneAmount;
    private String coinKey;
    private String exchange;
    private String icon;
    private String applyTime;
    private String inTxId;
    private String failReason;
    private String failUrl;
    private String tip;
    /**
     * Because the class is Serializable, transferFee is serialized with the record. If its runtime
     * object is not Serializable, writing the record fails; a null value is fine.
     */
    private ConvertTransferFee transferFee;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The label of the status; a code without one is shown as it is.
     */
    public String getStatus(Context context) {
        // The checks call equals on the constants, so a null status throws nothing and falls
        // through. WAIT_DEAL and DEALING share one label: a status equal to DEALING yields
        // swap_deal_ing.
        if (FlashConvertStatusType.WAIT_DEAL.equals(status) || FlashConvertStatusType.DEALING.equals(status)) {
            return context.getString(R.string.swap_deal_ing);
        } else if (FlashConvertStatusType.SUCCESS.equals(status)) {
            return context.getString(R.string.swap_success);
        } else if (FlashConvertStatusType.FAIL.equals(status)) {
            return context.getString(R.string.swap_fail);
        }
        // This returns any other code unchanged, including null.
        return status;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getAmount() {
        return amount;
    }

    public String getStdSymbol() {
        return stdSymbol;
    }

    public String getStdCoin() {
        return stdCoin;
    }

    public String getStdToken() {
        return stdToken;
    }

    public String getStdAmount() {
        return stdAmount;
    }

    public String getStdDoneAmount() {
        return stdDoneAmount;
    }

    public String getCoinKey() {
        return coinKey;
    }

    public String getExchange() {
        return exchange;
    }

    public String getIcon() {
        return icon;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getInTxId() {
        return inTxId;
    }

    public String getFailReason() {
        return failReason;
    }

    public String getFailUrl() {
        return failUrl;
    }

    public String getTip() {
        return tip;
    }

    public ConvertTransferFee getTransferFee() {
        return transferFee;
    }
}
