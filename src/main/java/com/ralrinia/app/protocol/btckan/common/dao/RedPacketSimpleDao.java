/*
 * Summary of one red packet for display: boolean helpers read the status ints, and the amount,
 * join count and open time are turned into strings through DecimalFormat and DateFormatUtils. Only
 * win_amount has a setter.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.util.DateFormatUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

public class RedPacketSimpleDao implements Serializable {

    private String red_id;
    private String coin_name;
    private String amount;
    private long join_nums;
    private String message;
    private long open_time;
    private String url;
    private UserInfoDao user_info;
    private int red_status;
    private int status;
    private String win_amount;

    /**
     * Only status 2 counts as opened; any other value, including the default 0, gives false.
     */
    public boolean hasOpen() {
        return status == 2;
    }

    /**
     * red_status 2 or 3 makes hasJoin true and 0 or 1 makes dontJoin true; any other value makes
     * both false, so they are not simple opposites.
     */
    public boolean hasJoin() {
        return red_status == 2 || red_status == 3;
    }

    public boolean dontJoin() {
        return red_status == 0 || red_status == 1;
    }

    public String getRedId() {
        return red_id;
    }

    public int getRedStatus() {
        return red_status;
    }

    public long getOpenTime() {
        return open_time;
    }

    public String getFormatedTime() {
        return DateFormatUtils.BKTimeStampToDate(open_time, DateFormatUtils.diffYearSdf);
    }

    public String getCoinName() {
        return coin_name;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Parses amount as a double and formats it with thousands grouping and up to eight decimals,
     * dropping trailing zeros, with separators from the app's decimal locale; under comma grouping
     * and a dot decimal, "1234.50" becomes 1,234.5 and 0.123456789 rounds to 0.12345679. A null
     * amount throws NullPointerException and a non-numeric one NumberFormatException.
     */
    public String getFormatedAmount() {
        Double amount_ = Double.parseDouble(amount);
        return new DecimalFormat("#,##0.########", BtckanApplication.getBKDecimalLocal()).format(amount_);
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Formats join_nums with grouping and no decimals, so 12345 becomes 12,345 under comma
     * grouping.
     */
    public String getFormatedJoinNums() {
        return new DecimalFormat("#,##0", BtckanApplication.getBKDecimalLocal()).format(join_nums);
    }

    public UserInfoDao getUser_info() {
        return user_info;
    }

    public String getWin_amount() {
        return win_amount;
    }

    public void setWin_amount(String win_amount) {
        this.win_amount = win_amount;
    }
}
