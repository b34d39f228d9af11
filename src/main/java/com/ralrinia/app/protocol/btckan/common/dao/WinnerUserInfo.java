/*
 * Extends the reply user-info bean with the reward details of one winner: reward time, amount,
 * coin name, red_id and the is_best flag. All of these are getter-only.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class WinnerUserInfo extends ReplyDao.UserInfoBean {

    /** 领取时间 **/
    private long reward_time;
    /** 发放数量 **/
    private String amount;
    /** 发放的币种 **/
    private String coin_name;
    /** 红包ID **/
    private String red_id;
    /** 最佳手气标记 **/
    private int is_best;

    /**
     * Passes the six identity values straight to the superclass. The reward fields are not set
     * here and have no setters, so they stay 0 or null unless they are filled reflectively.
     */
    public WinnerUserInfo(String userId, String name, String headimg, long level, String badge_logo, String badge_name) {
        super(userId, name, headimg, level, badge_logo, badge_name);
    }

    public long getRewardTime() {
        return reward_time;
    }

    public String getAmount() {
        return amount;
    }

    public String getCoinName() {
        return coin_name;
    }

    public String getRedId() {
        return red_id;
    }

    /**
     * Returns the raw int flag; no boolean view is derived from it here.
     */
    public int getIs_best() {
        return is_best;
    }
}
