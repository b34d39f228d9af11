package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One closed position of a strategy: the order that opened it (lOrder), the one that closed it
 * (rOrder) and what it made (mInfo, whose symbol and currency the client fills in).
 */
public class StrategyOrdersDao implements Serializable {
    @SerializedName("l_order")
    public StrategyOrderBean lOrder;
    @SerializedName("r_order")
    public StrategyOrderBean rOrder;
    @SerializedName("info")
    public Info mInfo;

    /**
     * direction is 1 for a buy and 2 for a sell; complete_time is in seconds.
     */
    public static class StrategyOrderBean implements Serializable {
        private int direction;
        private String price;
        private String complete_price;
        private long complete_time;
        private String done_amount;
        private String std_done_amount;
        private String fee;
        private String token_fee;

        public int getDirection() {
            return direction;
        }

        public String getPrice() {
            return price;
        }

        public String getComplete_price() {
            return complete_price;
        }

        public long getComplete_time() {
            return complete_time;
        }

        public String getDone_amount() {
            return done_amount;
        }

        public String getStd_done_amount() {
            return std_done_amount;
        }

        public String getFee() {
            return fee;
        }

        public String getToken_fee() {
            return token_fee;
        }
    }

    public static class Info implements Serializable {
        public String symbol;
        public String currency;
        public String amount;
        public String profit;
        public String rate;
    }
}
