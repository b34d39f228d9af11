/*
 * Holds one trade's details as a Serializable bean. The fields cover the pay and trade coins,
 * amounts, fee, price, status, timing, coin icons and the profile fields of both sides, and almost
 * all of them are strings. Most members are plain getters and setters. A few add typed views that
 * parse a stored string into a double, long or boolean, and they fall back to 0 or false when the
 * string is empty. Price protection lives in a nested object whose sell and buy values read back
 * as "0" when it is absent. No method in this class creates that object, so the protection setters
 * only take effect when it is already present.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import android.text.TextUtils;

import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;

/**
 * BTCKan 成功点击认购/抢购/流通后，会返回一些信息，其中的items意义如下
 *
 */
public class TradeDetailDao implements Serializable
{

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

    //订单编号
    private String order_no;

    //卖家的用户ID
    private String trade_user_id;

    //币的刻度
    private String trade_token;

    //支付所用的币种刻度
    private String pay_token;

    //支付数量
    private String pay_amount;

    //流通数量
    private String trade_done_amount;

    /**
     * Remaining trade amount, kept as text; getTradeRestDouble gives the numeric form.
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

    /**
     * Free text carried with the trade; only its own getter and setter touch it here.
     */
    private String message;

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

    //币种刻度
    private int pay_decimal;

    //流通币的刻度
    private int trade_decimal;

    //交易操作的动作
    private String trade_action;

    //流通完成时间
    private String finish_time;

    //价格，这是在支付完成后有的
    private String price_amount;

    //价格的单位
    private String price_symbol;

    //交易类型，1为流通，0为非流通交易
    private String trade_type;

    //最小支付数量
    private String pay_min_amount;

    //流通者的id
    private String pay_user_id;

    //流通者的认证
    private String pay_user_vicon;

    //流通他的昵称
    private String pay_user_nickname;

    //流通着的头像
    private String pay_user_avatar;

    /**
     * Help title and description are stored and returned unchanged, with no defaulting.
     */
    private String help_title;

    private String help_description;

    private String price_ref;

    //购买法币种类
    private String price_currency;

    //法币计价价格
    private String price_fiat;

    //交易币对交易法币金额 = 币对价格(price) * 交易数量(trade_amount)
    private String amount;

    //保护
    private PriceProtectionDao price_protection;

    /**
     * Holds the sell and buy protection prices. It is private, so callers reach these values only
     * through getProtectionSell/Buy and setProtectionSell/Buy.
     */
    private class PriceProtectionDao implements Serializable{
        private String sell;
        private String buy;
    }

    /**
     * 获取卖出保护价
     */
    public String getProtectionSell(){
        if (price_protection != null && !Misc.isEmptyOrNull(price_protection.sell)){
            return price_protection.sell;
        }
        return "0";
    }

    /**
     * Does nothing when price_protection is null, so a call here followed by getProtectionSell
     * still yields "0". It never creates the nested object.
     */
    public void setProtectionSell(String sell){
        if (price_protection == null){
            return;
        }
        price_protection.sell = sell;
    }

    /**
     * 获取买入保护价
     */
    public String getProtectionBuy(){
        if (price_protection != null && !Misc.isEmptyOrNull(price_protection.buy)){
            return price_protection.buy;
        }
        return "0";
    }

    /**
     * Like setProtectionSell, this is silently ignored while price_protection is null.
     */
    public void setProtectionBuy(String buy){
        if (price_protection == null){
            return;
        }
        price_protection.buy = buy;
    }



    // 币种详情
    private CoinDao coin_info;

    public CoinDao getCoin_info() {
        return coin_info;
    }

    public void setCoin_info(CoinDao coin_info) {
        this.coin_info = coin_info;
    }

    public String getPay_done_amount() {
        return pay_done_amount;
    }

    public void setPay_done_amount(String pay_done_amount) {
        this.pay_done_amount = pay_done_amount;
    }

    /**
     * Paired with setPay_rest_amount; the two names differ in style but read and write the same
     * field.
     */
    public String getPayRestAmount() {
        return pay_rest_amount;
    }

    /**
     * Returns 0 when Misc.isEmptyOrNull reports pay_rest_amount as empty. Otherwise it hands the
     * string to ConvertUtils.stringToDouble with 0 as the second argument.
     */
    public double getPayRestAmountDouble(){
        if ( Misc.isEmptyOrNull(pay_rest_amount) ) return 0;
        return ConvertUtils.stringToDouble(pay_rest_amount, 0);
    }

    public void setPay_rest_amount(String pay_rest_amount) {
        this.pay_rest_amount = pay_rest_amount;
    }

    // 已支付的数量
    private String pay_done_amount;
    /**
     * Read as a string by getPayRestAmount and as a double by getPayRestAmountDouble.
     */
    private String pay_rest_amount;

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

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

    public String getTrade_min_amount() {
        return trade_min_amount;
    }

