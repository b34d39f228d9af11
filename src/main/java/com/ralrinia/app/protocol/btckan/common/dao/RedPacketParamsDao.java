/*
 * Carries the parameters of one red packet with a getter and setter for every field, plus a nested
 * Condition holding six numeric thresholds. A caller builds a Condition with all six values and
 * hands it to setCondition; requirement is a separate int array. Nothing here checks that amount,
 * total_nums or open_time are positive or consistent with each other.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class RedPacketParamsDao implements Serializable {

    private String row_id;

    public String getRed_id() {
        return red_id;
    }

    public void setRed_id(String red_id) {
        this.red_id = red_id;
    }

    private String red_id;
    /**
     * userid is a String here although RedPacketDetailDao stores it as an int.
     */
    private String userid;
    private String type;
    /**
     * getRequirement hands back the stored array itself, so editing its elements changes this
     * object.
     */
    private int [] requirement;
    private Condition condition;
    /**
     * open_time is a long here, wider than the int used in RedPacketDetailDao, so a value above
     * 2147483647 fits here but not there.
     */
    private long open_time;
    private int share_type;
    /**
     * coin and token are ints here, while RedPacketUserInfo keeps them as Strings.
     */
    private int coin;
    private int token;
    /**
     * amount is a double, so a decimal such as 0.1 is held as its nearest binary value and sums of
     * amounts can drift in the last digits.
     */
    private double amount;
    private int total_nums;
    private String message;
    private String coin_name;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRow_id() {
        return row_id;
    }

    public void setRow_id(String row_id) {
        this.row_id = row_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int[] getRequirement() {
        return requirement;
    }

    public void setRequirement(int[] requirement) {
        this.requirement = requirement;
    }

    public Condition getCondition() {
        return condition;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public long getOpen_time() {
        return open_time;
    }

    public void setOpen_time(long open_time) {
        this.open_time = open_time;
    }

    public int getShare_type() {
        return share_type;
    }

    public void setShare_type(int share_type) {
        this.share_type = share_type;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getToken() {
        return token;
    }

    public void setToken(int token) {
        this.token = token;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getTotal_nums() {
        return total_nums;
    }

    public void setTotal_nums(int total_nums) {
        this.total_nums = total_nums;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCoin_name() {
        return coin_name;
    }

    public void setCoin_name(String coin_name) {
        this.coin_name = coin_name;
    }

    /**
     * Serializable group of six thresholds sent with the packet; follow_time is a long while the
     * other five are ints.
     */
    public static class Condition implements Serializable{
        /**
         * hold_coin : 1
         * hold_token : 1
         * level : 1
         * follow_time : 1
         * trade_token : 1
         * trade_coin : 1
         */


        private int hold_coin;
        private int hold_token;
        private int level;
        private long follow_time;
        private int trade_token;
        private int trade_coin;

        /**
         * This is the only constructor, so Condition has no no-argument form and every instance
         * starts with all six values supplied; the setters can change them later.
         */
        public Condition(int hold_coin, int hold_token, int level, long follow_time, int trade_token, int trade_coin) {
            this.hold_coin = hold_coin;
            this.hold_token = hold_token;
            this.level = level;
            this.follow_time = follow_time;
            this.trade_token = trade_token;
            this.trade_coin = trade_coin;
        }

        public int getHold_coin() {
            return hold_coin;
        }

        public void setHold_coin(int hold_coin) {
            this.hold_coin = hold_coin;
        }

        public int getHold_token() {
            return hold_token;
        }

        public void setHold_token(int hold_token) {
            this.hold_token = hold_token;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public long getFollow_time() {
            return follow_time;
        }

        public void setFollow_time(long follow_time) {
            this.follow_time = follow_time;
        }

        public int getTrade_token() {
            return trade_token;
        }

        public void setTrade_token(int trade_token) {
            this.trade_token = trade_token;
        }

        public int getTrade_coin() {
            return trade_coin;
        }

        public void setTrade_coin(int trade_coin) {
            this.trade_coin = trade_coin;
        }
    }
}
