/*
 * Parses a transfer request's JSON into eight strings: name, coin, token, amount, address, user
 * id, remark and memo. Each missing key becomes an empty string, and the amount stays text rather
 * than being parsed as a number. success is false only when the document fails to parse.
 */
package com.ralrinia.app.protocol.push;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferExtras implements Serializable {
    private boolean success = false;

    private String coin;
    private String token;
    private String amount;
    private String address;
    private String userId;
    private String remark;
    private String memo;
    private String name;

    /**
     * Only JSONException is caught, so any other exception from parsing propagates to the caller.
     */
    public TransferExtras(String pay) {
        try {
            JSONObject jsonObj = new JSONObject(pay);
            name = jsonObj.optString("name");
            coin = jsonObj.optString("coin");
            token = jsonObj.optString("token");
            amount = jsonObj.optString("amount");
            address = jsonObj.optString("address");
            userId = jsonObj.optString("userId");
            remark = jsonObj.optString("remark");
            memo = jsonObj.optString("memo");
            success = true;
        } catch (JSONException e) {
            success = false;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCoin() {
        return coin;
    }

    public String getToken() {
        return token;
    }

    public String getAmount() {
        return amount;
    }

    public String getAddress() {
        return address;
    }

    public String getUserId() {
        return userId;
    }

    public String getRemark() {
        return remark;
    }

    public String getMemo() {
        return memo;
    }

    public String getName() {
        return name;
    }
}
