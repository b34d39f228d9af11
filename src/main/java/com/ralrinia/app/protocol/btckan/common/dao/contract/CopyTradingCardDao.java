/*
 * Serializable card payload with a type, time, url and user and trader profiles; only type and
 * order info have setters.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import java.io.Serializable;

public class CopyTradingCardDao implements Serializable {
    private String type;
    public void setType(String type){
        this.type = type;
    }
    public String getType(){
        return type;
    }

    private long time;
    public long getTime(){
        return time;
    }
    private String url;
    public String getUrl(){
        return url;
    }

    /**
     * Typed as Object, so Java serialization of a card only succeeds when the stored value is
     * itself Serializable.
     */
    private Object order_info;// 类型取决于卡片type字段

    private CopyTrader user_info;
    public CopyTrader getUserInfo(){
        return user_info;
    }
    private CopyTrader trader_info;
    public CopyTrader getTraderInfo(){
        return trader_info;
    }
    public void setOrderInfo(Object order_info){
        this.order_info = order_info;
    }

}
