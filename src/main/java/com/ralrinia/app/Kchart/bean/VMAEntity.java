/*
 * Builds a simple moving average of bar volume over a window of dayNum bars, with one entry per
 * input bar, kept in a list that callers read through getMAs.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

public class VMAEntity {

    private ArrayList<Float> MAs = new ArrayList<>();

    public VMAEntity(List<KLineBean> mKLineData, int dayNum) {
        this(mKLineData, dayNum, 0f);
    }

    public VMAEntity(List<KLineBean> mKLineData, int dayNum, float defalutValue) {
        int allNum = dayNum-1;
        if (mKLineData != null && mKLineData.size() > 0) {
            for (int i = 0; i < mKLineData.size(); i++) {
                // Bars before a full window exists get the default value instead; e.g. dayNum 3
                // gives index 0 and 1 the default and index 2 the mean of vol at 0..2.
                if (i >= allNum)
                    MAs.add(getSum(i-allNum, i, mKLineData)/dayNum);
                else
                    MAs.add(defalutValue);
            }
        }
    }

    private static float getSum(int begin, int end, List<KLineBean> list) {
        float sum = 0.0f;
        for (int i = begin; i <= end; i++) {
            sum += list.get(i).vol;
        }
        return sum;
    }

    public ArrayList<Float> getMAs() {
        return MAs;
    }

}
