/*
 * Holds a red packet record with its user info and totals; the first group of fields, up to
 * red_status, can only be read through getters, while the totals, counts, type codes, status, coin
 * and token have both getters and setters. isAvg and isRandom turn share_type into booleans.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class RedPacketUserInfo {

    /**
     * user_info is a ReplyDao.UserInfoBean, a different type from the user objects in the other
     * red packet classes, so one cannot be passed where another is expected.
     */
    private ReplyDao.UserInfoBean user_info;
    private String coin_name;
    private String amount;
    private String open_amount;
    private String message;
    private long reward_time;
    private int total;
    private String year;
    private int red_status;

    private String total_amount;
    private int total_nums;
    /**
     * join_nums is a String here but a number in RedPacketDetailDao and RedPacketSimpleDao, so it
     * needs parsing before any arithmetic.
     */
    private String join_nums;
    private int share_type;
    private int open_type;
    private int status;
    private String coin;
    private String token;

    public ReplyDao.UserInfoBean getUser_info() {
        return user_info;
    }


    public String getCoin_name() {
        return coin_name;
    }


    public String getAmount() {
        return amount;
    }


    public String getMessage() {
        return message;
    }


    public long getReward_time() {
        return reward_time;
    }


    public int getTotal() {
        return total;
    }


    public String getYear() {
        return year;
    }

    public int getRedStatus() {
        return red_status;
    }


    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public int getTotal_nums() {
        return total_nums;
    }

    public void setTotal_nums(int total_nums) {
        this.total_nums = total_nums;
    }

    public String getJoin_nums() {
        return join_nums;
    }

    public void setJoin_nums(String join_nums) {
        this.join_nums = join_nums;
    }

    public int getShare_type() {
        return share_type;
    }

    public void setShare_type(int share_type) {
        this.share_type = share_type;
    }

    public int getOpen_type() {
        return open_type;
    }

    public void setOpen_type(int open_type) {
        this.open_type = open_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * isAvg returns true only for share_type 1 and isRandom only for 2; the default 0 or any other
     * value makes both false.
     */
    public boolean isAvg() {
        return share_type == 1;
    }

    public boolean isRandom() {
        return share_type == 2;
    }

    public String getOpen_amount() {
        return open_amount;
    }
}
