/*
 * Describes one recommended strategy entry as found in the item list of AIRecommendStrategyDao. It
 * combines a symbol, direction, grid count, type and profit rate with a parameter object, a nested
 * AIStatDao statistics block, a playback time, a link with its type and an id. Every accessor
 * reads or writes one field directly without conversion. The class is Serializable, and its stat
 * field is an AIStatDao, which is Serializable too.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import java.io.Serializable;

public class AIStrategyDao implements Serializable {
    private String symbol_id;
    private String direction;
    private int fund_grid_num;
    private String strategy_type;
    /**
     * Held as a double here, whereas AIStatDao keeps its profit rates as text.
     */
    private double profit_rate;
    /**
     * Public as well as exposed by getParm and setParm, so it can be changed directly without
     * going through the setter.
     */
    public StrategyParamDao parm;
    /**
     * Null until set; the nested statistics are not created by this class.
     */
    private AIStatDao stat;
    /**
     * A raw long, stored and returned unscaled.
     */
    private long playback_time;

    /**
     * 详情链接
     */
    private String link;
    /**
     * Kept alongside link; the class does not check that the two agree.
     */
    private String link_type;

    /**
     * Set only through setId; no constructor fills it.
     */
    private String id;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinkType() {
        return link_type;
    }

    public void setLinkType(String link_type) {
        this.link_type = link_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSymbolId() {
        return symbol_id;
    }

    public void setSymbolId(String symbol_id) {
        this.symbol_id = symbol_id;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public int getFundGridNum() {
        return fund_grid_num;
    }

    public void setFundGridNum(int fund_grid_num) {
        this.fund_grid_num = fund_grid_num;
    }

    public String getStrategyType() {
        return strategy_type;
    }

    public void setStrategyType(String strategy_type) {
        this.strategy_type = strategy_type;
    }

    public double getProfitRate() {
        return profit_rate;
    }

    public void setProfitRate(double profit_rate) {
        this.profit_rate = profit_rate;
    }

    public StrategyParamDao getParm() {
        return parm;
    }

    public void setParm(StrategyParamDao parm) {
        this.parm = parm;
    }

    public AIStatDao getStat() {
        return stat;
    }

    public void setStat(AIStatDao stat) {
        this.stat = stat;
    }

    public long getPlaybackTime() {
        return playback_time;
    }

    public void setPlaybackTime(long playback_time) {
        this.playback_time = playback_time;
    }
}
