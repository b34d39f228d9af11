/*
 * Holds one intraday point as public fields; avprice starts as NaN until set and color defaults to
 * 0xff000000.
 */
package com.ralrinia.app.Kchart.bean;

public class MinutesBean {
    public String time;

    /**
     * 交易基准价格
     */
    public float avprice = Float.NaN;
    /**
     * 交易价格
     */
    public float cjprice;
    /**
     * 交易数量
     */
    public float cjnum;
    /**
     * 交易各种和
     */
    public float total;
    /**
     * 交易涨跌绝对值
     */
    public float cha;
    /**
     * 交易涨跌百分比
     */
    public float per;
    /**
     * 交易时的颜色设置
     */
    public int color = 0xff000000;

}
