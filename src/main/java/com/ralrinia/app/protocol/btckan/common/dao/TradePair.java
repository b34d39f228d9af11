/*
 * Describes one trading pair: symbol, the two coins, decimal scales, volume and amount limits,
 * market ids, publish state, watchlist flag, supported trade modes, risk type and a list of
 * ExchangeDao entries. Most members store and return fields unchanged. The limit getters route
 * their value through ConvertUtils.getPrettyNumber, and the flag helpers turn exact string codes
 * into booleans. The shift-type getters copy the stored integer list into fresh string lists.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.protocol.marketconfig.ExchangeDao;
import com.ralrinia.app.util.ConvertUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TradePair implements Serializable
{
    public String getMarketId() {
        return market_id;
    }

    /**
     * Returns what ConvertUtils.getPrettyNumber makes of min_vol_limit, not the raw field. The
     * same holds for the two limit getters below, and no getter in this class exposes the raw
     * limit strings.
     */
    public String getMinVolLimit() {
        return ConvertUtils.getPrettyNumber(min_vol_limit);
    }

    public String getMinAmountLimit() {
        return ConvertUtils.getPrettyNumber(min_amt_limit);
    }

    public String getMaxVolLimit() {
        return ConvertUtils.getPrettyNumber(max_vol_limit);
    }

    public String getAmountDecimal() {
        return amount_decimal;
    }

    public String getSymbolDecimal() {
        return amount_decimal;
    }

    /**
     * Writes the same field as setAmount_decimal, so either setter has the same effect.
     */
    public void setAmountDecimal(String decimal) {
        this.amount_decimal = decimal;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getStd_coin() {
		return std_coin;
	}

	public void setStd_coin(String std_coin) {
		this.std_coin = std_coin;
	}

	public String getStd_token() {
		return std_token;
	}

	public void setStd_token(String std_token) {
		this.std_token = std_token;
	}

	public String getDecimal() {
        return decimal;
    }

    public String getCurrencyDecimal() {
        return decimal;
    }

	public void setDecimal(String decimal) {
		this.decimal = decimal;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	//是否是自选交易对
	public boolean isCollection(){
		if ("1".equals(custom)) return true;
		return false;
	}

    //获取当前可以用的交易方式
	public List<String> getShiftType(){
	    List<String> list = new ArrayList<String>();
	    if( shift_type == null || shift_type.size() == 0 ) return list;
	    for (int i = 0; i < shift_type.size(); i++){
            list.add(String.valueOf(shift_type.get(i)));
        }
        return list;
    }

    //获取当前 快捷交易 可用的 交易方式
    public List<String> getSpotQuicklyShiftType(){
        List<String> list = new ArrayList<String>();
        if ( shift_type == null || shift_type.size() == 0 ) return list;
        for (int i = 0; i < shift_type.size(); i++){
            if ( shift_type.get(i).intValue() <= 2 ){
                list.add(String.valueOf(shift_type.get(i)));
            }
        }
        return list;
    }

    public void setAmount_decimal(String amount_decimal) {
        this.amount_decimal = amount_decimal;
    }

    public void setMin_vol_limit(String min_vol_limit) {
        this.min_vol_limit = min_vol_limit;
    }

    public void setMin_amt_limit(String min_amt_limit) {
        this.min_amt_limit = min_amt_limit;
    }

    public void setMax_vol_limit(String max_vol_limit) {
        this.max_vol_limit = max_vol_limit;
    }

    /**
     * Stores the caller's list itself; later changes to it show up in both shift-type getters.
     */
    public void setShift_type(List<Integer> shift_type) {
        this.shift_type = shift_type;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public String getPublishTime() {
        return publish_time;
    }

    public void setPublishTime(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getPublishStatus() {
        return publish_status;
    }

    //币种是否是新币
    public boolean isNewCoin(){
        if ( "0".equals(publish_status) ) return true;
        return false;
    }

    public void setPublishStatus(String publish_status) {
        this.publish_status = publish_status;
    }

    public String getConsult_market_id() {
        return consult_market_id;
    }

    public void setConsult_market_id(String consult_market_id) {
        this.consult_market_id = consult_market_id;
    }

    /**
     * Primitive int, so it reads 0 when never set.
     */
    public int getRiskType() {
        return risk_type;
    }

    public void setRiskType(int risk_type) {
        this.risk_type = risk_type;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this pair.
     */
    public List<ExchangeDao> getMixExchange() {
        return mix_exchange;
    }

    public void setMixExchange(List<ExchangeDao> mExchange) {
        this.mix_exchange = mExchange;
    }

    // 交易对币种的id
    private String id;
    // 交易币和法币组成的代号
    private String symbol;
    // 交易币
    private String currency;
    // 法币
    private String coin;
    // 交易币的刻度
    private String amount_decimal;
    // 法币的刻度
    private String decimal;
    // 交易数量下限
    private String min_vol_limit;
    // 交易数量上限
    private String max_vol_limit;
    // 交易总额下限
    private String min_amt_limit;
	// 撮合市场id
	private String market_id;
	// 币种发行时间
	private String publish_time;
	// 币种是否是新币，0是新币
	private String publish_status;
	// 自选参数，1是我的自选交易对
	private String custom;
	//返回当前支持的交易方式
	private List<Integer> shift_type;
    // 共识id
    private String consult_market_id;
    private List<ExchangeDao> mix_exchange;


    private int risk_type;// 交易对风险提示

	private String token;

	private String std_coin;

	private String std_token;

}
