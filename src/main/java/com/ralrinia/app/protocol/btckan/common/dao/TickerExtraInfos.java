/*
 * Holds extra coin details for a ticker in public fields. Most numeric-looking values, such as
 * liquidity, cap and the supply figures, are kept as strings. holders is the only int. tags is a
 * plain string array, while coin_tags holds TagBean entries, each with a name, an is_hot int and
 * an ActionBean.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

public class TickerExtraInfos implements Serializable{

    /**
     * effect : 一般
     * coin_tags : [{"name":"去中心化存储","action":{"type":1,"param_id":"2237"},"is_hot":0},{"name":"区块链","action":{"type":1,"param_id":"953"},"is_hot":1}]
     * chain : Ethereum
     * holders : 139724
     * liquidity : 1238200
     * sum_hold_amount : 20958600
     * sum_hold_vol : 168924200
     * tags : ["市场AM-IS"]
     * total_supply:""
     * unit:"GB"
     * rank
     * cap
     * turnover_rate
     * txn
     * price_symbol
     */
    public String effect;
    public String chain;
    /**
     * Unlike its string siblings this is an int, so it cannot hold more than 2147483647 or a
     * fractional value.
     */
    public int    holders;
    public String liquidity;
    public String sum_hold_amount;
    public String sum_hold_vol;
    public String total_supply;
    public String unit;
    public String rank;
    public String cap;
    public String turnover_rate;
    public String txn;
    public String price_symbol;
    public String max_supply;
    public String fund_rate;
    public String long_short_ratio;
    public String ath;
    public String atl;
    public String available_supply;

    public String[] tags;
    public List<TagBean> coin_tags;

    public static class TagBean {
        /**
         * name : 去中心化存储
         * action : {"type":1,"param_id":"2237"}
         * is_hot : 0
         */

        public String name;
        public ActionBean action;
        public int is_hot;

    }

    /**
     * A nested class of TickerExtraInfos, not of TagBean; both type and param_id are strings here,
     * even where the sample above shows type as a number.
     */
    public static class ActionBean {
        /**
         * type : 1
         * param_id : 2237
         */

        public String type;
        public String param_id;

    }
}
