package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

/**
 * The other side of an OTC trade or ad: who it is and how it has traded (gradeCount over
 * rateTimes is its average rating).
 */
public class OTCUser implements Serializable {
    private String id;
    private String nickName;
    private String realName;
    private String avatar;
    private String levelIcon;
    private double gradeCount;
    private int rateTimes;
    private int successCount;
    private boolean userIsOnline;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public double getGradeCount() {
        return gradeCount;
    }

    public int getRateTimes() {
        return rateTimes;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public boolean getUserIsOnline() {
        return userIsOnline;
    }
}
