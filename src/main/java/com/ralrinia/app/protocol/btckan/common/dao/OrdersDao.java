/*
 * Represents one order-book row, with price and volume kept as strings plus a float percent and
 * original price. Natural ordering sorts by volume ascending and DownComparator sorts by volume
 * descending. Both parse volume with Float.valueOf on every comparison, so a non-numeric volume
 * throws NumberFormatException and a null volume throws NullPointerException.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.Comparator;

public class OrdersDao implements Comparable<OrdersDao>{
    private String price;
    private String volume;
    private float percent;
    private float originalPrice;

    public float getOriginalPrice() {
        return originalPrice;
    }

    public  String getPrice() {
        return price;
    }

    public  String getVolume() {
        return volume;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public OrdersDao(String price, String volume, float percent, float originalPrice) {
        super();
        this.price = price;
        this.volume = volume;
        this.percent = percent;
        this.originalPrice = originalPrice;
    }

    public OrdersDao() {
        super();
    }

    @Override
    public  int compareTo(OrdersDao other) {
        // Volume is compared as a number, not as text. For example "2.5" against "10" gives 2.5 <
        // 10 and returns -1, while a string comparison would put "10" first.
        if(Float.valueOf(getVolume()) > Float.valueOf(other.getVolume())){
            return 1;
        }else if(Float.valueOf(getVolume()) < Float.valueOf(other.getVolume())){
            return -1;
        }else{
             return 0;
        }
    }

    /**
     * This raw Comparator casts both arguments to OrdersDao, so any other type throws
     * ClassCastException. It returns the opposite sign of compareTo, which puts the largest volume
     * first; equal volumes return 0.
     */
    public static class DownComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            OrdersDao t1=(OrdersDao)arg0;
            OrdersDao t2=(OrdersDao)arg1;
            if(Float.valueOf(t1.getVolume()) > Float.valueOf(t2.getVolume())){
                return -1;
            }else if(Float.valueOf(t1.getVolume()) < Float.valueOf(t2.getVolume())){
                return 1;
            }else{
                return 0;
            }
        }

    }
}
