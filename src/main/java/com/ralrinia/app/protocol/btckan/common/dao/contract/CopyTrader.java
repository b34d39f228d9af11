/*
 * Read-only, serializable profile of a copy-trading trader, holding name, avatar and performance
 * figures as strings. There are no setters, so the fields are filled only by deserialization, and
 * callers must parse any numbers themselves.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CopyTrader implements Serializable {
    /**
     * Gson fills userId from either the user_id key or the userId key, so both payload shapes map
     * to the same field.
     */
    @SerializedName(value = "user_id", alternate = "userId")
    private String userId;
    private String nickname;
    private String avatar;
    private String profit;
    private String profitShare;
    private String rate;
    private String win;
    private String follower_num;
    private String follower_limit;
    private String unit;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getProfit() {
        return profit;
    }

    public String getProfitShare() {
        return profitShare;
    }

    public String getRate() {
        return rate;
    }

    public String getWin() {
        return win;
    }

    public String getFollowerNum() {
        return follower_num;
    }

    public String getFollowerLimit() {
        return follower_limit;
    }

    public String getUnit() {
        return unit;
    }
}
