/*
 * Read-only view over one currency entry of trader info, reaching into its strategy, stat and
 * config sub-objects. Amount strings are converted through ConvertUtils, and the float ratio is
 * parsed to a double with 0.0 as the second argument. Other fields are returned as given. Each
 * getter follows a chain of nested objects, so a missing level throws NullPointerException.
 */
package com.ralrinia.app.protocol.btckan.common.model;

import com.ralrinia.app.protocol.btckan.ExchangeTraderInfoTask;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;

/* 广告投放策略*/
public class ExchangeTraderCurrencyStrategy {
    private final ExchangeTraderInfoTask.ExchangeTraderInfoDao.TraderInfoDao.CurrenciesDao mDao;

    public ExchangeTraderCurrencyStrategy(ExchangeTraderInfoTask.ExchangeTraderInfoDao.TraderInfoDao.CurrenciesDao mDao) {
        this.mDao = mDao;
    }

    public Currency getCurrency() {
        return Currency.getInstance(mDao.currencyStrategy.currencyCode);
    }

    public boolean isEnabled(){
        // Only an enable value of exactly 1 counts as enabled; 0 or any other number is disabled.
        return mDao.currencyStrategy.enable==1;
    }

    /*累计成交订单数*/
    public String getOrderAmount(){
       // Returned raw, unlike getBtcAmount, which goes through ConvertUtils.
       return mDao.stat.orderAmount;
    }

    /*累计成交交易币*/
    public String getBtcAmount(){
        return ConvertUtils.apiDoubleStringToLocalString(mDao.stat.btcAmount,"");
    }

    /*单笔限制最小*/
    public String getMinTradeAmount(){
        // The minimum comes from the moreThan bound, and getMaxTradeAmount reads the lessThan
        // bound.
        return ConvertUtils.apiDoubleStringToLocalString(mDao.currencyStrategy.strategy.conditions.amount.moreThan,"");
    }

    /*单笔限制最大*/
    public String getMaxTradeAmount(){
        return ConvertUtils.apiDoubleStringToLocalString(mDao.currencyStrategy.strategy.conditions.amount.lessThan,"");
    }

    /*限制*/
    public String getLimit(){
        return mDao.currencyStrategy.strategy.price.limit;
    }

    /*浮动系数*/
    public double getFloatRatio() {
        return ConvertUtils.apiDoubleStringToDouble(mDao.currencyStrategy.strategy.price.floatRatio,0.0);
    }

    /*警告文字*/
    public String getWarning(){
        return mDao.currencyStrategy.warning;
    }

    /*浮动系数参考名称*/
    public String getPriceReferenceName(){ return  mDao.currencyStrategy.strategy.price.reference.name;}

    /*浮动系数参考id*/
    public String getPriceReferenceId(){ return  mDao.currencyStrategy.strategy.price.reference.id;}

    public String getId() {
        return mDao.currencyStrategy.id;
    }

    /*广告标题*/
    public String getAdTitle(){ return mDao.config.ad.title;}

    /*广告内容*/
    public String getAdDesc(){ return mDao.config.ad.desc;}


}
