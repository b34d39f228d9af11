/*
 * Short user summary on top of ResultDao, with every field public. friend, can_transfer and
 * can_send stay raw ints without boolean helpers, unlike UserInfoDao's isFriend and canTransfer,
 * so callers compare with 1 themselves.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class UserIntroDao extends ResultDao implements Serializable {
    public String user_id;
    public String nick_name;
    public String avatar;
    public int level;            // 会员的级别
    public int trader_level;
    public int type;
    public String remark;
    public int friend;  // 1 是好友、否则为否
    public int can_transfer; // 是否可以转赠
    public int can_send; // 是否可以赠送
    public int hide_trade_level;

    public String getUserId() {
        return user_id;
    }

    public String getNickName() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    public int getTraderLevel() {
        return trader_level;
    }

    public int getHideTradeLevel() {
        return hide_trade_level;
    }
}
