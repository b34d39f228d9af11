/*
 * Computes a channel index from each bar's typical price (close + high + low) / 3. For every bar,
 * the typical price's distance from its n-bar mean is divided by 0.015 times the mean absolute
 * deviation over the same window. Bars where the deviation comes out 0 get 0, including the early
 * bars where the helpers return 0.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

public class CCIEntity {

    private List<Float> CCI;

    public CCIEntity(List<KLineBean> list, int n) {
        List<Float> DataTP = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            KLineBean kLineBean = list.get(i);
            float TP = (kLineBean.close + kLineBean.high + kLineBean.low) / 3;
            DataTP.add(TP);
        }
        CCI = new ArrayList<>();
        for (int i = 0; i < DataTP.size(); i++) {
            float MA = getMA(i, DataTP, n);
            float AVEDEV = getAVEDEV(i, DataTP, n, MA);
            if (AVEDEV != 0) {
                // Example: typical price 12, mean 10 and mean deviation 1 give 2 / 0.015 ≈ 133.3.
                float CCI1 = (DataTP.get(i) - MA) / (0.015f * AVEDEV);
                CCI.add(CCI1);
            } else {
                CCI.add(0.0f);
            }
        }
    }

    private float getMA(int i, List<Float> list, int PARAM) {
        float MA = 0;
        // Only indices from PARAM upward get an average. Indices 0 to PARAM-1 return 0, which
        // makes their CCI 0 as well.
        if (i >= PARAM) {
            int a = i - PARAM;
            while (++a <= i)
                MA += list.get(a);
            MA /= PARAM;
        }
        return MA;
    }

    private float getAVEDEV(int i, List<Float> list, int PARAM, float MA) {
        float AVEDEV = 0;
        // Uses the same window and threshold as getMA, with MA passed in so the mean is not
        // recomputed.
        if (i >= PARAM) {
            int a = i - PARAM;
            while (++a <= i){
                AVEDEV += Math.abs(list.get(a) - MA);
            }
            AVEDEV /= PARAM;
        }
        return AVEDEV;
    }

    public List<Float> getCCI() {
        return CCI;
    }
}
