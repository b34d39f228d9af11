/*
 * Computes the rate of change of closing prices and a simple moving average of it. Both lists are
 * built once in the constructor and are read back through the getters.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

public class ROCEntity {
    List<Float> ROC = new ArrayList<>();
    List<Float> MAROC;
    /**
     * Produces one ROC value per input bar, so ROC and MAROC line up with data by index. Example
     * with n=1 and closes 10, 11: ROC is 0, then 100*(11-10)/10 = 10.
     */
    public ROCEntity(List<KLineBean> data,int n, int m) {
        for (int i = 0; i < data.size(); i++) {
            //第一天没有前值，记为0
            if (i == 0) {
                ROC.add(0f);
                continue;
            }
            //REF(C, N)前N周期收盘价
            float refC = getREF(data, n, i);
            //(CLOSE-REF(CLOSE,N))/REF(CLOSE,N)*100
            ROC.add(100 * (data.get(i).close - refC) / refC);

        }
        MAROC = getma(ROC, m,0f);

    }

    public Float getREF(List<KLineBean> data, int n, int i) {
        Float refC;
        // While fewer than n bars lie behind index i, the first bar's close is the reference.
        // Early values therefore measure change since the start of the series.
        if (i - n < 0) {
            refC = data.get(0).close;
        } else {
            refC = data.get(i - n).close;
        }
        return refC;
    }

    //-------------------------------------通用计算方法--------------------------------------
    public List<Float> getma(List<Float> closeList, int days,float filled) {
        List<Float> mList = new ArrayList<>();
        if (closeList != null && closeList.size() > 0) {
            for (int i = 0; i < closeList.size(); i++) {
                // The first days-1 slots get the filled value. Each later slot averages the window
                // ending at i; with days=3, index 2 averages indexes 0..2.
                if (i < days - 1) {
                    mList.add(filled);
                } else {
                    float sum = getSum(i - (days - 1), i, closeList);
                    mList.add((float) (sum / days));
                }
            }
        }
        return mList;
    }
    private static float getSum(Integer start, Integer end, List<Float> closeList) {
        float sum = 0;
        for (int i = start; i <= end; i++) {
            sum += closeList.get(i);
        }
        return sum;
    }

    public List<Float> getROC() {
        return ROC;
    }

    public List<Float> getMAROC() {
        return MAROC;
    }
}
