/*
 * Holds an OTC configuration response that extends ResultDao: the tradable OTC pairs, payment
 * methods per fiat currency, fiat currency symbols, and the decimal and fast-amount settings. Each
 * lookup scans list or payments from front to back, matches keys with equalsIgnoreCase, and
 * returns the first hit or null. A pair currency counts as quick-tradable when its supportQuick or
 * its supportFiat flag equals 1. The lookups call size() on their list directly, so list or
 * payments must be filled before any lookup runs, and a null key argument throws
 * NullPointerException.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * Use in OTC: OTC品种
 */
public class OTCPairDao extends ResultDao{
    private List<OTCPair> list;
    private DecimalDao decimal;
    private FastAmountDao fast_amount;//快速交易数量
    private List<OTCPayment> payments;
    private List<CurrencySymbol> currencies;

    public List<OTCPair> getList() {
        return list;
    }

    public DecimalDao getDecimal() {
        return decimal;
    }

    public void setDecimal(DecimalDao decimal) {
        this.decimal = decimal;
    }

    public List<OTCPayment> getPayments() {
        return payments;
    }

    public void setList(List<OTCPair> list) {
        this.list = list;
    }

    public FastAmountDao getFastAmount() {
        return fast_amount;
    }

    public void setFastAmount(FastAmountDao fast_amount) {
        this.fast_amount = fast_amount;
    }

    /**
     * 获取指定法币的支付方式
     */
    public OTCPayment getCurrencyPayment(String currency){
       // Returns the first payment whose currency equals the argument ignoring case, so "cny"
       // finds an entry stored as "CNY". Returns null when none match or payments is empty.
       for(int i = 0;i < payments.size();i++){
           if(currency.equalsIgnoreCase(payments.get(i).getCurrency())){
              return payments.get(i);
           }
       }
       return null;
    }

    /**
     * 获取指定coinKey的OTC品种
     */
    public OTCPair getTargetOTCPair(String coin){
        // Matches on the pair's coin only, ignoring case, and returns the earliest match in list
        // order, or null.
        for(int i = 0;i < list.size();i++){
            if(coin.equalsIgnoreCase(list.get(i).getCoin())){
                return list.get(i);
            }
        }
        return null;
    }

    public OTCPair getQuickTargetOTCPair(String coin,String currencyKey){
        // A pair qualifies when its coin matches and at least one of its currencies both matches
        // currencyKey and has supportQuick or supportFiat equal to 1. If a pair with the right
        // coin has no such currency, the scan goes on to later pairs instead of stopping.
        for(int i = 0;i < list.size();i++){
            if(coin.equalsIgnoreCase(list.get(i).getCoin())){
                for(int j = 0;j < list.get(i).getCurrencies().size();j++){
                    if(currencyKey.equalsIgnoreCase(list.get(i).getCurrencies().get(j).getCurrency()) && (list.get(i).getCurrencies().get(j).getSupportQuick() == 1
                            || list.get(i).getCurrencies().get(j).getSupportFiat() == 1)){
                        return list.get(i);
                    }
                }
            }
        }
        return null;
    }


    public List<OTCPair> getQuickOTCPair(){
        List<OTCPair> quickOTCPairs = new ArrayList<>();
        for(int i = 0;i < list.size();i++){
            for(int j = 0;j < list.get(i).getCurrencies().size();j++){
                // The contains check stops a pair with several qualifying currencies from being
                // added more than once, and pairs stay in list order.
                if((list.get(i).getCurrencies().get(j).getSupportQuick() == 1 ||
                        list.get(i).getCurrencies().get(j).getSupportFiat() == 1) &&
                !quickOTCPairs.contains(list.get(i))){
                    quickOTCPairs.add(list.get(i));
                }
            }
        }
        return quickOTCPairs;
    }

    public List<OTCPair> getQuickOTCPair(String currencyKey){
        List<OTCPair> quickOTCPairs = new ArrayList<>();
        for(int i = 0;i < list.size();i++){
            for(int j = 0;j < list.get(i).getCurrencies().size();j++){
                // There is no contains check here, so a pair is added once for each of its
                // currency entries that matches currencyKey and qualifies.
                if(currencyKey.equalsIgnoreCase(list.get(i).getCurrencies().get(j).getCurrency()) && (list.get(i).getCurrencies().get(j).getSupportQuick() == 1 ||
                        list.get(i).getCurrencies().get(j).getSupportFiat() == 1)){
                    quickOTCPairs.add(list.get(i));
                }
            }
        }
        return  quickOTCPairs;
    }

    public List<CurrencySymbol> getCurrencies(){
        return this.currencies;
    }

    /**
     * Three integer settings for trade amount, unit price and quantity, stored and returned
     * without range checks.
     */
    public static class DecimalDao{
        private  int amount; //交易额
        private int price;//单价
        private int quantity;//数量

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }
}
