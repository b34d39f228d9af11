/*
 * Adds trade fields to what ResultDao carries: coins, amounts, fee, price, status, timing, coin
 * icons and the seller's profile. Every added field is a String with a plain getter and setter,
 * and no method here parses, converts or defaults any of them. The field names match a subset of
 * TradeDetailDao's. Order number, message, price protection, decimals, buyer-side fields and help
 * text are all left out.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class TradeDetailResultDao extends ResultDao implements Serializable
{
		
	/**
	 * Same field as TradeDetailDao's trade_action, but the accessors here are
	 * getTrade_action/setTrade_action rather than getTradeAction/setTradeAction. Code moving
	 * between the two classes must use each class's own names.
	 */
	public String getTrade_action() {
		return trade_action;
	}

	public void setTrade_action(String trade_action) {
		this.trade_action = trade_action;
	}

	private String trade_action;

	public String getTrade_no() {
		return trade_no;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}

	/**
	 * Declared beside its accessors instead of with the other fields; Java accepts field
	 * declarations anywhere in the class body.
	 */
	private String trade_no;
	
    public String getTrade_user_id() {
		return trade_user_id;
	}

	public void setTrade_user_id(String trade_user_id) {
		this.trade_user_id = trade_user_id;
	}

	public String getTrade_coin() {
		return trade_coin;
	}

	public void setTrade_coin(String trade_coin) {
		this.trade_coin = trade_coin;
	}

	public String getTrade_token() {
		return trade_token;
	}

	public void setTrade_token(String trade_token) {
		this.trade_token = trade_token;
	}

	public String getTrade_amount() {
		return trade_amount;
	}

	public void setTrade_amount(String trade_amount) {
		this.trade_amount = trade_amount;
	}

	public String getTrade_done_amount() {
		return trade_done_amount;
	}

	public void setTrade_done_amount(String trade_done_amount) {
		this.trade_done_amount = trade_done_amount;
	}

	/**
	 * No numeric view is offered; TradeDetailDao.getTradeMinDouble is the parsed counterpart, with
	 * its empty-to-0 rule.
	 */
	public String getTrade_min_amount() {
		return trade_min_amount;
	}

	public void setTrade_min_amount(String trade_min_amount) {
		this.trade_min_amount = trade_min_amount;
	}

	public String getFee_amount() {
		return fee_amount;
	}

	public void setFee_amount(String fee_amount) {
		this.fee_amount = fee_amount;
	}

	public String getPay_coin() {
		return pay_coin;
	}

	public void setPay_coin(String pay_coin) {
		this.pay_coin = pay_coin;
	}

	public String getPay_token() {
		return pay_token;
	}

	public void setPay_token(String pay_token) {
		this.pay_token = pay_token;
	}

	/**
	 * Price comes back as the raw string. Unlike TradeDetailDao.getPriceDouble, this class has no
	 * double view, so empty or null values reach the caller unchanged.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Raw status string. This class has no getRealStatus, so any comparison against "1" happens
	 * outside it.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns the raw seconds string, so "120" stays "120". Nothing here mirrors
	 * TradeDetailDao.getExpireTimeLong's conversion to milliseconds.
	 */
	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	/**
	 * Returned unparsed, so null or empty passes straight through.
	 */
	public String getTrade_rest_amount() {
		return trade_rest_amount;
	}

	public void setTrade_rest_amount(String trade_rest_amount) {
		this.trade_rest_amount = trade_rest_amount;
	}

	public String getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}

	public String getFee_symbol() {
		return fee_symbol;
	}

	public void setFee_symbol(String fee_symbol) {
		this.fee_symbol = fee_symbol;
	}

	public String getTrade_symbol() {
		return trade_symbol;
	}

	public void setTrade_symbol(String trade_symbol) {
		this.trade_symbol = trade_symbol;
	}

	public String getTrade_icon() {
		return trade_icon;
	}

	public void setTrade_icon(String trade_icon) {
		this.trade_icon = trade_icon;
	}

	public String getTrade_black_icon() {
		return trade_black_icon;
	}

	public void setTrade_black_icon(String trade_black_icon) {
		this.trade_black_icon = trade_black_icon;
	}

	public String getPay_symbol() {
		return pay_symbol;
	}

	public void setPay_symbol(String pay_symbol) {
		this.pay_symbol = pay_symbol;
	}

	public String getPay_icon() {
		return pay_icon;
	}

	public void setPay_icon(String pay_icon) {
		this.pay_icon = pay_icon;
	}

	public String getPay_black_icon() {
		return pay_black_icon;
	}

	public void setPay_black_icon(String pay_black_icon) {
		this.pay_black_icon = pay_black_icon;
	}

	public String getTrade_user_nickname() {
		return trade_user_nickname;
	}

	public void setTrade_user_nickname(String trade_user_nickname) {
		this.trade_user_nickname = trade_user_nickname;
	}

	public String getTrade_user_avatar() {
		return trade_user_avatar;
	}

	public void setTrade_user_avatar(String trade_user_avatar) {
		this.trade_user_avatar = trade_user_avatar;
	}

	public String getTrade_user_vicon() {
		return trade_user_vicon;
	}

	public void setTrade_user_vicon(String trade_user_vicon) {
		this.trade_user_vicon = trade_user_vicon;
	}

	//需要支付的币种
    private String pay_coin;

    //交易币种
    private String trade_coin;
    
    //交易数量
    private String trade_amount;
    
    //手续费用数量
    private String fee_amount;
    
    //手续单币种
    private String fee_symbol;
    
    //卖家的用户ID
    private String trade_user_id ;
    
    //币的刻度
    private String trade_token;
    
    //支付所用的币种刻度
    private String pay_token;
    
    //支付数量
    private String pay_amount;
    
    //流通数量
    private String trade_done_amount;
    
    /**
     * Remaining trade amount, kept as a string like every other field in this class.
     */
    private String trade_rest_amount;
    
    //流通最小数量
    private String trade_min_amount;
    
    //挂单价格
    private String price;
    
    //状态
    private String status;
    
    /*
    支付过期时间，单位秒，服务器返回需要乘以1000
     */
    private String expire_time;
    
    //订单创建时间
    private String ctime;
       
    /*
    交易币种的币种名称
     */
    private String trade_symbol;

    /*
    交易币种的正常图片
     */
    private String trade_icon;

    /*
    交易币种的黑色图片
     */
    private String trade_black_icon;

    /*
    支付所用的正常符号
     */
    private String pay_symbol;

    /*
    支付所用的正常图片
     */
    private String pay_icon;

    /*
    支付所用的黑色图片
     */
    private String pay_black_icon;

    //卖家的用户昵称
    private String trade_user_nickname;

    //卖家的用户头像
    private String trade_user_avatar;

    //卖家的用户认证
    private String trade_user_vicon;

	
}
