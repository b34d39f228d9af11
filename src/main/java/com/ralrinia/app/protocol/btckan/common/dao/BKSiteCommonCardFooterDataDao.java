/*
 * Holds a card footer's QR code, title, subtitle and invite code as read-only strings; sub_title
 * and invite_code are read through camelCase getters.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class BKSiteCommonCardFooterDataDao implements Serializable {
    // 二维码地址信息
    private String qrcode;
    // 底部的标题
    private String title;
    // 副标题
    private String sub_title;
    // 邀请码
    private String invite_code;

    public String getQrcode() {
        return qrcode;
    }

    public String getTitle() {
        return title;
    }

    public String getInviteCode(){
        return invite_code;
    }

    public String getSubTitle(){
        return sub_title;
    }
}
