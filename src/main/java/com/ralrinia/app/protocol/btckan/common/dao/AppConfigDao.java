/*
 * Builds an app configuration event: an event name paired with a ConfigDao of settings. Callers
 * supply currency, theme, language, change type, network, status bar height, notice flag, device
 * id and optionally a cookie. The ConfigDao constructor fills every other field itself by reading
 * Config, Misc, BKUserPortfolioDBManager and the application context when it runs. A ConfigDao is
 * therefore a snapshot, and one built before a user or setting changes keeps the older values
 * until a new one is made.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.db.BKUserPortfolioDBManager;
import com.ralrinia.app.util.Misc;

public class AppConfigDao extends ResultDao {

    private String eventName;
    private ConfigDao params;

    /**
     * Same as the cookie overload, except the nested ConfigDao gets an empty cookie through its
     * own eight-argument constructor.
     */
    public AppConfigDao(String opEvent, String currency, String theme, String language, int
            chgType, int network, int statusBarHeight, int canNotice, String deviceId) {
        this.eventName = opEvent;
        this.params = new ConfigDao(currency, theme, language, chgType, network, statusBarHeight,
                canNotice, deviceId);
    }

    /**
     * Takes a ready ConfigDao, so no settings are read from Config here; the given object is
     * stored by reference.
     */
    public AppConfigDao(String opEvent, ConfigDao config) {
        this.eventName = opEvent;
        this.params = config;
    }

    public AppConfigDao(String opEvent, String currency, String theme, String language, int
            chgType, int network, int statusBarHeight, int canNotice, String deviceId, String
            cookie) {
        this.eventName = opEvent;
        this.params = new ConfigDao(currency, theme, language, chgType, network, statusBarHeight,
                canNotice, deviceId, cookie);
    }

    /**
     * Returns the same object as getParams.
     */
    public ConfigDao getAppConfig() {
        return params;
    }

    public void setConfig(ConfigDao config) {
        this.params = config;
    }

    public String getEventName() {
        return eventName;
    }

    public ConfigDao getParams() {
        return params;
    }

    /**
     * Most fields have no accessors; only currency, theme, language and change type can be read or
     * changed after construction.
     */
    public static class ConfigDao {
        private String BkCurrency;
        private String BkTheme;
        private String BkLanguage;
        private int BKChgType;
        private int network;
        private int statusBarHeight;
        private int BKCanNotice;
        private String BkDeviceId;//设备id
        private String BKEdition;//版本类型:1-普通版(默认),9-简版
        private int BkPreferredCurrencyTop;
        private String BkUserId;
        private String BkTranslate;//翻译
        private int BKRedRiseGreenFall;//红涨绿跌
        private int BKCustomRate;//是否开启自定义汇率
        private String BKFuturesTraderId;//合约交易员id
        private String BKCookie;
        private String BKBotTraderId;
        private String BKVersion;// app 版本
        private String BKApiHost;
        private String BKWssHost;
        private int BKEnvironment;

        /**
         * Delegates with an empty cookie, so BKCookie is "" rather than null.
         */
        public ConfigDao(String BkCurrency, String BkTheme, String BkLanguage, int BKChgType, int
                network, int statusBarHeight, int BKCanNotice, String deviceId) {
            this(BkCurrency, BkTheme, BkLanguage, BKChgType, network, statusBarHeight,
                    BKCanNotice, deviceId, "");
        }


        public ConfigDao(String BkCurrency, String BkTheme, String BkLanguage, int BKChgType, int
                network, int statusBarHeight, int BKCanNotice, String deviceId, String cookie) {
            this.BkCurrency = BkCurrency;
            this.BkTheme = BkTheme;
            this.BkLanguage = BkLanguage;
            this.BKChgType = BKChgType;
            this.network = network;
            this.statusBarHeight = statusBarHeight;
            this.BKCanNotice = BKCanNotice;
            this.BkDeviceId = deviceId;
            this.BKEdition = Config.getInstance().isSimpleVersion() ? "9" : "1";
            this.BkPreferredCurrencyTop = Config.getInstance().getLocationType();
            this.BkUserId = Config.getInstance().getUserId();
            this.BkTranslate = Misc.getKSiteTranslate();
            // The flag is inverted: isGreenRiseColor true gives 0, false gives 1.
            this.BKRedRiseGreenFall = Config.getInstance().isGreenRiseColor() ? 0 : 1;
            // Only records whether a custom rate is set: any non-null rate gives 1 and null gives
            // 0; the rate itself is not sent.
            this.BKCustomRate = Config.getInstance().getCustomRate() == null ? 0 : 1;
            // Calls getSelectedPortfolioTraderId(false) twice, once to test and once to read; an
            // empty or null id becomes "0".
            this.BKFuturesTraderId = Misc.isEmptyOrNull(BKUserPortfolioDBManager.getInstance()
                    .getSelectedPortfolioTraderId(false)) ? "0" : BKUserPortfolioDBManager
                    .getInstance().getSelectedPortfolioTraderId(false);
            this.BKCookie = cookie;



            // Uses the no-argument overload of getSelectedPortfolioTraderId, unlike the futures
            // trader id above, with the same "0" fallback for an empty or null id.
            this.BKBotTraderId = !Misc.isEmptyOrNull(BKUserPortfolioDBManager.getInstance()
                .getSelectedPortfolioTraderId())?BKUserPortfolioDBManager
                .getInstance().getSelectedPortfolioTraderId():"0";

            // Version code is read through the application context returned by BtckanApplication.
            this.BKVersion = Misc.getAppVersionCode(BtckanApplication.getAppContext());//app 版本
            // Host, H5 domain url and build type are copied from Config once at construction and
            // are not refreshed later.
            this.BKApiHost = Config.getInstance().getHost();
            this.BKWssHost = Config.getInstance().getH5DomianyUrl();
            this.BKEnvironment = Config.getInstance().getBuildType();
        }


        public String getBkCurrency() {
            return BkCurrency;
        }

        public void setBkCurrency(String BkCurrency) {
            this.BkCurrency = BkCurrency;
        }

        public String getBkTheme() {
            return BkTheme;
        }

        public void setBkTheme(String BkTheme) {
            this.BkTheme = BkTheme;
        }

        public String getBkLanguage() {
            return BkLanguage;
        }

        public void setBkLanguage(String BkLanguage) {
            this.BkLanguage = BkLanguage;
        }

        public int getBKChgType() {
            return BKChgType;
        }

        public void setBKChgType(int BKChgType) {
            this.BKChgType = BKChgType;
        }
    }


}
