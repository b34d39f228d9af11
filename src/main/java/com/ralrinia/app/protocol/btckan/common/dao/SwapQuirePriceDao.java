/*
 * Holds one swap quote as a serializable bean. It carries the amount, two rates, the fee, the
 * supplier id, an enable flag with a reason, and a transfer coin and destination address. It also
 * holds a transfer fee object, a route of CoinDao entries, and a price spread with its limit. Most
 * accessors pass values straight through. Only getRealStdAmount computes a value, and
 * getSystemUserId converts the stored int to text. SwapQuirePriceListDao carries a list of these
 * as its routes.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.protocol.common.ConvertTransferFee;

import java.io.Serializable;
import java.util.List;

public class SwapQuirePriceDao implements Serializable {
    /** 快递金额 -- 可以用非标准币计价 */
    private double stdAmount;
    private double symbolRate;
    private double stdSymbolRate;
    /** 费率 */
    private double fee;
    /** 供应商id */
    private int systemUserId;
    private String exchange;
    private String icon;
    private String key;
    /**
     * enable is an int flag and reason a free-text string; the class does not tie them together,
     * so reason is left as is when enable changes.
     */
    private int enable;
    private String reason;
    private int type;
    /**
     * transferCoin and the routes list reuse the same CoinDao type; nothing here checks that the
     * transfer coin appears in routes.
     */
    private CoinDao transferCoin;
    /** 转让的地址 */
    private String toAddress;
    private double priceSpread;
    private String transferValue;
    /** 手续费 */
    private ConvertTransferFee transfer_fee;
    private List<CoinDao> routes;
    /**
     * priceSpread and priceSpreadLimit are stored independently; no method here compares one
     * against the other.
     */
    private double priceSpreadLimit;

    /** type 为 2 时减去 fee */
    public double getRealStdAmount() {
        // Example: with stdAmount 100.0 and fee 0.5, type 2 yields 99.5 and any other type yields
        // 100.0. stdAmount itself is never modified, and the result goes negative if fee exceeds
        // stdAmount.
        return type == 2 ? stdAmount - fee : stdAmount;
    }

    public double getStdAmount() {
        return stdAmount;
    }

    public void setStdAmount(double stdAmount) {
        this.stdAmount = stdAmount;
    }

    public double getSymbolRate() {
        return symbolRate;
    }

    public void setSymbolRate(double symbolRate) {
        this.symbolRate = symbolRate;
    }

    public double getStdSymbolRate() {
        return stdSymbolRate;
    }

    public void setStdSymbolRate(double stdSymbolRate) {
        this.stdSymbolRate = stdSymbolRate;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    /**
     * The id is stored as an int but handed out as text via String.valueOf, so an unset id reads
     * as "0" and never as null.
     */
    public String getSystemUserId() {
        return String.valueOf(systemUserId);
    }

    public void setSystemUserId(int systemUserId) {
        this.systemUserId = systemUserId;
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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public ConvertTransferFee getTransferFee() {
        return transfer_fee;
    }

    public void setTransferFee(ConvertTransferFee transferFee) {
        this.transfer_fee = transferFee;
    }

    public double getPriceSpread() {
        return priceSpread;
    }

    public void setPriceSpread(double priceSpread) {
        this.priceSpread = priceSpread;
    }

    public String getTransferValue() {
        return transferValue;
    }

    public void setTransferValue(String transferValue) {
        this.transferValue = transferValue;
    }

    public List<CoinDao> getRoutes() {
        return routes;
    }

    public void setRoutes(List<CoinDao> routes) {
        this.routes = routes;
    }

    public double getPriceSpreadLimit() {
        return priceSpreadLimit;
    }

    public void setPriceSpreadLimit(double priceSpreadLimit) {
        this.priceSpreadLimit = priceSpreadLimit;
    }
}
