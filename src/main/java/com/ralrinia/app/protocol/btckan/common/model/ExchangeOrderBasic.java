/*
 * Wraps an exchange order DAO and answers questions relative to the signed-in user: whether they
 * are the buyer or seller, who the peer is, and whether the order needs their action. The user id
 * is read from Config once at construction, so an existing instance keeps that id. Prices and
 * amounts are converted through ConvertUtils, the time becomes a relative difference, the phase an
 * OrderPhase, and the status a wordbook word.
 */
package com.ralrinia.app.protocol.btckan.common.model;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.ExchangeOrderBasicDao;
import com.ralrinia.app.protocol.wordbook.Wordbook;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;

/**
 * 交易订单基本信息
 */

public class ExchangeOrderBasic implements Serializable
{
    private final ExchangeOrderBasicDao mDao;

    private final String mUserId;
    private final String mSellerId;

    public Currency getCurrency()
    {
        return Currency.getInstance( mDao.currencyCode );
    }

    public ExchangeOrderBasic(ExchangeOrderBasicDao dao){
        mDao = dao;

        // Captured once here. A DAO with a null seller makes the next line throw
        // NullPointerException.
        mUserId = Config.getInstance().getUserId();
        mSellerId = mDao.seller.id;
    }

    public String getId() {
        return mDao.id;
    }

    public boolean userIsBuyer()
    {
        // A null buyer id makes this throw. A user who is neither party gets false from both this
        // and userIsSeller.
        return mDao.buyer.id.equals( mUserId );
    }

    public boolean userIsSeller()
    {
        return mDao.seller.id.equals( mUserId );
    }

    public String getSellerId() {
        return mSellerId;
    }

    /**
     * Returns the other party's name, or an empty string when the user is neither buyer nor
     * seller; getPeerId follows the same rule.
     */
    public String getPeerName() {
        if (userIsBuyer()){
            return mDao.seller.name;
        } else if (userIsSeller()){
            return mDao.buyer.name;
        }

        return "";
    }

    public String getPeerId() {
        if (userIsBuyer()){
            return mDao.seller.id;
        } else if (userIsSeller()){
            return mDao.buyer.id;
        }

        return "";
    }

    public OrderPhase getPhase(){
        return OrderPhase.fromId(mDao.phase);
    }

    public String getUnitPrice(){
        return ConvertUtils.apiDoubleStringToLocalString(mDao.unitPrice,"");
    }

    public String getAmount(){
        return ConvertUtils.apiDoubleStringToLocalString(mDao.amount,"");
    }

    public String getTotal() {
        return ConvertUtils.apiDoubleStringToLocalString(mDao.totalPrice,"");
    }

    public String getTime(){
        return Misc.getTimeDiff(ConvertUtils.timeStampToDate(mDao.initTime));
    }

    public String getStatus(){
        String state = String.valueOf(mDao.status);
        return Config.getInstance().getWord(
                Wordbook.CATEGORY_EXCHANGE_ORDER,
                Wordbook.ITEM_EXCHANGE_ORDER_STATE,
                state,
                state
        );
    }

    /**
     * The three rules are checked in order. For example, a buyer at phase 2 (WAIT_PAY) gets true.
     * A seller at phase 2 falls through every rule and gets false. Any user at phase 9
     * (ARBITRATING) gets true.
     */
    public boolean getNeedProcessByMe(){
        /**
         * 作为买者：待支付、已完成、仲裁中阶段需要处理
         */
        if (userIsBuyer() &&
                (mDao.phase == OrderPhase.WAIT_PAY.getId() || mDao.phase == OrderPhase.FINISHED.getId() || mDao.phase == OrderPhase.ARBITRATING.getId())){
            return true;
        }

        /**
         * 作为卖者：待释放、已完成阶段需要处理
         */
        if (userIsSeller() && (mDao.phase == OrderPhase.UNRELEASED.getId() || mDao.phase == OrderPhase.FINISHED.getId())){
            return true;
        }

        /**
         * 仲裁中的订单均需要处理
         */
        if (mDao.phase == OrderPhase.ARBITRATING.getId()){
            return true;
        }

        return false;
    }


}
