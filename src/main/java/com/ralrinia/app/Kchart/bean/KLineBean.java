/*
 * Holds one candle as a Gson-mappable record: the open, high, low, close and volume floats, a
 * parallel set of "original" values, and many optional trading-data metrics that arrive as
 * strings. The string metrics are parsed when read, through ConvertUtils.stringToDouble with 0
 * passed as the default. The getTradingData* methods pick which metric to return for a
 * content-type key. Buy and sell order lists and two TD tag integers are carried alongside the
 * prices. All the price fields are public and also have setters.
 */
package com.ralrinia.app.Kchart.bean;

import com.ralrinia.app.protocol.chart.CandleStickOrderDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KLineBean {
    public String market_id;
    public String period;

    /**
     * Gson fills this from either a "date" or a "time" key. profit_rate below uses the same
     * alternate mapping with "rate".
     */
    @SerializedName(value = "date", alternate = {"time"})
    public long date;
    public float open;
    public float close;
    public float high;
    public float low;
    public float vol;

    public float originalopen;
    public float originalclose;
    public float originalhigh;
    public float originallow;
    public float originalvol;
    /**
     * Set only by the tick-interval constructor or by setmTickInterval, and read by both
     * getmTickInterval and getTickInterval.
     */
    private long mTickInterval;
    @SerializedName(value = "profit_rate", alternate = {"rate"})
    private String profit_rate;


    private String value;

    private String name;

    private String percent;

    /**
     * Each trading-data group holds its raw string values plus an updated_* flag. A flag reads as
     * true only when its string is exactly "1".
     */
    public String sum_hold_vol;
    public String sum_hold_amount;
    public String updated_hold;

    public String whale_ratio;
    public String whale_long_ratio;
    public String whale_short_ratio;
    public String updated_whale;

    public String whale_hold_ratio;
    public String whale_hold_long_ratio;
    public String whale_hold_short_ratio;
    public String updated_whale_hold;

    public String long_short_ratio;
    public String long_ratio;
    public String short_ratio;
    public String updated_long_short;

    public String buy_sell_ratio;
    public String buy_vol;
    public String sell_vol;
    public String updated_buy_sell;

    public boolean needUpdateVol = false;
    /**
     * Both order lists stay null until set, and they are stored and returned by reference.
     */
    private List<CandleStickOrderDao> buyOrders;
    private List<CandleStickOrderDao> SellOrders;

    /**
     * TD tags start at 0 and change only through their setters.
     */
    private int tdBuyTagValue = 0;
    private int tdSellTagValue = 0;

    public KLineBean() {

    }

    /**
     * The no-argument constructor leaves the tick interval at 0.
     */
    public KLineBean(long tickInterval) {
        mTickInterval = tickInterval;
    }

    public long getmTickInterval() {
        return mTickInterval;
    }

    public String getMarketId() {
        return market_id;
    }

    public String getPeriod() {
        return period;
    }

    /**
     * Scales the stored fraction by 100, so a stored "0.05" gives 5.0.
     */
    public double getProfitRate() {
        return ConvertUtils.stringToDouble(profit_rate, 0) * 100;
    }

    /**
     * Same parse without the ×100 scaling.
     */
    public double getProfitRateNoPercent() {
        return ConvertUtils.stringToDouble(profit_rate, 0);
    }

    public String getProfitRateString() {
        return profit_rate;
    }

    public String getValue() {
        return value;
    }

    public double getValueDouble() {
        return ConvertUtils.stringToDouble(value, 0);
    }

    public String getName() {
        return name;
    }

    public String getPercent() {
        return percent;
    }

    /**
     * Maps a content-type key to one metric, choosing a different series for the main chart than
     * for the other chart. For example, "hold" gives the held volume on the main chart and the
     * held amount otherwise. Ratio types are multiplied by 100 after the float cast, so a short
     * ratio of 0.4 shows as 40. Empty, null and unknown keys return 0.
     */
    public float getTradingDataValue(boolean isMainChart, String contentType) {
        if (Misc.isEmptyOrNull(contentType)) {
            return 0;
        }
        switch (contentType) {
            case "hold":
                return (float) (isMainChart ? getSumHoldVol() : getSumHoldAmount());
            case "long_short_account":
                return (float) (isMainChart ? getShortRatio() : getLongRatio()) * 100;
            case "taker_buy_sell":
                return (float) (isMainChart ? getBuyVol() : getSellVol());
            case "whale_long_short":
                return (float) (isMainChart ? getWhaleShortRatio() : getWhaleLongRatio()) * 100;
            case "whale_hold":
                return (float) (isMainChart ? getWhaleHoldShortRatio() : getWhaleHoldLongRatio()) * 100;
            // On the main chart leader_share gets the ×100 profit rate, and on the other chart it
            // gets the parsed value field.
            case "leader_share":
                return (float) (isMainChart ? getProfitRate() : getValueDouble());
            case "total_portfolio":
                return (float) getProfitRate();
            default:
                return 0;
        }
    }

    /**
     * Single-value variant with no main/other split and no ×100 on ratios. total_portfolio is the
     * exception, because getProfitRate already scales. leader_share is not listed here, so it
     * falls to 0.
     */
    public float getTradingDataValueCircle(String contentType) {
        if (Misc.isEmptyOrNull(contentType)) {
            return 0;
        }
        switch (contentType) {
            case "hold":
                return (float) getSumHoldAmount();
            case "long_short_account":
                return (float) getLongShortRatio();
            case "taker_buy_sell":
                return (float) getBuyVol();
            case "whale_long_short":
                return (float) getWhaleRatio();
            case "whale_hold":
                return (float) getWhaleHoldRatio();
            case "total_portfolio":
                return (float) getProfitRate();
            default:
                return 0;
        }
    }

    /**
     * Returns the overall ratio only for the three ratio-based types. For anything else it returns
     * Float.MIN_VALUE, the smallest positive float, not a negative number, so callers must compare
     * against that constant rather than test for a value below zero.
     */
    public float getTradingDataRatio(String contentType) {
        if (Misc.isEmptyOrNull(contentType)) {
            return Float.MIN_VALUE;
        }
        switch (contentType) {
            case "long_short_account":
                return (float) getLongShortRatio();
            case "whale_long_short":
                return (float) getWhaleRatio();
            case "whale_hold":
                return (float) getWhaleHoldRatio();
            default:
                return Float.MIN_VALUE;
        }
    }

    public double getSumHoldVol() {
        return ConvertUtils.stringToDouble(sum_hold_vol, 0);
    }

    public double getSumHoldAmount() {
        return ConvertUtils.stringToDouble(sum_hold_amount, 0);
    }

    public boolean isUpdatedHold() {
        return "1".equals(updated_hold);
    }

    public double getWhaleRatio() {
        return ConvertUtils.stringToDouble(whale_ratio, 0);
    }

    public double getWhaleLongRatio() {
        return ConvertUtils.stringToDouble(whale_long_ratio, 0);
    }

    public double getWhaleShortRatio() {
        return ConvertUtils.stringToDouble(whale_short_ratio, 0);
    }

    public boolean isUpdatedWhale() {
        return "1".equals(updated_whale);
    }

    public double getWhaleHoldRatio() {
        return ConvertUtils.stringToDouble(whale_hold_ratio, 0);
    }

    public double getWhaleHoldLongRatio() {
        return ConvertUtils.stringToDouble(whale_hold_long_ratio, 0);
    }

    public double getWhaleHoldShortRatio() {
        return ConvertUtils.stringToDouble(whale_hold_short_ratio, 0);
    }

    public boolean isUpdatedWhaleHold() {
        return "1".equals(updated_whale_hold);
    }

    public double getLongShortRatio() {
        return ConvertUtils.stringToDouble(long_short_ratio, 0);
    }

    public double getLongRatio() {
        return ConvertUtils.stringToDouble(long_ratio, 0);
    }

    public double getShortRatio() {
        return ConvertUtils.stringToDouble(short_ratio, 0);
    }

    public boolean isUpdatedLongShort() {
        return "1".equals(updated_long_short);
    }

    public double getBuySellRatio() {
        return ConvertUtils.stringToDouble(buy_sell_ratio, 0);
    }

    public double getBuyVol() {
        return ConvertUtils.stringToDouble(buy_vol, 0);
    }

    public double getSellVol() {
        return ConvertUtils.stringToDouble(sell_vol, 0);
    }

    public boolean isUpdatedBuySell() {
        return "1".equals(updated_buy_sell);
    }

    public void setMarketId(String market_id) {
        this.market_id = market_id;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public void setVol(float vol) {
        this.vol = vol;
    }

    public long getDate() {
        return date;
    }

    public float getOpen() {
        return open;
    }

    public float getClose() {
        return close;
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }

    public float getVol() {
        return vol;
    }


    //历史原始K线数据
    public float getOriginalopen() {
        return originalopen;
    }

    public void setOriginalopen(float originalopen) {
        this.originalopen = originalopen;
    }

    public float getOriginalclose() {
        return originalclose;
    }

    public void setOriginalclose(float originalclose) {
        this.originalclose = originalclose;
    }

    public float getOriginalhigh() {
        return originalhigh;
    }

    public void setOriginalhigh(float originalhigh) {
        this.originalhigh = originalhigh;
    }

    public float getOriginallow() {
        return originallow;
    }

    public void setOriginallow(float originallow) {
        this.originallow = originallow;
    }

    public float getOriginalvol() {
        return originalvol;
    }

    public void setOriginalvol(float originalvol) {
        this.originalvol = originalvol;
    }

    /**
     * Reads the same field as getmTickInterval.
     */
    public long getTickInterval() {
        return mTickInterval;
    }

    public void setmTickInterval(long tickInterval) {
        mTickInterval = tickInterval;
    }

    public List<CandleStickOrderDao> getBuyOrders() {
        return buyOrders;
    }

    public void setBuyOrders(List<CandleStickOrderDao> buyOrders) {
        this.buyOrders = buyOrders;
    }

    public List<CandleStickOrderDao> getSellOrders() {
        return SellOrders;
    }

    public void setSellOrders(List<CandleStickOrderDao> sellOrders) {
        SellOrders = sellOrders;
    }

    public int getTdBuyTagValue() {
        return tdBuyTagValue;
    }

    public void setTdBuyTagValue(int tdBuyTagValue) {
        this.tdBuyTagValue = tdBuyTagValue;
    }

    public int getTdSellTagValue() {
        return tdSellTagValue;
    }

    public void setTdSellTagValue(int tdSellTagValue) {
        this.tdSellTagValue = tdSellTagValue;
    }

    /**
     * Prints only the price, volume, original and tick-interval fields. Market, period,
     * trading-data metrics, orders and tags are left out.
     */
    @Override
    public String toString() {
        return "KLineBean{" +
                "date=" + date +
                ", open=" + open +
                ", close=" + close +
                ", high=" + high +
                ", low=" + low +
                ", vol=" + vol +
                ", originalopen=" + originalopen +
                ", originalclose=" + originalclose +
                ", originalhigh=" + originalhigh +
                ", originallow=" + originallow +
                ", originalvol=" + originalvol +
                ", mTickInterval=" + mTickInterval +
                '}';
    }
}
