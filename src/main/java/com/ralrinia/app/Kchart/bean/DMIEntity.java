/*
 * Computes the directional movement lines PDI, MDI, ADX and ADXR, all in the constructor. Each bar
 * gets a true range and a filtered up-move (HD) and down-move (LD). These are summed over n-bar
 * windows, and the sums are turned into percentages of the true-range sum. DX is the spread
 * between the two percentages, ADX is its m-bar average, and ADXR averages ADX with its value m
 * bars earlier. Each output list has one entry per bar.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * TR = Max(Max(HIGH-LOW,ABS(HIGH-REF(CLOSE,1))),ABS(REF(CLOSE,1)-LOW));
 * HD = HIGH-REF(HIGH,1);
 * LD = REF(LOW,1)-LOW;
 * DMP = SUM(IF(HD>0&&HD>LD,HD,0),N);
 * DMM = SUM(IF(LD>0&&LD>HD,LD,0),N);
 * PDI_ = DMP/TR*100;
 * MDI_ = DMM/TR*100;
 * DX = ABS(PDI_-MDI_)/(PDI_+MDI_)*100;
 * ADX = MA(DX,M);
 * ADXR = (ADX+REF(ADX,M))/2;
 */

public class DMIEntity {//动向指标


    List<Float> PDI;
    List<Float> MDI;
    List<Float> ADX;
    List<Float> ADXR;

    public DMIEntity(List<KLineBean> list, int n, int m) {
        List<Float> TR = new ArrayList<>();
        List<Float> HD = new ArrayList<>();
        List<Float> LD = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            KLineBean entity = list.get(i);
            // The first bar uses 0 for every previous value. For bars with positive prices this
            // makes its TR the high and keeps its raw hd as the high. Example: high 10 and low 8
            // give TR 10, hd 10 and ld -8.
            float lastclose = i > 0 ? list.get(i - 1).close : 0;
            float lasthigh = i > 0 ? list.get(i - 1).high : 0;
            float lastlow = i > 0 ? list.get(i - 1).low : 0;
            float tr0 = Math.max(entity.high - entity.low, Math.abs(entity.high - lastclose));
            float tr = Math.max(tr0, Math.abs(lastclose - entity.low));
            TR.add(tr);
            float hd = entity.high - lasthigh;
            float ld = lastlow - entity.low;
            // At most one of HD and LD is non-zero per bar. If hd equals ld, both are 0.
            if (hd > 0 && hd > ld) {
                HD.add(hd);
            } else {
                HD.add(0f);
            }
            if (ld > 0 && ld > hd) {
                LD.add(ld);
            } else {
                LD.add(0f);
            }

        }
        List<Float> TR_SUM = new ArrayList<>();
        List<Float> HD_SUM = new ArrayList<>();
        List<Float> LD_SUM = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            int end = i;
            // begin is negative while i < n-1, and getSum clamps it to 0. Early sums therefore
            // cover the bars available so far instead of being zero.
            int begin = end - (n - 1);
            float tr_sum = getSum(begin, end, TR);
            TR_SUM.add(tr_sum);
            float hd_sum = getSum(begin, end, HD);
            HD_SUM.add(hd_sum);
            float ld_sum = getSum(begin, end, LD);
            LD_SUM.add(ld_sum);
        }
        PDI = new ArrayList<>();
        MDI = new ArrayList<>();
        for (int i = 0; i < TR_SUM.size(); i++) {
            // Example: HD_SUM 5 and TR_SUM 20 give PDI 25.
            PDI.add(HD_SUM.get(i) * 100 / TR_SUM.get(i));
            MDI.add(LD_SUM.get(i) * 100 / TR_SUM.get(i));
        }
        List<Float> DX = new ArrayList<>();
        for (int i = 0; i < MDI.size(); i++) {

            // Example: PDI 25 and MDI 15 give |15 - 25| / 40 * 100 = 25.
            DX.add(Math.abs(MDI.get(i) - PDI.get(i)) / (MDI.get(i) + PDI.get(i)) * 100);
        }
        ADX = getMA(DX, m);
        ADXR = new ArrayList<>();

        for (int i = 0; i < ADX.size(); i++) {

            // getREF returns 0 while i < m, so those ADXR entries are half of ADX.
            ADXR.add((ADX.get(i) + getREF(ADX,i,m))/2);
        }
    }

    private List<Float> getMA(List<Float> list, int num) {
        List<Float> mid = new ArrayList<>();
        for (int i = 0; i < list.size(); i++)
            mid.add(i >= (num - 1) ? getSum(i - (num - 1), i, list) / num : 0);
        return mid;
    }

    private float getSum(Integer begin, Integer end, List<Float> HL) {
        // Clamping lets the constructor ask for windows that start before the list does.
        if(begin<0)begin=0;
        float mysum = 0;
        for (int i = begin; i <= end; i++)
            mysum += HL.get(i);
        return mysum;
    }

    private float getREF(List<Float> list, int i, int num) {
        if(i<num)
            return  0f;
        else
            return list.get(i-num);
    }

    public List<Float> getPDI() {
        return PDI;
    }

    public List<Float> getMDI() {
        return MDI;
    }

    public List<Float> getADX() {
        return ADX;
    }

    public List<Float> getADXR() {
        return ADXR;
    }
}
