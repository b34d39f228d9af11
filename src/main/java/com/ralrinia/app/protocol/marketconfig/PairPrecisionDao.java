/*
 * Per-pair precision record with an id and three integer precisions. MarketPairConfig uses
 * original, usd and cny only when the market's own value is zero; unset fields read as 0, so the
 * final result can still be 0.
 */
package com.ralrinia.app.protocol.marketconfig;

import java.io.Serializable;

public class PairPrecisionDao implements Serializable {
    public String pair_id;
    public int original;
    public int usd;
    public int cny;
    public String getPair_id(){
        return pair_id;
    }
    public void setPair_id(String pair_id){
        this.pair_id = pair_id;
    }
    public int getOriginal(){
        return this.original;
    }
    public void setOriginal(int original){
        this.original = original;
    }
    public int getUsd(){
        return this.usd;
    }
    public void setUsd(int usd) {
        this.usd = usd;
    }
    public int getCny(){
        return this.cny;
    }
    public void setCny(int cny){
        this.cny = cny;
    }
}
