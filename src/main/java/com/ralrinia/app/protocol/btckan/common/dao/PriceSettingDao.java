/*
 * Carries a set of settings as a ResultDao subclass; the fields are public and the camelCase
 * accessors simply read or write them, so both routes reach the same value.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class PriceSettingDao extends ResultDao implements Serializable {
    /**
     * refresh_rate': 15000,  #刷新频率
     * ,refresh_network': 0   移动网络数据更新
     * 0: 不更新，1：更新
     * ,preferred_currency: CNY,#
     * ,color_up_red': 1,#颜色
     * 0，红色涨，绿色跌
     * 1，绿色涨，红色跌
     * ,chg_basis': 1,#涨跌比例
     * 0, 24H
     * 1, 今日0点
     * <p>
     * ,float_win': 1#浮窗
     * 0，不展示
     * 1，展示
     */

    public String refresh_rate;
    /**
     * Every setting is a String, including the numeric refresh rate and the 0/1 flags described
     * above, so code must parse it or compare strings, for example "1".equals(getFloatWin()), and
     * a never-set value is null, which matches neither "0" nor "1".
     */
    public String refresh_network;
    public String preferred_currency;
    /**
     * preferred_currency_top is kept apart from preferred_currency; setting one leaves the other
     * untouched.
     */
    public String preferred_currency_top;
    public String color_up_red;
    public String chg_basis;
    public String float_win;
    /**
     * The email and webhook fields have getters only, so they are written by assigning the public
     * fields directly.
     */
    public String email_notify;
    public String webhook_btn;
    public String webhook_url;

    public String getRefreshRate() {
        return refresh_rate;
    }

    public void setRefreshRate(String refresh_rate) {
        this.refresh_rate = refresh_rate;
    }

    public String getRefreshNetwork() {
        return refresh_network;
    }

    public void setRefreshNetwork(String refresh_network) {
        this.refresh_network = refresh_network;
    }

    public String getPreferredCurrency() {
        return preferred_currency;
    }

    public void setPreferredCurrency(String preferred_currency) {
        this.preferred_currency = preferred_currency;
    }

    public String getPreferredCurrencyTop() {
        return preferred_currency_top;
    }

    public void setPreferredCurrencyTop(String preferred_currency_top) {
        this.preferred_currency_top = preferred_currency_top;
    }

    public String getColorUpRed() {
        return color_up_red;
    }

    public void setColorUpRed(String color_up_red) {
        this.color_up_red = color_up_red;
    }

    public String getChgBasis() {
        return chg_basis;
    }

    public void setChgBasis(String chg_basis) {
        this.chg_basis = chg_basis;
    }

    public String getFloatWin() {
        return float_win;
    }

    public void setFloatWin(String float_win) {
        this.float_win = float_win;
    }

    public String getEmail_notify() {
        return email_notify;
    }

    public String getWebhook_btn() {
        return webhook_btn;
    }

    public String getWebhook_url() {
        return webhook_url;
    }
}
