/*
 * Computes an exponential average of closes with weight a = 2/(n+1), starting from the first
 * close. Null or empty input leaves the list empty.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;

//指数移动平均
public class EXPMAEntity {

    private ArrayList<Float> EXPMAs;

    public EXPMAEntity(ArrayList<KLineBean> array, int n) {

        EXPMAs = new ArrayList<>();

        //EMA = a * C + (1 - a) * REF(EMA, 1)，其中 a = 2 / (N + 1)
        //C表示指定日的收盘价

        float a = 2/(1+ (float)n);

        if (array != null && array.size() > 0) {
            float sum = 0;

            for (int i = 0; i < array.size(); i++) {
                if (i == 0) {
                    sum = array.get(i).close;
                } else {
                    sum = (a * array.get(i).close) + ((1 - a) * sum);
                }

                EXPMAs.add(sum);
            }
        }


    }

    public ArrayList<Float> getEXPMAs() {
        return EXPMAs;
    }
}
