package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class TopMessages implements Serializable {
    /** 唯一标记, 不同 key 分开独立显示 */
    public String key;
    /** 100 左边文字右侧排行Ticker 200左右两侧文字 300 上下两块 */
    public String type;
    /** 标题文字 */
    public String title;
    public String id;
    /** 条目 */
    public TickerBean ticker;
    /** 跳转 查看详情 */
    public ActionBean action;
    public String start_price;
    /** 0 不展示, 大于 0 展示 */
    public int show_close;

    /**
     * Any positive show_close counts; 0 and negative values both hide it.
     */
    public boolean showClose() {
        return show_close > 0;
    }
}