    /**
     * A null or empty trade_min_amount gives 0; otherwise Double.parseDouble runs directly. A
     * non-numeric value such as "abc" therefore throws NumberFormatException rather than turning
     * into 0.
     */
    public double getTradeMinDouble(){
        if (TextUtils.isEmpty(trade_min_amount)) return 0;
        return Double.parseDouble(trade_min_amount);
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

    public String getPrice() {
        return price;
    }

    /**
     * Same empty-to-0 rule as getTradeMinDouble: price "0.25" yields 0.25 and null yields 0, while
     * non-numeric text throws NumberFormatException.
     */
    public double getPriceDouble(){
        if (TextUtils.isEmpty(price)) return 0;
        return Double.parseDouble(price);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * True only for the exact string "1". Null, "", "0", "01" and " 1" all give false, because
     * equals compares text, not numeric value.
     */
    public boolean getRealStatus() {
        if (TextUtils.isEmpty(status)) return false;
        if (status.equals("1")) return true;
        return false;
    }

    public String getExpire_time() {
        return expire_time;
    }

    /**
     * Converts the stored seconds to milliseconds, so "120" becomes 120000, and null or empty
     * gives 0. Long.parseLong rejects fractional text such as "1.5", and the multiplication is
     * done in long arithmetic.
     */
    public long getExpireTimeLong(){
        if (TextUtils.isEmpty(expire_time)) return 0;
        return Long.parseLong(expire_time) * 1000L;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTrade_rest_amount() {
        return trade_rest_amount;
    }

    /**
     * The empty check here is TextUtils.isEmpty, while getPayRestAmountDouble uses
     * Misc.isEmptyOrNull. Both hand the text to ConvertUtils.stringToDouble with 0 as the second
     * argument.
     */
    public double getTradeRestDouble(){
        if (TextUtils.isEmpty(trade_rest_amount)) return 0;
        return ConvertUtils.stringToDouble(trade_rest_amount, 0);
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

    /**
     * Unlike the other numeric fields, this scale is an int, so it reads 0 if it was never set.
     */
    public int getPay_decimal() {
        return pay_decimal;
    }

    public void setPay_decimal(int pay_decimal) {
        this.pay_decimal = pay_decimal;
    }

    public int getTrade_decimal() {
        return trade_decimal;
    }

    public void setTrade_decimal(int trade_decimal) {
        this.trade_decimal = trade_decimal;
    }

    public String getTradeAction() {
        return trade_action;
    }

    public void setTradeAction(String trade_action) {
        this.trade_action = trade_action;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public String getPrice_amount() {
        return price_amount;
    }

    public void setPrice_amount(String price_amount) {
        this.price_amount = price_amount;
    }

    public String getPrice_symbol() {
        return price_symbol;
    }

    public void setPrice_symbol(String price_symbol) {
        this.price_symbol = price_symbol;
    }

    /**
     * Returned raw. The field comment gives "1" for circulation and "0" otherwise, but no method
     * in this class checks the value.
     */
    public String getTradeType() {
        return trade_type;
    }

    public void setTradeType(String trade_type) {
        this.trade_type = trade_type;
    }

    /**
     * The only reader of pay_min_amount, and it returns a double rather than the string. Null or
     * empty gives 0, and non-numeric text throws NumberFormatException.
     */
    public double getPayMinAmount(){
        if (TextUtils.isEmpty(pay_min_amount)) return 0;
        return Double.parseDouble(pay_min_amount);
    }

    public void setPay_min_amount(String pay_min_amount) {
        this.pay_min_amount = pay_min_amount;
    }

    public String getPay_user_id() {
        return pay_user_id;
    }

    public void setPay_user_id(String pay_user_id) {
        this.pay_user_id = pay_user_id;
    }

    public String getPay_user_vicon() {
        return pay_user_vicon;
    }

    public void setPay_user_vicon(String pay_user_vicon) {
        this.pay_user_vicon = pay_user_vicon;
    }

    public String getPay_user_nickname() {
        return pay_user_nickname;
    }

    public void setPay_user_nickname(String pay_user_nickname) {
        this.pay_user_nickname = pay_user_nickname;
    }

    public String getPay_user_avatar() {
        return pay_user_avatar;
    }

    public void setPay_user_avatar(String pay_user_avatar) {
        this.pay_user_avatar = pay_user_avatar;
    }

    public String getHelp_title() {
        return help_title;
    }

    public void setHelp_title(String help_title) {
        this.help_title = help_title;
    }

    public String getHelp_description() {
        return help_description;
    }

    public void setHelp_description(String help_description) {
        this.help_description = help_description;
    }

    public String getPrice_ref() {
        return price_ref;
    }

    public void setPrice_ref(String price_ref) {
        this.price_ref = price_ref;
    }

    public String getPrice_currency() {
        return price_currency;
    }

    public void setPrice_currency(String price_currency) {
        this.price_currency = price_currency;
    }

    public String getPrice_fiat() {
        return price_fiat;
    }

    public void setPrice_fiat(String price_fiat) {
        this.price_fiat = price_fiat;
    }

    /**
     * Returns whatever was set; the price-times-quantity product described on the field is not
     * computed anywhere in this class.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
