/*
 * One market's settings as assembled by MarketConfigs from the sites, coins, futures and markets
 * parts of the response, held in public fields; compareTo orders markets by weight, highest first.
 */
package com.ralrinia.app.protocol.marketconfig;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralrinia.app.R;
import com.ralrinia.app.util.CoinType;

import java.io.Serializable;

public class MarketConfig implements Serializable, Comparable<MarketConfig> {

    /**
     * Backed by support_cs, which the JSON parser sets true only when show.cs is 1.
     */
    public boolean isSupportCandleStick() {
        return support_cs;
    }

    public String market_id = "";//  交易市场id
    public int cny_float;//  人民币交易精度
    public int usd_float;
    public String coin = "";//  货币类型
    public String name = "";//  交易市场名称
    public String fee = "";//  交易手续费
    public boolean support_cny = true;
    public boolean support_dc = true;//  是否支持深度
    public String type = "";//  market_type
    public boolean support_cs = true;//  是否支持k线
    public int hide_price;//   是否隐藏价格
    public String coinType = "";//  货币类型
    public String currency = "";
    public boolean selected = false;//  是否选中
    public String coin_name = "";
    public String coin_name_other = "";
    public String site = "";
    public int original_float;
    public String future = "";
    public double attention_rate;
    public int weight = 0;

    @Override
    public String toString() {
        return name;
    }

    public String getMarketType(Context context) {
        // A future market shows the localized future label instead of its coin; any other type,
        // including the empty default, returns the raw coin string kept in coinType.
        if (type.equals("future")) {
            return context.getString(R.string.market_type_future);
        }
        return coinType;
    }

    /**
     * 获取货币类型
     * @return
     */
    public String getCurrencyTypeString() {
        // support_cny defaults to true, so "USD" is returned only after something sets it false.
        return support_cny ? "CNY" : "USD";
    }

    /**
     * 获取货币类型枚举
     * @return
     */
    public CoinType getCoinType() {
        return CoinType.fromString(coin);
    }

    @Override
    public int compareTo(@NonNull MarketConfig o) {
        // Example: weights 5 and 2 give -1 for the 5, so a sort puts the heavier market first;
        // equal weights give 0.
        if (this.getWeight() > o.getWeight()){
            return -1;
        }else if (this.getWeight() < o.getWeight()){
            return 1;
        }else{
            return 0;
        }
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
