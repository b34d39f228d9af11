/*
 * Serializable display settings for a market: three integer values plus the head and chart
 * template strings. MarketPairConfig reads the two templates through getMarketShowHeadTemp and
 * getMarketShowChartTemp and returns "--" when the market has no show record.
 */
package com.ralrinia.app.protocol.marketconfig;

import java.io.Serializable;

public class MarketShowDao implements Serializable {
    private int ticker;
    private int dc;
    private int cs;
    private String head_temp;
    private String chart_temp;
    public int getTicker(){
        return this.ticker;
    }
    public int getDc(){
        return this.dc;
    }
    public int getCs(){
        return this.cs;
    }
    public void setTicker(int ticker){
        this.ticker = ticker;
    }
    public void setDc(int dc){
        this.dc = dc;
    }
    public void setCs(int cs){
        this.cs = cs;
    }
    /**
     * The accessor names keep the underscore from the field names.
     */
    public String getHead_temp(){
        return this.head_temp;
    }
    public void setHead_temp(String head_temp){
        this.head_temp = head_temp;
    }
    public String getChart_temp(){
        return this.chart_temp;
    }
    public void setChart_temp(String chart_temp){
        this.chart_temp = chart_temp;
    }
}
