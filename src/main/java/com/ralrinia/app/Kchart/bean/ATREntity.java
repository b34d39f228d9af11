/*
 * Builds a true-range series and its moving average from a list of K-line bars, all in the
 * constructor; the getters then return the two lists, one entry per bar. The first bar has no
 * previous close, so its true range is seeded as 0. For an empty list only the true-range list
 * exists (empty), and ATR stays null.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Real Range - 真实波幅 计算的关键在于获取真实波幅价格（TR）
 * TR = Max（ | 最高价 - 最低价 | , | 最高价 - 昨收 | , | 最低价 - 昨收 | ）
 * |measure| 函数表示取绝对值
 * ATR = MA(TR, n)
 * H 为今日最高价，L为今日最低价，YC为昨日收盘价，n表示参数
 */
public class ATREntity {
    List<Float> MTR = new ArrayList<>();
    List<Float> ATR;

    public ATREntity(List<KLineBean> list, int param1) {
        if (list.size() > 0) {
            // 真实波动幅度
            MTR.add(0.0f);
            for (int i = 1; i < list.size(); i++) {
                KLineBean data = list.get(i);
                KLineBean yestodayKLineBean = list.get(i - 1);
                float x = Math.max(data.high - data.low, Math.abs(yestodayKLineBean.close - data.high));
                float y = Math.abs(yestodayKLineBean.close - data.low);
                MTR.add(Math.max(x, y));
            }
            // 将平均值作为ATR的值
            ATR = getMA(MTR, param1);
        }
    }


    private List<Float> getMA(List<Float> list, int num) {
        List<Float> mid = new ArrayList<>();
        for (int i = 0; i < list.size(); i++)
            mid.add(i >= (num - 1) ? getSum(i - (num - 1), i, list) / num : 0);
        return mid;
    }

    private static float getSum(Integer begin, Integer end, List<Float> StockRange) {
        float mysum = 0;
        for (int i = begin; i <= end; i++)
            mysum += StockRange.get(i);
        return mysum;
    }

    public List<Float> getMTR() {
        return MTR;
    }

    public List<Float> getATR() {
        return ATR;
    }
}
