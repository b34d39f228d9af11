/*
 * Builds upper, middle and lower Bollinger bands from closes in one constructor pass. Bars before
 * index day-1 set all three bands to that bar's close. After that, the middle band is the day-bar
 * mean of closes and the spread is their standard deviation. The spread divides by day, not day-1,
 * and the bands sit PARAM1 deviations above and below the middle.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * UPPER：AVERAGE(CLOSE,WINDOW)+PARAM1*STD(CLOSE,WINDOW).
 * MID：AVERAGE(CLOSE,WINDOW).
 * LOWER：AVERAGE(CLOSE,WINDOW)-PARAM1*STD(CLOSE,WINDOW).
 */

public class BOLLEntity {//布林线

    private ArrayList<Float> UPs;
    private ArrayList<Float> MBs;
    private ArrayList<Float> DNs;


    public BOLLEntity(List<KLineBean> list, int day, float PARAM1) {
        UPs = new ArrayList<>();
        MBs = new ArrayList<>();
        DNs = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            KLineBean entity = list.get(i);
            if (i >= (day - 1)) {
                float sd = 0;
                for (int a = i - (day - 1); a <= i; a++) {
                    // getMA returns the same mean for every a in this window, because it depends
                    // only on i. It is recomputed on each pass of this loop.
                    float sdx = list.get(a).close - getMA(i, list, day);
                    sd += sdx * sdx;
                }
                // Example: closes 1, 2, 3 with day 3 give a mean of 2 and sd = sqrt(2/3) ≈ 0.816.
                // With PARAM1 of 2, that yields UP ≈ 3.63 and DN ≈ 0.37.
                sd = (float) Math.sqrt(sd / (day));
                float md = getMA(i, list, day);
                UPs.add(md + sd * PARAM1);
                MBs.add(md);
                DNs.add(md - sd * PARAM1);
            } else {
                UPs.add(entity.close);
                MBs.add(entity.close);
                DNs.add(entity.close);
            }
        }
    }

    private float getMA(int i, List<KLineBean> list, int DAY) {
        float MA = 0;
        if (i >= (DAY - 1)) {
            // Pre-increment makes the window indices i-DAY+1 through i, and the guard keeps a from
            // going negative.
            int a = i - DAY;
            while (++a <= i)
                MA += list.get(a).close;
            MA /= DAY;
        }
        return MA;
    }

    public ArrayList<Float> getUPs() {
        return UPs;
    }

    public ArrayList<Float> getMBs() {
        return MBs;
    }

    public ArrayList<Float> getDNs() {
        return DNs;
    }
}
