/*
 * Computes a Williams %R-style series with one entry per bar. Each entry is where the close sits
 * between the highest high and lowest low of the last dayNum bars, scaled 0 to 100, with 0 at the
 * high.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

public class WREntity {


    private ArrayList<Float> WRs = new ArrayList<>();

    public WREntity(List<KLineBean> kLineDatas, int dayNum) {
        if (kLineDatas != null && kLineDatas.size() > 0) {

            Float[]highAndLow;
            for (int i = 0; i < kLineDatas.size(); i++) {
                KLineBean klineBean  = kLineDatas.get(i);
                int startDayIndex = i-dayNum+1;

                highAndLow = getHighAndLowByK(startDayIndex,i,(ArrayList)kLineDatas);
                float h = highAndLow[0];
                float l = highAndLow[1];

                // Example: high 20, low 10 and close 12 give (20-12)*100/(20-10) = 80.
                WRs.add((h-klineBean.close)*100/(h-l));

            }
        }
    }

    private Float[] getHighAndLowByK(Integer start, Integer end, ArrayList<KLineBean> kLineDatas) {
        // Early bars use a shorter window that starts at index 0, so they still get a value.
        if(start<0){
            start = 0;
        }
        KLineBean kLineBean = kLineDatas.get(start);
        float h  = kLineBean.high;
        float l = kLineBean.low;
        // The scan starts at the first bar of the window, which also seeded h and l, so that bar
        // is compared with itself.
        for(int i = start; i<=end;i++){
            KLineBean k = kLineDatas.get(i);
            if(h<=k.high){
                h= k.high;
            }

            if(l>=k.low){
                l = k.low;
            }

        }
        Float[] f = new Float[2];
        f[0] = h;
        f[1] = l;
        return f;
    }

    public ArrayList<Float> getWRs() {
        return WRs;
    }

}
