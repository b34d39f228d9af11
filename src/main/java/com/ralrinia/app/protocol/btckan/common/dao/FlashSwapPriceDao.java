/*
 * Carries one flash-swap quote. It holds the exchange and its icon, amounts and fee measured in
 * the transfer coin, the route of coins, tiered consult prices, the address and transfer-fee data
 * for sending funds, and a hash tied to the matched price. It extends ResultDao, so it also holds
 * whatever that class defines. Every field is private, with a plain getter and setter that store
 * or return the value as given, without copying or validating it.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.protocol.common.ConvertTransferFee;

import java.util.List;

public class FlashSwapPriceDao extends ResultDao {
    private String exchange; // 交易所名称
    /**
     * stdAmount, fee and priceSpread are doubles, so sums such as 0.1 + 0.2 give
     * 0.30000000000000004; round before showing amounts.
     */
    private double stdAmount; // 兑换基准数量, 以转账币种为基准
    private double fee; // 手续费, 以转账币种为基准
    private double priceSpread; // 报价利差，以转账币种为基准，如为正，代表充值数量大于转出数量
    private String icon; //交易所图标
    private String systemUserId; // 系统用户id
    private CoinDao transferCoin; // 转账币种
    private List<CoinDao> routes; // 兑换路径列表
    private List<ConsultPriceDao> consultPrices; // 不同额度下的向下兼容的询价价格
    private String toAddress; // 系统转入地址
    private ConvertTransferFee transfer_fee; // 转账信息
    private String transferValue; //转账金额
    private String hash; //匹配价格的hash，兑换时需要上传

    public List<ConsultPriceDao> getConsultPrices() {
        return consultPrices;
    }

    public void setConsultPrices(List<ConsultPriceDao> consultPrices) {
        this.consultPrices = consultPrices;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public double getStdAmount() {

        return stdAmount;

    }

    public void setStdAmount(double stdAmount) {

        this.stdAmount = stdAmount;

    }

    public double getFee() {

        return fee;

    }

    public void setFee(double fee) {

        this.fee = fee;

    }

    public String getSystemUserId() {

        return systemUserId;

    }

    public void setSystemUserId(String systemUserId) {

        this.systemUserId = systemUserId;

    }

    public CoinDao getTransferCoin() {

        return transferCoin;

    }

    public void setTransferCoin(CoinDao transferCoin) {

        this.transferCoin = transferCoin;

    }

    public String getToAddress() {

        return toAddress;

    }

    public void setToAddress(String toAddress) {

        this.toAddress = toAddress;

    }

    /**
     * Returns the transfer_fee field; the accessor name drops the underscore, so searching for the
     * field name won't match it.
     */
    public ConvertTransferFee getTransferFee() {

        return transfer_fee;

    }

    public void setTransferFee(ConvertTransferFee transfer_fee) {

        this.transfer_fee = transfer_fee;

    }

    public String getExchange() {

        return exchange;

    }

    public void setExchange(String exchange) {

        this.exchange = exchange;

    }

    public String getIcon() {

        return icon;

    }

    public void setIcon(String icon) {

        this.icon = icon;

    }

    public double getPriceSpread() {

        return priceSpread;

    }

    public void setPriceSpread(double priceSpread) {

        this.priceSpread = priceSpread;

    }

    public String getTransferValue(){

        return transferValue;

    }

    public void setTransferValue(String transferValue){

        this.transferValue = transferValue;

    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this quote.
     */
    public List<CoinDao> getRoutes() {

        return routes;

    }

    public void setRoutes(List<CoinDao> routes) {

        this.routes = routes;

    }

}
