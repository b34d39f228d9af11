/*
 * Describes one investment portfolio: its coin key, id, title, type, follower count, trader id and
 * H5 link, plus integer flags for transfer between platforms and public following. The fields are
 * public and also have accessors, and only innerTransfer gets a boolean helper.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class PortfolioDao implements Serializable{
    public String   coinKey; // 币种
    public String   id;
    public int innerTransfer;// 是否支持平台间转账 0 为不支持， 1为支持
    public String title; // 投组标题
    public String type; // 投资组合类型
    public int active; // 1为公开 可以跟投， 0为未公开 不可以跟投
    public int followerNum; // 跟投人数
    public String traderId; //仅当投资组合为跟投时有效
    public String   url;//投资组合的H5连接


    public String getTraderId() {
        return traderId;
    }


    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setTraderId(String traderId) {
        this.traderId = traderId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCoinKey() {
        return coinKey;
    }

    public void setCoinKey(String coinKey) {
        this.coinKey = coinKey;
    }

    public  String getId(){
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getInnerTransfer() {
        return innerTransfer;
    }

    public void setInnerTransfer(int innerTransfer) {
        this.innerTransfer = innerTransfer;
    }

    /**
     * 是否支持平台间转账
     */
    public  boolean isSupportInnerTransfer(){
        // Only the value 1 yields true; 0 and any other integer yield false.
        return innerTransfer == 1;
    }

    public  int getActive(){
        return active;
    }


    public int getFollowerNum() {
        return followerNum;
    }

    public String getUrl() {
        return url;
    }
}
