/*
 * Computes RSI once in the constructor from the differences between consecutive closes. When the
 * list is null or has n bars or fewer, RSIs stays empty.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * RSI指标
 * RSI相对强弱指标，测量市场买卖方买卖力道
 * 计算公式: RSI = A / (A + B) × 100
 * A为N日内收盘价涨数和的平均值；B为（-1）×N日内收盘价跌数和的平均值；
 * 之后的均值按 (前值 × (N - 1) + 当日值) / N 平滑。
 */



public class RSIEntity {
    private ArrayList<Float> RSIs;

    public RSIEntity(List<KLineBean> list, int n) {
        RSIs = new ArrayList<>();
        // With n+1 or more bars there are at least n differences for the first window. us and ds
        // each hold list.size()-1 entries.
        if (null!=list &&list.size()>n){
            List<Float> us = new ArrayList<>(list.size() - 1);
            List<Float> ds = new ArrayList<>(list.size() - 1);
            for (int i = 1; i < list.size(); i++) {
                float tus = list.get(i).close - list.get(i - 1).close;
                us.add(tus > 0 ? tus : 0);
                ds.add((tus < 0 ? -tus : 0));
            }
            //这里是第一个n的均值
            double sumU = 0;
            double sumD = 0;
            for (int i=0;i<n;i++){
                RSIs.add(Float.NaN);
                sumU+=us.get(i);
                sumD+=ds.get(i);
            }
            sumU = sumU/n;
            sumD = sumD/n;

           //这里计算第一个rsi
            if (sumD == 0) {
                // With no losses in the window the ratio would divide by zero, so RSI is set to
                // 100. Example: average gain 2 and average loss 1 give 100-100/3 ≈ 66.67.
                RSIs.add(100f);
            } else {
                float rsi = (float) (100d - 100d / (1 + sumU / sumD));
                RSIs.add(rsi);
            }
            // RSIs already holds n NaN entries plus the first RSI. Each difference from index n on
            // adds one value, so RSIs ends with list.size() entries that are aligned to the bars.
            for (int i = n; i < us.size(); i++) {
                sumU = (sumU * (n - 1) + us.get(i)) / n;
                sumD = (sumD * (n - 1) + ds.get(i)) / n;
                if (sumD == 0) {
                    RSIs.add(100f);
                } else {
                    float rsi = (float) (100d - 100d / (1 + sumU / sumD));
                    RSIs.add(rsi);
                }
            }
        }
    }

    public ArrayList<Float> getRSIs() {
        return RSIs;
    }
    /**
     * Blends the previous value and a new value with weights m/n and (n-m)/n.
     */
    public static float countSMA(float lastRSI, float n, float m, float tu) {
        return (lastRSI * m + (n - m) * tu) / n;
    }
}
