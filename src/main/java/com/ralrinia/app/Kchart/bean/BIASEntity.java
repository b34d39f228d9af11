/*
 * Computes, for each bar, the percent gap between the close and the PARAM1-bar average of closes.
 * The first PARAM1 bars get 0, and so does any bar whose average is 0, which keeps the division
 * safe.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * BIAS乖离率 又称Y值,是移动平均原理分析股价偏离移动平均线大小程度的指标
 *
 */

public class BIASEntity {


    private List<Float> BIAS;

    public BIASEntity(List<KLineBean> list, int PARAM1) {
        Float a = 0f;
        BIAS = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (i < PARAM1) {
                BIAS.add(a);
            } else {
                float MA = getMA(i, list, PARAM1);
                if (MA == 0) {
                    BIAS.add(a);
                } else
                    BIAS.add((list.get(i).close - MA) / MA * 100);
            }

        }
    }

    private float getMA(int i, List<KLineBean> list, int PARAM) {
        float MA = 0;
        if (i >= PARAM) {
            // a starts one below the window and is pre-incremented, so the loop sums indices
            // i-PARAM+1 through i, which is exactly PARAM closes.
            int a = i - PARAM;
            while (++a <= i)
                MA += list.get(a).close;
            MA /= PARAM;
        }
        return MA;
    }

    public List<Float> getBIAS() {
        return BIAS;
    }
}
