/*
 * Settings result for a secured exchange: default pay and trade coins, expiry options, a fee rate,
 * and title and description text for the fee, price and help sections, plus an optional price
 * protection pair. Only the protection accessors carry logic. They read with a "0" fallback and
 * write only into a protection object that already exists.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.List;

public class SecuredExchangeSettingDao extends ResultDao implements Serializable {

    private CoinDao pay_default;
    private CoinDao trade_default;

    private List<String> expire_time;

    private String fee_title;
    private String fee_description;

    private String price_title;
    private String price_description;

    private String fee_rate;


    private String help_title;
    private String help_description;

    /**
     * Nothing in this class creates a PriceProtectionDao, so this stays null unless it is
     * populated outside these accessors.
     */
    private PriceProtectionDao price_protection;


    public String getFeeRate() {
        return fee_rate;
    }

    public void setFeeRate(String fee_rate) {
        this.fee_rate = fee_rate;
    }

    public CoinDao getTradeDefault() {
        return trade_default;
    }

    public void setTradeDefault(CoinDao trade_default) {
        this.trade_default = trade_default;
    }

    public CoinDao getPayDefault() {
        return pay_default;
    }

    public void setPayDefault(CoinDao pay_default) {
        this.pay_default = pay_default;
    }

    public List<String> getExpireTime() {
        return expire_time;
    }

    public void setExpireTime(List<String> expire_time) {
        this.expire_time = expire_time;
    }

    public String getFeeTitle() {
        return fee_title;
    }

    public void setFeeTitle(String fee_title) {
        this.fee_title = fee_title;
    }

    public String getFeeDescription() {
        return fee_description;
    }

    public void setFeeDescription(String fee_description) {
        this.fee_description = fee_description;
    }

    public String getPriceTitle() {
        return price_title;
    }

    public void setPriceTitle(String price_title) {
        this.price_title = price_title;
    }

    public String getPriceDescription() {
        return price_description;
    }

    public void setPriceDescription(String price_description) {
        this.price_description = price_description;
    }

    public String getHelp_title() {
        return help_title;
    }

    public void setHelp_title(String help_title) {
        this.help_title = help_title;
    }

    public String getHelp_description() {
        return help_description;
    }

    public void setHelp_description(String help_description) {
        this.help_description = help_description;
    }

    /**
     * Returns the stored sell value, or "0" when there is no protection object or
     * Misc.isEmptyOrNull accepts the value. For example, a null price_protection gives "0".
     */
    public String getProtectionSell(){
        if(null != price_protection && !Misc.isEmptyOrNull(price_protection.sell)){
            return price_protection.sell;
        }
        return "0";
    }
    /**
     * Only updates an existing protection object. With price_protection null the call returns
     * silently and the value is dropped, so a later getProtectionSell still gives "0".
     */
    public void setProtectionSell(String sell){
        if(null == price_protection){
            return;
        }
        price_protection.sell = sell;
    }

    /**
     * Same fallback rule as getProtectionSell, applied to the buy value.
     */
    public String getProtectionBuy(){
        if(null != price_protection && !Misc.isEmptyOrNull(price_protection.buy)){
            return price_protection.buy;
        }
        return "0";
    }
    /**
     * Drops the value when no protection object exists, like setProtectionSell.
     */
    public void setProtectionBuy(String buy){
        if(null == price_protection){
            return;
        }
        price_protection.buy = buy;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing settings object. The outer
     * accessors read and write its private fields directly.
     */
    private class PriceProtectionDao implements Serializable {
        private String buy;
        private String sell;
    }
}
