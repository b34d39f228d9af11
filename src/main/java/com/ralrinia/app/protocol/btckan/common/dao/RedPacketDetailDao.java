/*
 * Holds the details of one red packet; the class defines getters only, so none of its own methods
 * change a field, and a fresh instance reads 0 for each int and null for each reference.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class RedPacketDetailDao implements Serializable {

    private String row_id;
    /**
     * red_id is an int here, while RedPacketParamsDao and RedPacketSimpleDao hold it as a String,
     * so moving an id between them needs an explicit conversion.
     */
    private int red_id;
    private String type;
    private int userid;
    private int coin;
    private int token;
    private String coin_name;
    private String amount;
    private int total_nums;
    private int share_type;
    private int open_type;
    private String message;
    /**
     * user_info is a TribeDao.UserInfo here, unlike the UserInfoDao and ReplyDao.UserInfoBean
     * types the other red packet classes use.
     */
    private TribeDao.UserInfo user_info;
    private int open_time;      //过期时间
    private int status;
    private String win_amount;
    private int red_status;
    private String url;
    private int join_nums;
    private String content;

    public int getRed_id() {
        return red_id;
    }

    public String getRow_id() {
        return row_id;
    }

    public String getType() {
        return type;
    }

    public int getUserid() {
        return userid;
    }

    public TribeDao.UserInfo getUser_info() {
        return user_info;
    }

    public String getMessage() {
        return message;
    }

    public int getCoin() {
        return coin;
    }

    public int getToken() {
        return token;
    }

    public String getCoin_name() {
        return coin_name;
    }

    public String getAmount() {
        return amount;
    }

    public int getTotal_nums() {
        return total_nums;
    }

    public int getShare_type() {
        return share_type;
    }

    public int getOpen_type() {
        return open_type;
    }

    public int getOpen_time() {
        return open_time;
    }

    public int getStatus() {
        return status;
    }

    public String getWin_amount() {
        return win_amount;
    }

    public int getRed_status() {
        return red_status;
    }

    public String getUrl() {
        return url;
    }

    public int getJoin_nums() {
        return join_nums;
    }

    public String getContent() {
        return content;
    }

}
