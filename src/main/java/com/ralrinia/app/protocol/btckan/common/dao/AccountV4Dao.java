/*
 * Holds an account response: email, business type, temporary token, an email-exists flag, security
 * settings, the assets and trade tab layouts and the signed-in user. Fields are public, so they
 * can be read directly or, for the tabs and user, through accessors. It extends ResultDao and,
 * like its nested types, implements Serializable.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class AccountV4Dao extends ResultDao implements Serializable {
    public String email;
    public String biz_type;
    public String tmp_token;
    public int email_exist;
    public SecurityConfig securityConfig;
    public AppDisplayConfig.TabDao assets;
    public AppDisplayConfig.TabDao trade;
    public User user;

    public AppDisplayConfig.TabDao getTrade() {
        return trade;
    }

    public AppDisplayConfig.TabDao getAssets() {
        return assets;
    }

    public void setAssets(AppDisplayConfig.TabDao assets) {
        this.assets = assets;
    }

    public void setTrade(AppDisplayConfig.TabDao trade) {
        this.trade = trade;
    }

    public User getUser() {
        return user;
    }

    public static class SecurityConfig implements Serializable {
        public int emailVerified;
        public int SPEnabled;
        public int emailExist;
        public int phoneVerified;
    }

    public static class User implements Serializable {
        public String id;
        public String access_token;
        public String name;
        public int is_new;
        public String isset_password;
        public boolean is_admin;

        /**
         * Only the value 1 counts as new; 0, 2 or any other value returns false.
         */
        public boolean getIsNew() {
            return is_new == 1;
        }
    }
}
