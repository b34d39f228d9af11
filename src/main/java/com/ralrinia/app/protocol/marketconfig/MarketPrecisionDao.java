/*
 * Holds three integer precision values (original, USD and CNY) in public fields. The getters and
 * setters read and write those fields directly, and a field that is never set reads as 0.
 */
package com.ralrinia.app.protocol.marketconfig;

import java.io.Serializable;

public class MarketPrecisionDao implements Serializable {
    public int original_float;
    public int usd_float;
    public int cny_float;
    public int getOriginalFloat(){
        return original_float;
    }
    public void setOriginalFloat(int original_float){
        this.original_float = original_float;
    }
    public int getUsdFloat(){
        return this.usd_float;
    }
    public void setUsdFloat(int usd_float){
        this.usd_float = usd_float;
    }
    public int getCnyFloat(){
        return this.cny_float;
    }

    public void setCnyFloat(int cny_float){
        this.cny_float = cny_float;
    }



}
