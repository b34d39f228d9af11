/*
 * Builds a simple moving average of closing prices over a given number of bars, one entry per
 * input bar. getLastMA can compute only the latest average.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

public class KMAEntity {
    private ArrayList<Float> MAs = new ArrayList<>();

    public KMAEntity(List<KLineBean> datas, int day) {
        this(datas, day, 0.f);
    }

    /**
     * The first day − 1 entries have too few bars and get defaultValue. For day = 5, indices 0–3
     * hold it and index 4 averages closes 0–4. Null or empty input leaves the list empty.
     */
    public KMAEntity(List<KLineBean> datas, int day, float defaultValue) {
        int offsetDay = day - 1;//求MA的偏差

        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                if (i < offsetDay) {
                    MAs.add(defaultValue);
                } else {
                    MAs.add(getSum(i - offsetDay, i, datas) / day);
                }
            }
        }
    }

    private static float getSum(Integer start, Integer end, List<KLineBean> datas) {
        float sum = 0;
        for (int i = start; i <= end; i++) {
            sum += datas.get(i).close;
        }
        return sum;
    }


    /**
     * Averages only the last day closes, and returns NaN when the list is null, empty or shorter
     * than day.
     */
    public static float getLastMA(List<KLineBean> datas, int day) {
        if (datas != null && datas.size() > 0) {
            int offsetDay = day - 1;

            int start = datas.size() - 1 - offsetDay;
            int end = datas.size() - 1;
            if (datas.size() >= day) {
                return getSum(start, end, datas) / day;
            } else {
                return Float.NaN;
            }
        }
        return Float.NaN;
    }




    public ArrayList<Float> getMAs() {
        return MAs;
    }

}
