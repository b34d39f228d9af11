package com.ralrinia.app.protocol.btckan.common.model;

import java.io.Serializable;

/**
 * A sign-in from a new device that waits for this device to allow it: where and when it came from,
 * for which account, and the token that answers it.
 */
public class NewDeviceInfoModel implements Serializable {
    private String token;
    private String device_id;
    private String device_name;
    private String ip;
    private String locale;
    private String login_account;
    private String created_at;
    private TipsBean tips;

    public String getToken() {
        return token;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getIp() {
        return ip;
    }

    public String getLocale() {
        return locale;
    }

    public String getLogin_account() {
        return login_account;
    }

    public String getCreated_at() {
        return created_at;
    }

    public TipsBean getTips() {
        return tips;
    }

    public static class TipsBean implements Serializable {
        public String zh;
        public String en;
    }
}
