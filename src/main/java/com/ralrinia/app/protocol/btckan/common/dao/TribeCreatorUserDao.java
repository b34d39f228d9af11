/*
 * Serializable public-field record of a tribe creator's profile, with a long ctime and an int hot
 * value.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class TribeCreatorUserDao implements Serializable {
    public String avatar;

    public long ctime;

    public String intro;

    public String nickname;

    public String userid;

    public String vicon;

    public String vinfo;
    public int hot_val;
}
